package com.android.recommend.bean;

/**
 * 收藏结果
 */
public class FavoriteAddResult {
}
