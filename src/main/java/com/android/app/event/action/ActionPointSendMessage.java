/*
 * Builds a single-chat text message to the memberId parameter under the app's JMessage target key,
 * attaches a completion callback and sends it. It then replies on point-send-message with success
 * or the error text.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.custom.MainApp;
import com.android.util.MapUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 分享给指定的一个人：参数 memberId、content，以 IM 单聊消息发送；回传 umsapp://data/point-send-message
 */
public class ActionPointSendMessage extends BaseAction {

    public ActionPointSendMessage(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Message message = JMessageClient.createSingleTextMessage(MapUtil.getString(protocolParam, "memberId"),
                MainApp.getApp().getJushTargetKey(), MapUtil.getString(protocolParam, "content"));
        // The callback is attached before sendMessage so the completion is not missed.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                // Code 0 means the message was sent; any other code replies through errMsgFail
                // with the SDK message.
                if (code == 0) {
                    EventProcessor.getInstance().addAction("umsapp://data/point-send-message", errMsg, mContext);
                } else {
                    errMsgFail.put("errmsg", msg);
                    EventProcessor.getInstance().addAction("umsapp://data/point-send-message", errMsgFail, mContext);
                }
            }
        });
        JMessageClient.sendMessage(message);
    }
}
