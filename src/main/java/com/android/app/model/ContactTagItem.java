/*
 * A contact tag config entry. Only checked can change after construction, and ContactTagManager
 * reads it together with the id and name.
 */
package com.android.app.model;

/**
 * 通讯录标签配置项
 */
public class ContactTagItem {
    private int tagId;
    private String tagName;
    private int display;
    private int filter;
    private int selected;
    private boolean checked;

    /**
     * display, filter and selected are kept as given and have no getters here.
     */
    public ContactTagItem(int tagId, String tagName, int display, int filter, int selected, boolean checked) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.display = display;
        this.filter = filter;
        this.selected = selected;
        this.checked = checked;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // For example, tag 3 named "A" and checked prints "3:A:true".
        return tagId + ":" + tagName + ":" + checked;
    }
}
