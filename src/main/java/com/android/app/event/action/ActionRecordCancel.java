/*
 * Cancels the current recording through the shared AudioRecord4wav instance; nothing is reported
 * back to the page.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.manager.audio.AudioRecord4wav;

/**
 * 取消录音，录音文件删除
 */
public class ActionRecordCancel extends BaseAction {

    public ActionRecordCancel(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        AudioRecord4wav.getInstance().cancelRecord();
    }
}
