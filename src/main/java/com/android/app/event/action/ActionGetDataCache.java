/*
 * Looks up a cache entry saved for the page, scoped to the current memberId and spId, and replies
 * on get-data-cache with the key and the stored data.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 从APP获取webview保存在app的数据，参数 cacheKey
 */
public class ActionGetDataCache extends BaseAction {

    public ActionGetDataCache(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String cacheKey = MapUtil.getString(protocolParam, "cacheKey");
        // Keys are stored with a "cache:" prefix, so cacheKey list reads the entry cache:list.
        Map<String, String> cache = MyDataBase.getInstance(mContext).getHttpCache("cache:" + cacheKey,
                MapUtil.getString(userInfo, "memberId"), MapUtil.getString(userInfo, "spId"));
        // The key is echoed so the page can match the reply to its request.
        errMsg.put("cacheKey", cacheKey);
        errMsg.put("cacheData", MapUtil.getString(cache, "httpCacheData"));
        EventProcessor.getInstance().addAction("umsapp://data/get-data-cache", errMsg, mContext);
    }
}
