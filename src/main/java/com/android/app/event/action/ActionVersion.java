/*
 * Opens the version-introduction page in MyWebViewActivity. It builds a file: URL for version.html
 * and appends it as a url parameter to the action's own view string. The result is passed to the
 * web view as its "url" extra.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description  版本介绍
 */
public class ActionVersion extends BaseAction {
    /**
     * This keeps the raw view string so addParms can append to it.
     */
    private String viewString;
    public ActionVersion(String viewString, Context context) {
        super(viewString, context);
        this.viewString = viewString;
    }

    @Override
    public void render() {
        String type = "url";
        // This resolves to the downloaded theme's html folder under the app files directory, or to
        // the bundled asset copy when that folder is missing.
        String url = getThemeUrlPath("version.html");
        type += "=" + url;
        String viewStr = addParms(viewString, type);

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("url", viewStr);

        IntentUtil.startActivity(mContext, MyWebViewActivity.class, parms);
    }

    private String getThemeUrlPath(String html) {
        String themePath = mContext.getFilesDir().getAbsolutePath()
                + "/theme/app/html/";
        String htmlUrl = "file:" + themePath + html;
        File file = new File(themePath);
        // Only the directory's existence is checked, not version.html itself, so a present folder
        // always wins over the asset copy.
        if (!file.exists()) {
            htmlUrl = "file:///android_asset/theme/html/" + html;
        }
        return htmlUrl;
    }

    private String addParms(String viewString, String parms) {
        BasicProtocol protocol = new BasicProtocol(viewString);
        // The separator depends on whether BasicProtocol parsed any parameters: none means "?",
        // otherwise "&".
        int size = protocol.getParams().size();
        if (size > 0) {
            return viewString + "&" + parms;
        } else {
            return viewString + "?" + parms;
        }
    }


}
