/*
 * Turns phone call broadcasts into web events: outgoing-call broadcasts are only logged, and for
 * any other broadcast the current call state is read from TelephonyManager. When that state is
 * off-hook and an IWebEvent was given to the constructor, a "notify.media.hangup" JSON-RPC
 * notification with status "lost" is pushed to it. Idle and ringing states are only logged.
 */
package com.weldenor.browser.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.weldenor.browser.ui.IWebEvent;
import com.weldenor.common.Logger.LogUtil;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneStateReceiver.class.getSimpleName();
    /**
     * Null is allowed; an off-hook state is then logged but nothing is pushed.
     */
    IWebEvent webEvent = null;

    public PhoneStateReceiver(IWebEvent webEvent) {
        this.webEvent = webEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Every action other than a new outgoing call reaches the call-state check, whatever that
        // action is.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            LogUtil.d(TAG, "ACTION_NEW_OUTGOING_CALL 拨号...");
            //如果是拨打电话
        } else {
            //如果是来电
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    //TelephonyManager:提供设备上获取通信服务信息的入口级类
            if (tm != null) {
                // The state comes from the phone service when the broadcast arrives, not from the
                // intent, so two broadcasts during one off-hook call each push the event.
                switch (tm.getCallState()) {
                    //空闲状态, 无任何活动
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogUtil.d(TAG, "**********************CALL_STATE_IDLE!!!!**********************");
                        break;
                    //摘机(接听或拨出)状态
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (webEvent != null) {
                            LogUtil.d(TAG, "notify web hangupDial  --- native");
                            String data = "{\n" +
                                    "  \"method\":\"notify.media.hangup\",\n" +
                                    "  \"params\":{\n" +
                                    "    \"status\":\"lost\"\n" +
                                    "  }\n" +
                                    "}";
                            webEvent.pushEvent(data);
                        }
                        LogUtil.d(TAG, "**********************CALL_STATE_OFFHOOK!!!!**********************");
                        break;
                    //来电响铃状态
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogUtil.d(TAG, "**********************CALL_STATE_IDLE!!!!**********************");
                        break;
                }
            }
        }
    }
}
