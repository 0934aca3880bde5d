package com.android.app.event.action;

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

import java.util.HashMap;
import java.util.Map;

public class ActionShareApp extends BaseAction {

    private String requestUrl;
    /**
     * This field holds the cache lookup from the latest render. The handler reads it to decide
     * whether the page has already been answered.
     */
    private Map<String,String> cacheData;

    public ActionShareApp(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        requestUrl = MapUtil.getString(UrlData.getUrlData(),"INSTALL_QR_PATH");
        //获取缓存
        Map<String,Object> dataMap = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(dataMap,"memberId");
        String spId = MapUtil.getString(dataMap,"spId");
        // The result is used with isEmpty directly, so this lookup is expected to return an empty
        // map, not null, when nothing is cached.
        cacheData = MyDataBase.getInstance(mContext).getHttpCache(requestUrl, memberId, spId);
        if (!cacheData.isEmpty()){

            // The cache holds the whole JSON response. Only its "data" object is dispatched, the
            // same part the handler sends for a fresh response.
            String jsonData = MapUtil.getString(cacheData,"httpCacheData");
            Map<String,Object> map = JSON.parseObject(jsonData,Map.class);
            Map<String,Object> actionData = MapUtil.getMap(map,"data");
            EventProcessor.getInstance().addAction("umsapp://data/share-app", actionData, mContext);
        }

        // The refresh request is sent with no parameters, so the response differs per user only by
        // the session the HTTP client carries.
        HashMap<String,String> params = ObjectFactory.newHashMap();
        OkHttpAnsy.getInstance(mContext).doPost(requestUrl,params,installQrHandler);

    }

    /**
     * 分享App处理回调
     */
    private BaseHttpHandler installQrHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String,Object> result = (Map<String,Object>)msg.obj;
            String errcode = MapUtil.getString(result,"errcode");
            Map data = MapUtil.getMap(result,"data");
            // A non-zero errcode leaves both the cache and the page as they were. A page with a
            // cached result keeps showing it.
            if ("0".equals(errcode)){
                //缓存
                Map<String,Object> dataMap = UserInfoManager.getInstance().getUserInfo();
                String memberId = MapUtil.getString(dataMap,"memberId");
                String spId = MapUtil.getString(dataMap,"spId");
                MyDataBase.getInstance(mContext).setHttpCache(requestUrl,memberId,spId, JSON.toJSONString(result));

                // If render ran again before this response arrived, cacheData already reflects the
                // newer lookup.
                if(cacheData.isEmpty()){
                    EventProcessor.getInstance().addAction("umsapp://data/share-app", data, mContext);
                }
            }
        }
    };
}
