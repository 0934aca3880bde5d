/*
 * Opens MyWebViewActivity on change-password.html from the theme path. The url is built by adding
 * url=<page> to the incoming view string through addParms.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：在 web view activity 中打开 change-password.html，保留协议参数
 */
public class ViewChangePassword extends BaseView {
    public ViewChangePassword(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        String param = "url=" + getThemeUrlPath("change-password.html");
        String url = addParms(viewString, param);
        // The activity receives the combined address under the single url key.
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
