package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.app.event.EventProcessor;
import com.android.util.MapUtil;

/**
 * 录视频，参数 duration（秒）；回传 umsapp://data/video-record {url}
 */
public class ActionVideoRecord extends BaseAction {

    private ActivityResultLauncher<Intent> launcher;

    public ActionVideoRecord(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        String duration = MapUtil.getString(protocolParam, "duration");
        // duration is in seconds: "15" limits recording to 15 seconds, an empty value sets no
        // limit, and text that is not an integer makes parseInt throw.
        if (!"".equals(duration)) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Integer.parseInt(duration));
        }
        // Registered just before launching; mContext must be a ComponentActivity.
        launcher = ((ComponentActivity) mContext).getActivityResultRegistry().register("video-record",
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.unregister();
                        // Both the result intent and its URI must be present before anything is
                        // sent.
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                                && result.getData().getData() != null) {
                            errMsg.put("url", result.getData().getData().toString());
                            EventProcessor.getInstance().addAction("umsapp://data/video-record", errMsg, mContext);
                        }
                    }
                });
        launcher.launch(intent);
    }
}
