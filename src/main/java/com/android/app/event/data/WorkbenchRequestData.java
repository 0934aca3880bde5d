package com.android.app.event.data;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 工作台数据请求
 */
public class WorkbenchRequestData extends BaseData {

    /**
     * Cache row read by render; it must be set before the GET response arrives, because the
     * handler checks whether it was empty.
     */
    private Map<String, String> workbenchData;
    /**
     * BUSINESS_GROUPED_LIST URL, used both as the request address and as the cache key.
     */
    private String requestWorkbench;
    private Context mContext;

    public WorkbenchRequestData(String action, Object data, Context context) {
        super(action, data, context);
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render() {
        Map urlData = UrlData.getUrlData();
        requestWorkbench = MapUtil.getString(urlData, "BUSINESS_GROUPED_LIST");
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo,"spId");
        workbenchData = MyDataBase.getInstance(mContext).getHttpCache(requestWorkbench, memberId, spId);
        if (!workbenchData.isEmpty()) {
            // The cached body is stored as JSON under "httpCacheData" and parsed back into a map.
            Map<String, Object> localMap = JSON.parseObject(MapUtil.getString(
                    workbenchData, "httpCacheData"), Map.class);
            EventProcessor.getInstance().addAction("umsapp://data/workbench", localMap, mContext);
        }

        // Called with the application context ahead of the static doGet; its return value is not
        // used.
        OkHttpAnsy.getInstance(MainApp.getApp());
        OkHttpAnsy.doGet(requestWorkbench, workitemHandler);
    }

    private BaseHttpHandler workitemHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // A non-"0" errcode leaves both the cache and the screen unchanged.
            if (!"0".equals(MapUtil.getString(map, "errcode"))) {
                return;
            }

            Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
            String memberId = MapUtil.getString(userInfo, "memberId");
            String spId = MapUtil.getString(userInfo,"spId");

            // The whole response is re-serialised to JSON so render can parse it the same way next
            // time.
            MyDataBase.getInstance(mContext).setHttpCache(requestWorkbench, memberId, spId, JSON.toJSONString(map));

            // 本地无缓存时才用接口数据刷新
            if (workbenchData.isEmpty()) {
                EventProcessor.getInstance().addAction("umsapp://data/workbench", map, mContext);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
}
