/*
 * Detail of a news item: its body text plus whether the user has favorited or liked it.
 */
package com.android.recommend.bean;

/**
 * 新闻详情
 */
public class NewsDetailResult {
    private String content;
    /**
     * Both flags default to false when the response omits them.
     */
    private boolean collected;
    private boolean liked;

    public String getContent() {
        return content;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isLiked() {
        return liked;
    }
}
