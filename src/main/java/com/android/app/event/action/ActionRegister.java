/*
 * Checks the mobile number and verification code, then posts them with the password to the
 * USER_RESET_PASSWORD endpoint. On errcode "0" it opens the login view; otherwise it toasts the
 * server's errmsg. render reads the three values from the action params, and subclasses can call
 * submit with values taken from elsewhere.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 注册：手机号、短信验证码和密码提交到 USER_RESET_PASSWORD，成功后回到登录页
 */
public class ActionRegister extends BaseAction {

    public ActionRegister(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        submit(MapUtil.getString(protocolParam, "mobile"), MapUtil.getString(protocolParam, "verifyCode"),
                MapUtil.getString(protocolParam, "password"));
    }

    /**
     * Only an empty mobile or an empty code stops the request, each with its own toast; the
     * password is sent as given.
     */
    protected void submit(String mobile, String verifyCode, String password) {
        if ("".equals(mobile)) {
            UIUtils.showToast(mContext, mContext.getResources().getString(R.string.register_text_one));
            return;
        }
        if ("".equals(verifyCode)) {
            UIUtils.showToast(mContext, mContext.getResources().getString(R.string.input_verifi));
            return;
        }
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("mobile", mobile);
        params.put("vcode", verifyCode);
        params.put("password", password);
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_RESET_PASSWORD");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, submitHandler);
    }

    /**
     * Built when the action is constructed; the server response arrives here and uses the mContext
     * of this action.
     */
    private BaseHttpHandler submitHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            if ("0".equals(MapUtil.getString(result, "errcode"))) {
                EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
            } else {
                UIUtils.showToast(mContext, MapUtil.getString(result, "errmsg"));
            }
        }
    };
}
