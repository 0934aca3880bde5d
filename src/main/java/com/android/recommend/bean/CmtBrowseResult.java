/*
 * Carries the view count returned for a news item.
 */
package com.android.recommend.bean;

/**
 * 浏览数
 */
public class CmtBrowseResult {
    private int viewCount;

    public int getViewCount() {
        return viewCount;
    }
}
