/*
 * Shows a reminder passed in the "alertMsg" intent extra as a dialog that can only be left through
 * its single button, while the PlayAlertMusic service plays the default ringtone. When the button
 * is pressed and the "loginFlag" preference is true, confirmRemind confirms the reminder to the
 * server. Otherwise saveAlertId queues its id locally. Both paths then stop the service and finish
 * the activity.
 */
package com.android.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.android.app.global.UrlData;
import com.android.app.service.PlayAlertMusic;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class AlertDlg extends Activity {
    /**
     * Value of "errcode" that confirmRemindHandler compares against to decide success.
     */
    private final String HTTP_OK = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动服务 播放一遍默认铃声
        Intent alertMusicIntent = new Intent(AlertDlg.this, PlayAlertMusic.class);
        startService(alertMusicIntent);
        String alertMsgStr = getIntent().getStringExtra("alertMsg");
        // The extra is read as a JSON object, and only its "title", "content" and "alertId" keys
        // are used below.
        final Map<String, Object> alertMap = JSON.parseObject(alertMsgStr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MapUtil.getString(alertMap, "title"));
        builder.setMessage(MapUtil.getString(alertMap, "content"));
        String cancel = getResources().getString(R.string.remind_sure);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (MyManager.getMyPreference().read("loginFlag", false)) {
                    confirmRemind(alertMap);
                } else {
                    saveAlertId(alertMap);
                }
                // A fresh Intent naming the same service class is enough to stop the instance
                // started in onCreate.
                Intent alertMusicIntent = new Intent(AlertDlg.this, PlayAlertMusic.class);
                stopService(alertMusicIntent);
                AlertDlg.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        //设置不可屏蔽返回键不可点击区域内部消失
        dialog.setOnKeyListener(keylistener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Unconfirmed ids are kept as one comma-separated string. With "a1" stored and alertId "a2",
     * the value becomes "a1,a2". With nothing stored, it is just "a2".
     */
    private void saveAlertId(Map<String, Object> alertMap) {
        String alertId = MapUtil.getString(alertMap, "alertId");
        String inputText = MyManager.getMyPreference().read("alertId", "");
        if (!TextUtils.isEmpty(inputText)) {
            StringBuffer sb = new StringBuffer(inputText);
            sb.append(",").append(alertId);
            MyManager.getMyPreference().write("alertId", sb.toString());
        } else {
            MyManager.getMyPreference().write("alertId", alertId);
        }
    }


    // 触发推送成功后确认提醒
    private void confirmRemind(Map<String, Object> alertMap) {
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("alertId", MapUtil.getString(alertMap, "alertId"));
        String url = (String) UrlData.getUrlData().get("ALERT_CONFIRM");
        OkHttpAnsy okHttpAnsy = OkHttpAnsy.getInstance(this);
        // The reply arrives asynchronously in confirmRemindHandler, and the activity finishes
        // right after this call without waiting for it.
        okHttpAnsy.doPost(url, params, confirmRemindHandler);
    }

    private BaseHttpHandler confirmRemindHandler = new BaseHttpHandler() {

        @Override
        public void onMessageHandle(Message msg) {
            Map<String, Object> maps = (Map<String, Object>) msg.obj;
            String code = MapUtil.getString(maps, "errcode");
            boolean isSuccess = HTTP_OK.equals(code);
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }


    //屏蔽返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

            // Consumes only the first back-key event, where the repeat count is 0. Other keys and
            // repeated back events return false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

}
