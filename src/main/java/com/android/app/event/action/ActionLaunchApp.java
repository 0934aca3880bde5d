/*
 * Opens another installed app whose package name arrives as the androidPackage parameter of the
 * action string. It uses the package manager's launch intent for that package.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.app.event.BasicProtocol;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 打开第三方APP
 */
public class ActionLaunchApp extends BaseAction {

    public ActionLaunchApp(String actionString, Context context) {
        super(actionString, context);
    }

    /**
     * 输出数据
     */
    @Override
    public void render() {
        final BasicProtocol protocol = new BasicProtocol(actionString);
        Map<String, String> protocolParam = protocol.getParams();
        final String androidPackage = MapUtil.getString(protocolParam, "androidPackage");

        PackageManager packageManager = mContext.getPackageManager();
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launch activity. In that case nothing starts and no reply is sent.
        Intent intent = packageManager.getLaunchIntentForPackage(androidPackage);
        // 应用未安装时没有启动Intent
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

}
