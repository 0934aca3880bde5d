package com.android.recommend.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Corp {
    @Id
    private Long id;
    private String corpId;
    private String corpName;

    @Generated
    public Corp(Long id, String corpId, String corpName) {
        this.id = id;
        this.corpId = corpId;
        this.corpName = corpName;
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

    public String getCorpId() {
        return this.corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpName() {
        return this.corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }
}
