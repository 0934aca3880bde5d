package com.android.recommend.bean;

/**
 * 评论数、浏览数
 */
public class CmtBrowseResult {
    private int viewCount;
    private int commentCount;

    public int getViewCount() {
        return viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
