/*
 * Opens a company list page in the in-app web view. render() builds a url parameter for the
 * theme's corp-list.html, merges it into this view's own protocol string with addParms, and starts
 * MyWebViewActivity with the result as its "url" extra.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业列表：在 web view activity 中打开 corp-list.html，保留协议参数
 */
public class ViewCorpList extends BaseView {
    public ViewCorpList(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        // The key is "url" both here and in the map below, so the web view gets the merged address
        // under the same name.
        String param = "url=" + getThemeUrlPath("corp-list.html");
        String url = addParms(viewString, param);
        Map map = new HashMap<>();
        map.put("url", url);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, map);
    }
}
