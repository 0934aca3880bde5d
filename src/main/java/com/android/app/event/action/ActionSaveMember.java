/*
 * Runs the register submit flow, but mobile and verifyCode come from preferences saved earlier,
 * defaulting to empty, so missing values trigger the submit toasts.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.custom.MyManager;
import com.android.util.MapUtil;

/**
 * 设置密码页提交：用验证通过时保存的手机号和验证码设置新密码
 */
public class ActionSaveMember extends ActionRegister {

    public ActionSaveMember(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        submit(MyManager.getMyPreference().read("mobile", ""), MyManager.getMyPreference().read("verifyCode", ""),
                MapUtil.getString(protocolParam, "password"));
    }
}
