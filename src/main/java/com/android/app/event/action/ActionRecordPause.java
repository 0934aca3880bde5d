/*
 * Pauses the current recording on the shared AudioRecord4wav instance without sending any result
 * back to the page.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.manager.audio.AudioRecord4wav;

/**
 * 暂停录音
 */
public class ActionRecordPause extends BaseAction {

    public ActionRecordPause(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        AudioRecord4wav.getInstance().pauseRecord();
    }
}
