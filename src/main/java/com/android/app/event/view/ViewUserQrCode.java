/*
 * Opens user-qrcode.html from the theme folder in MyWebViewActivity; the "url" extra is the action
 * string with the page address added as a "url" parameter.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewUserQrCode extends BaseView {
    public ViewUserQrCode(String viewString, Context mContext) {
        super(viewString, mContext);
    }


    @Override
    public void render() {
        String param = "url=" + getThemeUrlPath("user-qrcode.html");
        String url = addParms(viewString, param);
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
