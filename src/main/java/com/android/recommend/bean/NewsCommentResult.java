package com.android.recommend.bean;

/**
 * 新闻评论
 */
public class NewsCommentResult {
}
