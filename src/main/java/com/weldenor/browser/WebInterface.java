/*
 * Routes JSON-RPC strings sent by page script through the JavaScript bridge to module objects and
 * returns their String replies. The method name picks a module, first from the map filled by
 * addWebClass and otherwise through the WebOperator, whose answers are cached in a second map. The
 * last name part then selects a public method on that module that takes one JSONObject, and that
 * method is called by reflection.
 */
package com.weldenor.browser;

import android.webkit.JavascriptInterface;

import com.weldenor.browser.module.BaseModule;
import com.weldenor.common.Logger.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebInterface {

    private final String TAG = "web";
    private final HashMap<String, BaseModule> mHashMap;
    private final HashMap<String, BaseModule> mHashMapExt;
    private WebOperator mWebOperator;

    public WebInterface() {
        mHashMap = new HashMap<>();
        mHashMapExt = new HashMap<>();
    }

    @JavascriptInterface
    public String jsonrpc_send(String str) {
        LogUtil.d(TAG, str);
        try {
            JSONObject mJsonCmd = new JSONObject(str);
            // A body without "method" returns error 3, as do a name with no dot and a module that
            // cannot be found.
            if (!mJsonCmd.has("method")) return BaseModule.resultError(3);
            String mMethod = mJsonCmd.getString("method");
            if (mMethod == null) return BaseModule.resultError(3);
            // "<...>.<module>.<function>": the module is the second-to-last part, the function the last
            String[] mPaths = mMethod.split("\\.");
            if (mPaths.length < 2) return BaseModule.resultError(3);
            String mClassName = mPaths[mPaths.length - 2];
            BaseModule mBaseResponse = null;
            // For "settings.display.get" the module key is "display", but the addWebClass map is
            // skipped, so only the operator path can supply that module.
            if (!"settings".equals(mPaths[0])) {
                mBaseResponse = mHashMap.get(mClassName);
            }
            if (mBaseResponse == null) {
                if (mWebOperator != null) {
                    mBaseResponse = mHashMapExt.get(mClassName);
                    if (mBaseResponse == null) {
                        mBaseResponse = mWebOperator.onFindModule(mClassName);
                        // Only found modules are cached, so after a null answer the operator is
                        // asked again on the next call.
                        if (mBaseResponse != null) mHashMapExt.put(mClassName, mBaseResponse);
                    }
                }
            }
            if (mBaseResponse == null) return BaseModule.resultError(3);
            try {
                // The whole parsed request, not just its params, is handed to the module method.
                Method mRealMethod = mBaseResponse.getClass().getMethod(mPaths[mPaths.length - 1], JSONObject.class);
                String result = (String) mRealMethod.invoke(mBaseResponse, mJsonCmd);
                if (result == null) result = "{}";
                LogUtil.d(TAG, "result=" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BaseModule.resultError(1);
    }

    public void addWebClass(String method, BaseModule module) {
        mHashMap.put(method, module);
    }

    public void setWebOperator(WebOperator webOperator) {
        mWebOperator = webOperator;
    }

    public interface WebOperator {
        BaseModule onFindModule(String cmd);
    }
}
