package com.android.app.event.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.app.event.EventProcessor;

/**
 * 判断网络类型：wifi / mobile / none
 */
public class ActionNetstate extends BaseAction {

    public ActionNetstate(String actionString, Context context, Object object) {
        super(actionString, context);
    }

    @Override
    public void render() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String netstate = "none";
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
            netstate = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        errMsg.put("netstate", netstate);
        EventProcessor.getInstance().addAction("umsapp://data/netstate", errMsg, mContext);
    }
}
