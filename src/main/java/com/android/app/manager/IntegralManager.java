/*
 * Awards points for an event through two chained HTTP requests. requestMyGroup saves the event
 * code, app id, activity and context on the instance, then posts the current member to the
 * SUB_MEMBER URL. On errcode "200" the handler joins the first result's partyOrganization list
 * into one comma-separated string and calls integral. integral posts the award using that string
 * and the saved fields. A second requestMyGroup before the first reply arrives overwrites the
 * fields the first reply's integral call will use.
 */
package com.android.app.manager;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.List;
import java.util.Map;

public class IntegralManager {

    /**
     * Kept between calls; the handler's first loop step overwrites it, so old values do not leak
     * into a new list.
     */
    private String partyOrganization = "";
    private String eventCode;
    private String appId;
    private String activity;

    private Context context;

    public void requestMyGroup(Context con, String eventCode, String appId, String activity) {

        context = con;
        this.eventCode = eventCode;
        this.appId = appId;
        this.activity = activity;

        // businessType is the isolation id from the app's assets configuration.
        String businessType = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userInfo, "spId");
        String memberId = MapUtil.getString(userInfo, "memberId");

        JSONObject object = new JSONObject();
        object.put("businessType", businessType);
        object.put("spId", spId);
        object.put("view", "true");
        List<Object> palList = ObjectFactory.newArrayList();

        palList.add(memberId);
        // The list holds only the current member's id.
        object.put("memberIdList", new JSONArray(palList));

        String baseUrl = MapUtil.getString(UrlData.getUrlData(), "SUB_MEMBER");
        String url = baseUrl;
        OkHttpAnsy.getInstance(con).doPostJson(url, object.toJSONString(), myGroupHandler);
    }

    private BaseHttpHandler myGroupHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // Any errcode other than the string "200" is ignored, as are an empty data list, an
            // empty first entry and an empty organization list.
            Map<String, Object> returnMap = (Map<String, Object>)msg.obj;
            String errorCode = MapUtil.getString(returnMap, "errcode");
            if ("200".equals(errorCode)) {
                List<Map<String, Object>> results = MapUtil.getList(returnMap, "data");
                if (results == null || results.size() <= 0) {
                    return;
                }
                // Only the first returned record is used.
                Map<String, Object> resultsMap = results.get(0);
                if(resultsMap == null || resultsMap.size() <= 0) {
                    return;
                }

                List<String> oganization = MapUtil.getList(resultsMap, "partyOrganization");
                if(oganization == null || oganization.size() <= 0) {
                    return;
                }

                // For ["A", "B", "C"] the loop builds "A,B,C"; a single entry gives just "A".
                for(int i = 0; i < oganization.size(); i++){
                    if (i == 0) {
                        // The first element replaces any string left from an earlier call on the
                        // same instance.
                        partyOrganization = oganization.get(0);
                    } else {
                        partyOrganization = partyOrganization + "," + oganization.get(i);
                    }
                }
                integral(partyOrganization);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    /**
     * 加积分
     */
    public void integral(String organization) {

        // Relies on context, eventCode, appId and activity set by requestMyGroup; called before
        // it, they are null.
        String url = MapUtil.getString(UrlData.getUrlData(), "integral");

        Map<String, String> userConfig = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userConfig, "spId");
        // The user id sent is the user's "conditionId" value.
        String userId = MapUtil.getString(userConfig, "conditionId");
        MapUtil.getString(userConfig, "corpId");

        JSONObject object = new JSONObject();
        object.put("eventCode", this.eventCode);
        object.put("appId", this.appId);
        object.put("spId", spId);
        object.put("type", "0");
        object.put("orgId", organization);
        object.put("userId",userId);
        object.put("activity",activity);

        OkHttpAnsy.getInstance(context).doPostJson(url, object.toJSONString(), integralHandler);
    }

    /**
     * Static and shared by all instances; the award response is received and ignored.
     */
    private static BaseHttpHandler integralHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {

        }
    };
}
