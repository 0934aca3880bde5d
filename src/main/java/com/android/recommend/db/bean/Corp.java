package com.android.recommend.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Corp {
    @Id
    private Long id;

    @Generated
    public Corp(Long id) {
        this.id = id;
    }

    @Generated
    public Corp() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
