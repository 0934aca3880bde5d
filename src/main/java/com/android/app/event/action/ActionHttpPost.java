package com.android.app.event.action;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.app.db.MyDataBase;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * Http Post方式请求数据
 */
public class ActionHttpPost extends BaseAction {
    /**
     * Used both as the POST target and as part of the cache key, and copied into the delivered map
     * under "url".
     */
    private String requestUrl;// 请求URL
    /**
     * Any value other than the exact string "false", including a missing one, turns caching on.
     */
    private String isCache;//是否缓存
    private Map<String, String> cacheData;//缓存数据
    private Map<String, String> postMap;//post数据

    public ActionHttpPost(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Starts empty so the handler's isEmpty check works even when the cache is never read.
        cacheData = ObjectFactory.newHashMap();
        Protocol.setGlobalContext(mContext);
        BasicProtocol protocol = new BasicProtocol(actionString);
        Map<String, String> protocolParam = protocol.getParams();
        String postData = MapUtil.getString(protocolParam, "postData");//post 参数
        requestUrl = MapUtil.getString(protocolParam, "url");//post 请求地址
        isCache = MapUtil.getString(protocolParam, "isCache");//是否缓存
        // 解析消息数据为map
        postMap = JSONObject.parseObject(postData, Map.class);
        // A missing or unparseable-to-null postData still gets a map, so the user fields below can
        // be added.
        if (postMap == null) {
            postMap = ObjectFactory.newHashMap();
        }
        // 获取用户信息，网络请求的基础数据
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String userId = MapUtil.getString(userInfo, "memberId");
        String appCurrentCorpId = MapUtil.getString(userInfo, "spId");

        // Overwrites any memberId or spId the caller put in postData.
        postMap.put("memberId", userId);
        postMap.put("spId", appCurrentCorpId);

        // Example: isCache absent gives null, "false".equals(null) is false, so the cache is read.
        if (!"false".equals(isCache)) {
            //查询缓存数据
            cacheData = MyDataBase.getInstance(mContext).getHttpCache(requestUrl, userId, appCurrentCorpId);
            // A cached hit is shown now; the later network result will only refresh the cache, so
            // the data is not delivered twice.
            if (!cacheData.isEmpty()) {
                Map<String, String> resultMap = JSON.parseObject(MapUtil.getString(cacheData, "httpCacheData"), Map.class);
                resultMap.put("url", requestUrl);
                EventProcessor.getInstance().addAction("umsapp://data/http-post", resultMap, mContext);
            }
        }
        //执行请求
        Log.i("ActionHttpPost", "render: =====>" + requestUrl);
        OkHttpAnsy.getInstance(mContext).doPost(requestUrl, postMap, postDataHandler);
    }

    /**
     * 请求结果回调
     */
    private BaseHttpHandler postDataHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // 注意异常和 网络连接问题处理
            Map<String, String> resultData = (Map<String, String>) msg.obj;
            // Only errcode "0" or "200" counts as success; anything else is neither cached nor
            // delivered.
            String errcode = MapUtil.getString(resultData, "errcode");
            if (!"0".equals(errcode) && !"200".equals(errcode)) {
                return;
            }
            //数据缓存
            Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
            String userId = MapUtil.getString(userInfo, "memberId");
            String appCurrentCorpId = MapUtil.getString(userInfo, "spId");
            if (!"false".equals(isCache)) {
                // Stored before "url" is added; render re-adds "url" after reading the cache.
                MyDataBase.getInstance(mContext).setHttpCache(requestUrl, userId, appCurrentCorpId, JSON.toJSONString(resultData));
            }
            //无缓存或不使用缓存时输出新数据
            if (cacheData.isEmpty() || "false".equals(isCache)) {
                resultData.put("url", requestUrl);
                EventProcessor.getInstance().addAction("umsapp://data/http-post", resultData, mContext);
                Log.i("ActionHttpPost", "postDataHandler: =====>" + resultData);
            }


        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
}
