package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.custom.util.AppUtils;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.Utils;

/**
 * 获取应用信息
 */
public class ActionGetAppInfo extends BaseAction {

    public ActionGetAppInfo(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        AssetsConfigHelper config = AssetsConfigHelper.getInstance(mContext);
        // errMsg serves here, as in the other actions, as the map for a successful reply.
        errMsg.put("appId", config.getAppId());
        errMsg.put("productId", config.getProductId());
        errMsg.put("appName", AppUtils.getAppName(mContext));
        errMsg.put("version", Utils.getVersionName(mContext));
        errMsg.put("packageName", mContext.getPackageName());
        EventProcessor.getInstance().addAction("umsapp://data/get-app-info", errMsg, mContext);
    }
}
