/*
 * Opens the login page from the theme folder in a web view activity that replaces the whole task,
 * after making sure the HTTP header configuration is initialised.
 */
package com.android.app.event.view;

import android.content.Context;
import android.content.Intent;

import com.android.app.global.Protocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.common.http.HttpConfig;
import com.android.custom.MainConfig;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewLogin extends BaseView{
    public ViewLogin(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        Map<String, String> headerMap = HttpConfig.getHeaderMap();
        // A null or empty header map is taken as configuration not yet loaded, so MainConfig is
        // initialised first.
        if(headerMap == null || headerMap.size() <= 0){
            MainConfig mainConfig = new MainConfig();
            mainConfig.init();
        }
        Protocol.clearFragmentTag();
        String param = "url=" + getThemeUrlPath("login.html");
        String url = addParms(viewString,param);

        Map map = new HashMap();
        map.put("url", url);

        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so the login page
        // becomes its only screen and Back does not return to earlier ones.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentUtil.setData(intent,map);
        mContext.startActivity(intent);
    }
}
