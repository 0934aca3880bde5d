/*
 * Wraps the JSON text of one stored tracking record, which is the single column that
 * TrackerDataManager saves and loads.
 */
package com.android.logger.db;

/**
 * 一条待上传的埋点记录（JSON）
 */
public class TrackerContent {
    private String content;

    public TrackerContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
