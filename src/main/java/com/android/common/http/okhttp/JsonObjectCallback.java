/*
 * Adapts an OkHttp callback to a HttpHandler. The handler is told a request started as soon as the
 * callback is built, and every outcome ends with a message posted to it followed by
 * onHttpResponse. A failure posts what 5 with no object. A response first copies any Access-Token
 * header into HttpConfig, then parses the body as a JSON map and posts it as what 1 through
 * onReturnData, which subclasses can override.
 */
package com.android.common.http.okhttp;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.common.http.HttpConfig;
import com.android.common.http.HttpHandler;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JsonObjectCallback implements Callback {

    public static final int TASK_NOTIFY_DATA_RESPONSE = 1;
    public static final int TASK_NOTIFY_TASK_ERROR_FAIL = 5;

    private HttpHandler httpHandler = null;


    public JsonObjectCallback(HttpHandler httpHandler) {
        this.httpHandler = httpHandler;
        // onHttpRequest fires inside the constructor, so the callback should be built only when
        // the call is about to be enqueued.
        httpHandler.onHttpRequest();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        notifyUIObject(TASK_NOTIFY_TASK_ERROR_FAIL, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        //保存响应头中的Access-Token
        for (String s : response.headers().names()) {
            MyLog.d("header:" + s + " = " + response.headers().get(s));
            // The match ignores case, and the value is stored under both "Access-Token" and
            // "token" so later requests carry it under either name.
            if ("Access-Token".equalsIgnoreCase(s)) {
                String value = response.headers().get(s);
                HttpConfig.addHeader("Access-Token", value);
                HttpConfig.addHeader("token", value);
            }
        }
        // OkHttp lets a response body be read only once, so the text is kept here for the checks
        // below.
        String jsonStr = response.body().string();
        if (!"".equals(jsonStr)) {
            try {
                Map<String,Object> rs = JSON.parseObject(jsonStr, Map.class);
                onReturnData(rs);
            }catch (Exception e) {
                // A body that is not a JSON object, like an empty body, still yields an empty map,
                // so what 1 always carries a map and never null.
                onReturnData(ObjectFactory.newHashMap());
            }
        } else {
            onReturnData(ObjectFactory.newHashMap());
        }
    }

    protected void onReturnData(Object returnObj) {
        notifyUIObject(TASK_NOTIFY_DATA_RESPONSE, returnObj);
    }

    public void notifyUIObject(int what, Object returnObj) {
        MyLog.d("Task END...----....---....---->>>>notifyUI Object");
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            // Android's Handler compares the object by identity and treats a null object as
            // matching any pending message of that what, so a failure is not queued twice.
            // onHttpResponse still runs either way.
            if (!httpHandler.hasMessages(what, returnObj)) {
                Message msg = httpHandler.obtainMessage(what, returnObj);
                httpHandler.sendMessage(msg);
            }
            httpHandler.onHttpResponse();
        }
    }

    public void notifyUIObjectDelay(int what, Object returnObj) {
        MyLog.d("Task END...----....---....---->>>>notifyUI Object Delay" + returnObj);
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            if (!httpHandler.hasMessages(what, returnObj)) {
                httpHandler.sendMessageDelayed(httpHandler.obtainMessage(what, returnObj), 200L);
            }
            httpHandler.onHttpResponse();
        }
    }
}
