/*
 * Tells from the server URL table whether login needs an SMS code.
 */
package com.android.app.manager;

import com.android.app.global.UrlData;
import com.android.util.MapUtil;

/**
 * 登录方式：应用配置的 loginType 为 verifyCode 时，登录需要短信验证码
 */
public class LoginManger {
    private static LoginManger instance;

    public static LoginManger getInstance() {
        if (instance == null) {
            instance = new LoginManger();
        }
        return instance;
    }

    public boolean getIsVerifyCode() {
        // The literal goes first, so a missing or null loginType gives false.
        return "verifyCode".equals(MapUtil.getString(UrlData.getUrlData(), "loginType"));
    }
}
