package com.android.app.event.data;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.manager.LoginManger;
import com.android.custom.MyManager;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 登录页数据：上次登录的手机号，以及是否需要短信验证码
 */
public class LoginRequestData extends BaseData {

    public LoginRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    /**
     * Sends an empty mobile when none was saved yet. isVerifyCode is true only when the configured
     * loginType is exactly "verifyCode".
     */
    @Override
    public void render() {
        Map<String, Object> result = ObjectFactory.newHashMap();
        result.put("mobile", MyManager.getMyPreference().read("mobile", ""));
        result.put("isVerifyCode", LoginManger.getInstance().getIsVerifyCode());
        EventProcessor.getInstance().addAction("umsapp://data/load", result, mContext);
    }
}
