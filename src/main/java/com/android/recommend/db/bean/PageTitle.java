package com.android.recommend.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PageTitle {
    @Id
    private Long id;
    private String programaId;
    private String name;
    private int programaOrder;
    private boolean outside;

    @Generated
    public PageTitle(Long id, String programaId, String name, int programaOrder, boolean outside) {
        this.id = id;
        this.programaId = programaId;
        this.name = name;
        this.programaOrder = programaOrder;
        this.outside = outside;
    }

    @Generated
    public PageTitle() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgramaId() {
        return this.programaId;
    }

    public void setProgramaId(String programaId) {
        this.programaId = programaId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgramaOrder() {
        return this.programaOrder;
    }

    public void setProgramaOrder(int programaOrder) {
        this.programaOrder = programaOrder;
    }

    public boolean isOutside() {
        return this.outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }
}
