/*
 * Opens the action string itself as the address in MyWebViewActivity, with nothing appended,
 * unlike the views that wrap a theme page.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;

import java.util.Map;

public class ViewWebView extends BaseView {
    private String viewStr = "";

    public ViewWebView(String viewStr, Context mContext) {
        super(viewStr, mContext);
        this.viewStr = viewStr;
    }

    public ViewWebView(String viewStr, Object data, Context mContext) {
        super(viewStr, data, mContext);
        this.viewStr = viewStr;
    }

    @Override
    public void render() {
        MyLog.d("WWW==跳转到webview:");
        BasicProtocol basicProtocol = new BasicProtocol(viewStr);
        basicProtocol.getParams();
        Map data = ObjectFactory.newHashMap();
        // viewStr holds the same string the base class keeps in viewString, so the whole action
        // string, parameters included, becomes the address.
        data.put("url", viewStr);
        IntentUtil.startActivity(
                mContext,
                MyWebViewActivity.class,
                data);
    }
}
