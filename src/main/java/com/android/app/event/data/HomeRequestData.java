/*
 * Serves home page data from a per-user database cache first, then refreshes it from
 * BUSINESS_LIST. The request URL also serves as the cache key. render keeps the cache entry it
 * looked up in homeData, so the response handler can tell whether the page was already served.
 */
package com.android.app.event.data;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 首页数据请求：缓存 → umsapp://data/home；BUSINESS_LIST 接口成功后缓存，无缓存时才刷新页面
 */
public class HomeRequestData extends BaseData {

    /**
     * Holds the cache lookup result from render; the handler only checks whether it was empty.
     */
    private Map<String, String> homeData;
    private String requestHome;

    public HomeRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    @Override
    public void render() {
        requestHome = MapUtil.getString(UrlData.getUrlData(), "BUSINESS_LIST");
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo, "spId");
        homeData = MyDataBase.getInstance(mContext).getHttpCache(requestHome, memberId, spId);
        // The cached response text is parsed back into a map before it is sent.
        if (!homeData.isEmpty()) {
            Map<String, Object> localMap = JSON.parseObject(MapUtil.getString(homeData, "httpCacheData"), Map.class);
            EventProcessor.getInstance().addAction("umsapp://data/home", localMap, mContext);
        }
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("memberId", memberId);
        params.put("spId", spId);
        OkHttpAnsy.getInstance(mContext).doPost(requestHome, params, homeHandler);
    }

    private BaseHttpHandler homeHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            if (!"0".equals(MapUtil.getString(map, "errcode"))) {
                return;
            }
            Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
            MyDataBase.getInstance(mContext).setHttpCache(requestHome, MapUtil.getString(userInfo, "memberId"),
                    MapUtil.getString(userInfo, "spId"), JSON.toJSONString(map));
            // Example: if a cache entry existed, the page keeps the cached data and the new
            // response only updates the cache for the next visit. If there was no entry, the fresh
            // response is sent at once.
            if (homeData.isEmpty()) {
                EventProcessor.getInstance().addAction("umsapp://data/home", map, mContext);
            }
        }
    };
}
