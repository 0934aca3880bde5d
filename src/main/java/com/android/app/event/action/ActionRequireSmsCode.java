package com.android.app.event.action;

import android.content.Context;

/**
 * 找回密码验证码：手机号须已注册，结果通过 umsapp://data/require-sms-code 回传
 */
public class ActionRequireSmsCode extends ActionRequestSMSCode {

    public ActionRequireSmsCode(String actionString, Context context) {
        super(actionString, context);
        // These are set after super(). render runs later, so these values are the ones sent.
        type = "reset";
        dataSend = "umsapp://data/require-sms-code";
    }
}
