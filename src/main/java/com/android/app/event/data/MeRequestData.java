/*
 * Fills the profile page twice: first from the stored user info, then from the USER_INFO endpoint.
 * A successful response supplies only name and avatar. These are put into the user info map, saved
 * through resetUserInfo and sent again, so the page's other fields keep their local values.
 */
package com.android.app.event.data;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.Utils;

import java.util.Map;

/**
 * "我的"页数据：先发本地用户信息，再用 USER_INFO 接口的最新信息刷新
 */
public class MeRequestData extends BaseData {

    public MeRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    @Override
    public void render() {
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        sendMe(userInfo);

        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("memberId", MapUtil.getString(userInfo, "memberId"));
        params.put("spId", MapUtil.getString(userInfo, "spId"));
        // The isolation id comes from the app's asset config through the application instance, not
        // from the user info.
        params.put("isolationId", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_INFO");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, meHandler);
    }

    /**
     * Builds the page payload: the stored user_count value is sent as mobile, and the app version
     * name is added each time.
     */
    private void sendMe(Map<String, Object> info) {
        Map<String, Object> result = ObjectFactory.newHashMap();
        result.put("name", MapUtil.getString(info, "name"));
        result.put("avatar", MapUtil.getString(info, "avatar"));
        result.put("mobile", MapUtil.getString(info, "user_count"));
        result.put("spName", MapUtil.getString(info, "spName"));
        result.put("version", Utils.getVersionName(mContext));
        EventProcessor.getInstance().addAction("umsapp://data/me", result, mContext);
    }

    private BaseHttpHandler meHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            // After a failed request, the local payload sent first stays as the page's final data.
            if (!"0".equals(MapUtil.getString(result, "errcode"))) {
                return;
            }
            Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
            Map<String, Object> data = MapUtil.getMap(result, "data");
            // Both keys are overwritten even when the server omits them, with whatever
            // MapUtil.getString returns for a missing key.
            userInfo.put("name", MapUtil.getString(data, "name"));
            userInfo.put("avatar", MapUtil.getString(data, "avatar"));
            UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
            sendMe(userInfo);
        }
    };
}
