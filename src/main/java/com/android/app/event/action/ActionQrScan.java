package com.android.app.event.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.app.event.EventProcessor;

/**
 * 扫二维码：调用扫码程序，回传 umsapp://data/qr-scan {qrText}
 */
public class ActionQrScan extends BaseAction {

    /**
     * Held in a field so the callback can unregister the launcher it belongs to.
     */
    private ActivityResultLauncher<Intent> launcher;

    public ActionQrScan(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // mContext must be a ComponentActivity; the cast throws otherwise.
        launcher = ((ComponentActivity) mContext).getActivityResultRegistry().register("qr-scan",
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.unregister();
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            errMsg.put("qrText", result.getData().getStringExtra("SCAN_RESULT"));
                            EventProcessor.getInstance().addAction("umsapp://data/qr-scan", errMsg, mContext);
                        }
                    }
                });
        try {
            launcher.launch(new Intent("com.google.zxing.client.android.SCAN"));
        } catch (ActivityNotFoundException e) {
            // The launch never happened and the callback will not run, so the registration is
            // released here instead.
            launcher.unregister();
            errMsgFail.put("errmsg", "no scanner");
            EventProcessor.getInstance().addAction("umsapp://data/qr-scan", errMsgFail, mContext);
        }
    }
}
