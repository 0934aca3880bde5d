/*
 * Opens the system dialer prefilled with the mobile parameter as a tel: URI, without placing the
 * call.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.util.MapUtil;

/**
 * 拨号，参数 mobile
 */
public class ActionDial extends BaseAction {

    public ActionDial(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String mobile = MapUtil.getString(protocolParam, "mobile");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
