/*
 * Asks the USER_SMS_VCODE endpoint to text a verification code to the mobile param, then forwards
 * the whole server response to the page. The type field selects the purpose of the code and
 * dataSend selects the data protocol. A subclass can reuse this flow by changing both fields in
 * its constructor.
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
 * 注册验证码：向手机号发送短信验证码，结果通过 umsapp://data/request-sms-code 回传
 */
public class ActionRequestSMSCode extends BaseAction {

    /**
     * Read only in render and in the response handler, so values set by a subclass constructor
     * take effect.
     */
    protected String type = "register";
    protected String dataSend = "umsapp://data/request-sms-code";

    public ActionRequestSMSCode(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String mobile = MapUtil.getString(protocolParam, "mobile");
        // An empty mobile shows a toast and sends nothing to the server or the page.
        if ("".equals(mobile)) {
            UIUtils.showToast(mContext, mContext.getResources().getString(R.string.register_text_one));
            return;
        }
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("mobile", mobile);
        params.put("type", type);
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_SMS_VCODE");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, smsCodeHandler);
    }

    private BaseHttpHandler smsCodeHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            if (!"0".equals(MapUtil.getString(result, "errcode"))) {
                UIUtils.showToast(mContext, MapUtil.getString(result, "errmsg"));
            }
            // Runs after the failure toast as well, so the page sees failures as well as
            // successes.
            EventProcessor.getInstance().addAction(dataSend, result, mContext);
        }
    };
}
