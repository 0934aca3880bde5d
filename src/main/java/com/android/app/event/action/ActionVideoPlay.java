package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.app.event.EventProcessor;
import com.android.app.ui.activity.VideoPlayerActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放视频，参数 id、url、progressBar；关闭后回传 umsapp://data/close-video {id,position,duration,state}
 */
public class ActionVideoPlay extends BaseAction {

    /**
     * Kept in a field so the callback can unregister its own registration once the result arrives.
     */
    private ActivityResultLauncher<Intent> launcher;

    public ActionVideoPlay(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", MapUtil.getString(protocolParam, "id"));
        map.put("url", MapUtil.getString(protocolParam, "url"));
        map.put("progressBar", MapUtil.getString(protocolParam, "progressBar"));
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        IntentUtil.setData(intent, map);
        launcher = ((ComponentActivity) mContext).getActivityResultRegistry().register("init-video",
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Released before the early return, so the registration ends for every
                        // result delivered.
                        launcher.unregister();
                        Intent data = result.getData();
                        if (result.getResultCode() != 21 || data == null) return;
                        errMsg.put("id", data.getStringExtra("id"));
                        errMsg.put("position", data.getStringExtra("position"));
                        errMsg.put("duration", data.getStringExtra("duration"));
                        // state is read as a generic extra and turned into text, so a numeric
                        // value becomes a string and a missing one becomes "null".
                        errMsg.put("state", String.valueOf(data.getExtras().get("state")));
                        EventProcessor.getInstance().addAction("umsapp://data/close-video", errMsg, mContext);
                    }
                });
        launcher.launch(intent);
    }
}
