/*
 * Parses a title and content from the object at construction, shows them in a confirm dialog on
 * render, and replies with confirm true or false depending on the button pressed.
 */
package com.android.app.event.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.android.app.event.EventProcessor;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 点击标题，询问：对象 {title,content}，弹出确认框，回传 umsapp://data/header-detail {confirm}
 */
public class ActionHeaderDetail extends BaseAction {

    private Map<String, Object> detail;

    public ActionHeaderDetail(String actionString, Context context, Object object) {
        super(actionString, context);
        // The object is turned into text and parsed as JSON, so either a JSON string or an object
        // whose toString is JSON works.
        detail = JSON.parseObject(String.valueOf(object), Map.class);
    }

    @Override
    public void render() {
        // AlertDialog needs an Activity context to show; closing the dialog with the back key
        // presses no button, so no reply is sent.
        new AlertDialog.Builder(mContext)
                .setTitle(MapUtil.getString(detail, "title"))
                .setMessage(MapUtil.getString(detail, "content"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .show();
    }

    private void answer(boolean confirm) {
        errMsg.put("confirm", confirm);
        EventProcessor.getInstance().addAction("umsapp://data/header-detail", errMsg, mContext);
    }
}
