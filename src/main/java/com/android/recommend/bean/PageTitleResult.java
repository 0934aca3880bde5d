/*
 * Data model for a titled page entry with a name, an outside flag, an order, an id and a creation
 * time, all read and written through getters and setters. Instances compare by name only.
 */
package com.android.recommend.bean;

public class PageTitleResult {
    private String name;
    private boolean outside;
    private int programaOrder;
    private String programaId;
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    public int getProgramaOrder() {
        return programaOrder;
    }

    public void setProgramaOrder(int programaOrder) {
        this.programaOrder = programaOrder;
    }

    public String getProgramaId() {
        return programaId;
    }

    public void setProgramaId(String programaId) {
        this.programaId = programaId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageTitleResult that = (PageTitleResult) o;

        // Two results with equal names are equal even if their order, id, flag or time differ. A
        // null name equals only another null name.
        return name != null ? name.equals(that.getName()) : that.getName() == null;
    }

    @Override
    public int hashCode() {
        // The hash folds in all five fields with the 31-multiplier pattern, and the boolean counts
        // as 1 or 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (outside ? 1 : 0);
        result = 31 * result + programaOrder;
        result = 31 * result + (programaId != null ? programaId.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }
}
