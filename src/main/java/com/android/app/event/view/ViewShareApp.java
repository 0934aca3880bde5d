/*
 * Opens share-app.html from the theme folder in MyWebViewActivity, passing as "url" the action
 * string followed by "url=<page address>", joined by "?" or "&".
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewShareApp extends BaseView{
    public ViewShareApp(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        String param="url=" + getThemeUrlPath("share-app.html");
        String url=addParms(viewString,param);
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
