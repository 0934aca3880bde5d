package com.android.recommend.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class News {
    @Id
    private Long id;
    private long time;
    private String content;
    private String programaId;
    private String memberId;
    private int type;

    @Generated
    public News(Long id, long time, String content, String programaId, String memberId, int type) {
        this.id = id;
        this.time = time;
        this.content = content;
        this.programaId = programaId;
        this.memberId = memberId;
        this.type = type;
    }

    @Generated
    public News() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProgramaId() {
        return this.programaId;
    }

    public void setProgramaId(String programaId) {
        this.programaId = programaId;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
