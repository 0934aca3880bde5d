/*
 * Opens set-password.html from the theme folder in MyWebViewActivity; the "url" extra is the
 * action string with "url=<page address>" appended after any parameters it already has.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewSetPassword extends BaseView{
    public ViewSetPassword(String viewString, Object data, Context mContext) {
        super(viewString, data, mContext);
    }

    @Override
    public void render() {
        String param="url=" + getThemeUrlPath("set-password.html");
        String url=addParms(viewString,param);
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
