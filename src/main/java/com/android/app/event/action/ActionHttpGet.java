/*
 * Performs an HTTP GET for a url carried in the action string and forwards the result to the event
 * processor. render parses the action with BasicProtocol, keeps the url in a field and starts the
 * request through OkHttpAnsy. The handler later adds that url to the result map so the reply names
 * the request it answers.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * Http Get方式请求数据
 */
public class ActionHttpGet extends BaseAction {
    /**
     * Written by render before the request is sent and read back by the callback when the result
     * arrives.
     */
    private String requestUrl;// 请求URL

    public ActionHttpGet(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Protocol.setGlobalContext(mContext);
        BasicProtocol protocol = new BasicProtocol(actionString);
        Map<String, String> protocolParam = protocol.getParams();
        requestUrl = MapUtil.getString(protocolParam, "url");
        OkHttpAnsy.getInstance(mContext);
        OkHttpAnsy.doGet(requestUrl, requestDataHandler);
    }

    /**
     * 请求结果回调
     */
    private HttpHandler requestDataHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {
            // 注意异常和 网络连接问题处理
            Map<String, String> resultData = (Map<String, String>) msg.obj;
            // A null message object still produces a reply: an empty map that holds only the url.
            if (resultData == null) {
                resultData = ObjectFactory.newHashMap();
            }
            resultData.put("url", requestUrl);
            EventProcessor.getInstance().addAction("umsapp://data/http-get", resultData, mContext);
        }
    };
}
