package com.android.app.event.action;

import android.content.Context;

import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 向APP缓存webview想要保存的数据，参数 cacheKey、cacheData
 */
public class ActionSaveDataCache extends BaseAction {

    public ActionSaveDataCache(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String cacheKey = MapUtil.getString(protocolParam, "cacheKey");
        // The "cache:" prefix keeps these entries apart from entries keyed by a request URL, so
        // key "a" is stored as "cache:a". memberId and spId tie each entry to one user.
        MyDataBase.getInstance(mContext).setHttpCache("cache:" + cacheKey,
                MapUtil.getString(userInfo, "memberId"), MapUtil.getString(userInfo, "spId"),
                MapUtil.getString(protocolParam, "cacheData"));
        errMsg.put("cacheKey", cacheKey);
        EventProcessor.getInstance().addAction("umsapp://data/save-data-cache", errMsg, mContext);
    }
}
