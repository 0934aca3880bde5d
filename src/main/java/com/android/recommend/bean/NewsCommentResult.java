/*
 * One comment on a news item: the server id used to delete it and its text.
 */
package com.android.recommend.bean;

/**
 * 新闻评论
 */
public class NewsCommentResult {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
