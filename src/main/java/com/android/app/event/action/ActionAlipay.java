package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.app.event.EventProcessor;
import com.android.logger.aspectj.TraceAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActionAlipay extends BaseAction {
    private static final String TAG = "ActionAlipay";
    /**
     * Static descriptor for the execution of render, built once when the class loads and passed to
     * TraceAspect on every render.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private String actionStr;
    private String orderStr;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActionAlipay.java", ActionAlipay.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "render", "com.android.app.event.action.ActionAlipay", "", "", "", "void"),
                29);
    }

    public ActionAlipay(String link, Context mContext) {
        super(link, mContext);
        actionStr = link;
    }

    @Override
    public void render() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        TraceAspect.aspectOf().handleAction(point);
        super.render();
        int startIndex = -1;
        if (actionStr.contains("orderStr=")) {
            startIndex = actionStr.indexOf("orderStr=");
        }
        int endIndex = -1;
        if (actionStr.contains("&schemeStr")) {
            endIndex = actionStr.indexOf("&schemeStr");
        }
        if (startIndex != -1 && endIndex != -1) {
            // Takes the text between "orderStr=" and the first "&schemeStr":
            // "x?orderStr=abc&schemeStr=y" yields "abc". If either marker is missing, no payment
            // starts, and the value is passed on without URL-decoding.
            orderStr = actionStr.substring(startIndex + "orderStr=".length(), endIndex);
            payV2(orderStr);
        }
    }

    private void payV2(final String orderStr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast requires mContext to be an Activity.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderStr, true);
                Log.d(TAG, "run: result = " + result.toString());
                Log.d(TAG, result.toString());
                Message msg = new Message();
                // The same value is matched in mHandler to recognise this result.
                msg.what = 17;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * action, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    // The listener gets the raw SDK result map; no status check is made here.
                    EventProcessor.getInstance().addAction("umsapp://data/alipay", resultMap, mContext);
                    break;
                default:
                    break;
            }
        }

    };

}
