package com.android.app.event.data;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.CorpManager;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.List;
import java.util.Map;

/**
 * 企业列表页数据：先发本地保存的企业列表，再用 CORP_LIST 接口刷新
 */
public class CorpListRequestData extends BaseData {

    public CorpListRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    @Override
    public void render() {
        sendCorps(CorpManager.getInstance().getCorpList());

        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("userId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "userId"));
        String url = MapUtil.getString(UrlData.getUrlData(), "CORP_LIST");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, corpListHandler);
    }

    /**
     * Both the local list and the server list pass through here, so the page always gets a map
     * with a single corps entry.
     */
    private void sendCorps(List<Map<String, String>> corps) {
        Map<String, Object> result = ObjectFactory.newHashMap();
        result.put("corps", corps);
        EventProcessor.getInstance().addAction("umsapp://data/load", result, mContext);
    }

    private BaseHttpHandler corpListHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            // A failed request leaves both the stored list and the page unchanged.
            if (!"0".equals(MapUtil.getString(result, "errcode"))) {
                return;
            }
            // The fresh list is read from data.corpList in the response.
            List<Map<String, String>> corps = MapUtil.getList(MapUtil.getMap(result, "data"), "corpList");
            Map<String, Object> corpInfo = ObjectFactory.newHashMap();
            corpInfo.put("corps", corps);
            CorpManager.getInstance().resetCorpInfo(mContext, JSON.toJSONString(corpInfo));
            sendCorps(corps);
        }
    };
}
