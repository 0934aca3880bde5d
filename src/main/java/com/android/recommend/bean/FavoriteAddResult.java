package com.android.recommend.bean;

/**
 * 收藏结果
 */
public class FavoriteAddResult {
    private String id;
    private String itemId;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }
}
