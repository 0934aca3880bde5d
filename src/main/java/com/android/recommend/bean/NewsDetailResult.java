package com.android.recommend.bean;

/**
 * 新闻详情
 */
public class NewsDetailResult {
    private String content;
    private boolean collected;

    public String getContent() {
        return content;
    }

    public boolean isCollected() {
        return collected;
    }
}
