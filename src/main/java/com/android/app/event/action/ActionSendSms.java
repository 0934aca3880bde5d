/*
 * Opens an SMS composer addressed to the mobile param through an smsto: URI, with the content
 * param prefilled as the sms_body extra.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.util.MapUtil;

/**
 * 发送短信，参数 mobile、content
 */
public class ActionSendSms extends BaseAction {

    public ActionSendSms(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String mobile = MapUtil.getString(protocolParam, "mobile");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", MapUtil.getString(protocolParam, "content"));
        // mContext may not be an Activity, and starting an activity from a non-Activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
