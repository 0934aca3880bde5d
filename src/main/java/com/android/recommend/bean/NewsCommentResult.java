package com.android.recommend.bean;

/**
 * 新闻评论
 */
public class NewsCommentResult {
    private String id;
    private String content;
    private String nickname;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCreateTime() {
        return createTime;
    }
}
