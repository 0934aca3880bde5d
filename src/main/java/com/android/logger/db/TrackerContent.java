package com.android.logger.db;

/**
 * 一条待上传的埋点记录（JSON）
 */
public class TrackerContent {
    private long id;
    private String content;

    public TrackerContent(String content) {
        this.content = content;
    }

    TrackerContent(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
