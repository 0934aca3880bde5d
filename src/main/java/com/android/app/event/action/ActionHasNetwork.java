package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.util.net.NetworkUtil;

/**
 * 判断有无网络
 */
public class ActionHasNetwork extends BaseAction {

    /**
     * object is ignored.
     */
    public ActionHasNetwork(String actionString, Context context, Object object) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Sent as a boolean, not a string.
        errMsg.put("hasNetwork", NetworkUtil.isConnected(mContext));
        EventProcessor.getInstance().addAction("umsapp://data/has-network", errMsg, mContext);
    }
}
