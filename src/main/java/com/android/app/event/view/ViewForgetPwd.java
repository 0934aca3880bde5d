/*
 * Opens the password-reset page in the in-app web view. The theme path of forgot-password.html
 * becomes a url parameter, addParms merges it into viewString, and the merged address is passed to
 * MyWebViewActivity as its "url" extra.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：在 web view activity 中打开 forgot-password.html，保留协议参数
 */
public class ViewForgetPwd extends BaseView {
    public ViewForgetPwd(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        String param = "url=" + getThemeUrlPath("forgot-password.html");
        // Merging into viewString keeps whatever other parameters the triggering protocol string
        // carried.
        String url = addParms(viewString, param);
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
