package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.android.app.event.EventProcessor;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.logger.aspectj.TraceAspect;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: 支付Action
 */
public class ActionPay extends BaseAction {
    private static final String TAG = "ActionPay";
    private static final String TYPE_ALIPAY = "1";
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private String orderId;
    private String orderUrl;
    private String resultUrl;
    /**
     * Set in render and read in payV2 to switch the SDK to its sandbox environment.
     */
    private boolean isDev;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActionPay.java", ActionPay.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "render", "com.android.app.event.action.ActionPay", "", "", "", "void"), 42);
    }

    public ActionPay(String link, Context mContext) {
        super(link, mContext);
    }

    @Override
    public void render() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        TraceAspect.aspectOf().handleAction(point);
        super.render();
        String type = MapUtil.getString(protocolParam, "type");
        orderId = MapUtil.getString(protocolParam, "orderId");
        String domain = MapUtil.getString(protocolParam, "domain");
        String orderUri = MapUtil.getString(protocolParam, "orderUri");
        String resultUri = MapUtil.getString(protocolParam, "resultUri");
        String businessType = MapUtil.getString(protocolParam, "businessType");
        String appId = MapUtil.getString(protocolParam, "appId");
        isDev = MapUtil.getBoolean(protocolParam, "isDev");

        // Domain "D", orderUri "/o", businessType "b" and appId "a" give
        // "D/o?businessType=b&appId=a". Parts are joined without encoding, so a null part appears
        // as the text "null".
        orderUrl = domain + orderUri + "?businessType=" + businessType + "&appId=" + appId;
        resultUrl = domain + resultUri + "?businessType=" + businessType + "&appId=" + appId;
        // Any other type stops here, with no request and no pay action.
        if (TYPE_ALIPAY.equals(type)) {
            requestOrderInfo();
        }
    }

    /**
     * 向服务器申请签名订单信息
     *
     */
    private void requestOrderInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);//向服务器传递的参数列表
        // The response arrives later on orderHandler, so render returns before the payment starts.
        OkHttpAnsy.getInstance(mContext).doPost(orderUrl, paramsMap, orderHandler);
    }

    /**
     * 向服务器申请签名订单信息结果
     */
    private BaseHttpHandler orderHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> res = (Map<String, Object>) msg.obj;
            Map<String, Object> data = MapUtil.getMap(res, "data");
            // Expects a response shaped like {"data":{"orderStr":...}}.
            String orderStr = MapUtil.getString(data, "orderStr");
            payV2(orderStr);
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // This override adds only a toast, so no payment starts and it sends no pay action
            // itself.
            Toast.makeText(mContext, "创建订单失败", Toast.LENGTH_LONG).show();
        }
    };

    private void payV2(final String orderStr) {
        // Only isDev switches the environment, and this class has no call that switches it back.
        if (isDev){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast requires mContext to be an Activity.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderStr, true);
                Log.d(TAG, "run: result = " + result.toString());
                Log.d(TAG, result.toString());
                Message msg = new Message();
                // Matched by case 17 in mHandler.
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
     * Bound to the Looper of the thread that builds this action, so the result is handled there
     * rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = ( Map<String, String>) msg.obj;
                    String resultStatus = MapUtil.getString(resultMap,"resultStatus");
                    String memo = MapUtil.getString(resultMap,"memo");
                    // Only an exact "9000" is synced to the server; any other status, or a missing
                    // one, takes the else branch.
                    if (TextUtils.equals(resultStatus, "9000")){
                        // The whole result map, not only the status, is sent as one JSON string
                        // under "res".
                        String jsonResult =  JSON.toJSONString(resultMap);
                        syncOrderResult(jsonResult);
                    } else {
                        Toast.makeText(mContext, memo, Toast.LENGTH_SHORT).show();
                        // On this path the listener receives the raw SDK result map rather than
                        // server data.
                        EventProcessor.getInstance().addAction("umsapp://data/pay",resultMap,mContext);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void syncOrderResult(String jsonResult) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("res", jsonResult);
        OkHttpAnsy.getInstance(mContext).doPost(resultUrl, paramsMap, syncOrderHandler);
    }

    private BaseHttpHandler syncOrderHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> res = (Map<String, Object>) msg.obj;
            Map<String, Object> data = MapUtil.getMap(res, "data");

            // On success the listener receives the server's data map, so the two outcomes deliver
            // differently shaped maps.
            EventProcessor.getInstance().addAction("umsapp://data/pay",data,mContext);
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // This override adds only a toast and sends no pay action itself.
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
        }
    };
}
