package com.android.recommend.bean;

/**
 * 新闻详情
 */
public class NewsDetailResult {
    private String itemId;
    private String title;
    private String source;
    private String content;
    private int viewCount;
    private boolean collected;
    private boolean praised;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isPraised() {
        return praised;
    }
}
