package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.manager.audio.AudioRecord4wav;

import java.io.File;

/**
 * 结束录音，回传 umsapp://data/finish-sound-record {url,duration}
 */
public class ActionRecordFinish extends BaseAction {

    public ActionRecordFinish(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        File file = AudioRecord4wav.getInstance().finishRecord();
        // A null file means there was nothing to finish; the failure payload carries errcode "-1"
        // and errmsg "no record".
        if (file == null) {
            errMsgFail.put("errmsg", "no record");
            EventProcessor.getInstance().addAction("umsapp://data/finish-sound-record", errMsgFail, mContext);
            return;
        }
        // On success the page gets the absolute file path and the duration computed from that
        // file.
        errMsg.put("url", file.getAbsolutePath());
        errMsg.put("duration", AudioRecord4wav.getDuration(file));
        EventProcessor.getInstance().addAction("umsapp://data/finish-sound-record", errMsg, mContext);
    }
}
