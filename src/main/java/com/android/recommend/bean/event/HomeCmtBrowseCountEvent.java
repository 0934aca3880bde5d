/*
 * Event object naming one news item by channel, item id, type, app and member, so its list entry
 * can have its view count updated when the detail page closes.
 */
package com.android.recommend.bean.event;

/**
 * 详情页返回时更新列表条目的浏览数
 */
public class HomeCmtBrowseCountEvent {
    /**
     * These five values identify which list entry to update; the class has getters only.
     */
    private String channelId;
    private String itemId;
    private int itemType;
    private String appId;
    private String spId;

    public String getChannelId() {
        return channelId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getAppId() {
        return appId;
    }

    public String getSpId() {
        return spId;
    }
}
