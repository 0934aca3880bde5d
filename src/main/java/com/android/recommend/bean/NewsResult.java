/*
 * One entry in the news list: ids, title, source, summary, image URLs, display type and counts. It
 * is Serializable so NewsDetailActivity can receive it through the "NewsResult" intent extra.
 */
package com.android.recommend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表条目
 */
public class NewsResult implements Serializable {
    private String itemId;
    private String title;
    private String source;
    private String abstracts;
    /**
     * Image URLs; null or empty when the entry has none.
     */
    private List<String> imgUrls;
    private String showType;
    /**
     * Sent back with comment and favorite requests together with itemId.
     */
    private int itemType;
    private int viewCount;
    private long recommendTimestamp;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getShowType() {
        return showType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The only setter, so the view count can be updated in place once it is refreshed.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getRecommendTimestamp() {
        return recommendTimestamp;
    }
}
