/*
 * Starts or resumes recording on the shared AudioRecord4wav instance with this context; no result
 * is sent back.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.manager.audio.AudioRecord4wav;

/**
 * 开始（或暂停后继续）录音
 */
public class ActionRecordStart extends BaseAction {

    public ActionRecordStart(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        AudioRecord4wav.getInstance().startRecord(mContext);
    }
}
