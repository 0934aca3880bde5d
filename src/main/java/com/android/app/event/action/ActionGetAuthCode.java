/*
 * Posts the current memberId and the requested appId, then answers on get-auth-code from one of
 * two handler paths: one for a completed request and one for a failed request.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取登录授权码：参数 appId（要授权的应用）；POST USER_AUTH_CODE，回传 umsapp://data/get-auth-code
 */
public class ActionGetAuthCode extends BaseAction {

    public ActionGetAuthCode(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, String> params = new HashMap<>();
        // memberId comes from the stored user info, not from the protocol, so the page only names
        // the app.
        params.put("memberId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"));
        params.put("appId", MapUtil.getString(protocolParam, "appId"));
        OkHttpAnsy.getInstance(mContext).doPost(MapUtil.getString(UrlData.getUrlData(), "USER_AUTH_CODE"), params,
                new BaseHttpHandler() {
                    @Override
                    protected void onMessageHandle(Message msg) {
                        Map<String, Object> back = (Map<String, Object>) msg.obj;
                        // The server reply is forwarded whole, errcode included, so the page must
                        // check it; no errcode test is done here.
                        EventProcessor.getInstance().addAction("umsapp://data/get-auth-code", back, mContext);
                    }

                    @Override
                    protected void onExceptionHandle(Message msg) {
                        // The exception object is turned into text; a null msg.obj gives "null".
                        errMsgFail.put("errmsg", String.valueOf(msg.obj));
                        EventProcessor.getInstance().addAction("umsapp://data/get-auth-code", errMsgFail, mContext);
                    }
                });
    }
}
