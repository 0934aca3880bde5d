/*
 * Launches a WeChat mini program through the WeChat open SDK. render reads the "url" parameter of
 * the action string, and openWeChatApp parses that URL's own query into a map. It takes the mini
 * program id from the "openId" entry and an optional page path from "pagePath", then sends a
 * launch request, or shows a toast when the WeChat client is not installed.
 */
package com.android.app.event.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.event.BasicProtocol;
import com.android.jmessage.pickerimage.utils.StringUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.UIUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ViewWeChatApp extends BaseView {
    private String mAppId = "YOUR_WECHAT_APP_ID", viewStr = "";
    private String pagePath;

    public ViewWeChatApp(String viewString, Context mContext) {
        super(viewString, mContext);
        viewStr = viewString;
    }

    public ViewWeChatApp(String viewString, Object data, Context mContext) {
        super(viewString, data, mContext);
        viewStr = viewString;
    }

    @Override
    public void render() {
        MyLog.d("WWW==跳转到webview:");
        BasicProtocol basicProtocol = new BasicProtocol(viewStr);
        Map<String, String> map = basicProtocol.getParams();
        String url = MapUtil.getString(map, "url");

        // An absent or empty "url" parameter ends render without any effect.
        if(!TextUtils.isEmpty(url)) openWeChatApp(url);
    }

    private void openWeChatApp(String url) {
        // Nothing happens unless "?" appears after the first character; a URL without a query, or
        // one starting with "?", is ignored silently.
        if(url.indexOf("?") > 0) {
            // Only the text between the first and second "?" is parsed, so a literal "?" cannot
            // appear inside a value.
            String strArr = url.split("\\?")[1];
            String[] parms = strArr.split("&");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < parms.length; i++) {
                // A pair without "=" or with an empty value maps to "", and
                // values holding "=" are cut at the first one.
                String[] tempParms = parms[i].split("=");
                map.put(tempParms[0], tempParms.length > 1 ? tempParms[1] : "");
            }

            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, mAppId, true);
            msgApi.registerApp(mAppId);
            //判断是否安装微信客户端
            if(!msgApi.isWXAppInstalled()){
                UIUtils.showToast(mContext, "未安装微信客户端");
                return;
            }
            //填写小程序的原始id和页面路径，可打开指定页面
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // A missing "openId" entry leaves userName null.
            req.userName = map.get("openId"); // 填小程序原始id
            if(!StringUtil.isEmpty(map.get("pagePath"))) {
                pagePath = map.get("pagePath");
                // The page path encodes "?" as "$$$$" and "=" as "$$$", since real ones would be
                // cut by the splits above. "$$$$" must be replaced first, or "$$$" would take
                // three of its four signs and leave "=$". Example: "pages/item$$$$id$$$7" becomes
                // "pages/item?id=7".
                if(pagePath.contains("$$$$")) {
                    pagePath = pagePath.replace("$$$$", "?");
                }
                if(pagePath.contains("$$$")) {
                    pagePath = pagePath.replace("$$$", "=");
                }

                Log.i("TAG", "openWeapp: =====>"+ pagePath);
                // Without a "pagePath" entry, req.path is left unset.
                req.path = pagePath;//拉起微信后具体页面路径
            }
            req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
        }
    }
}
