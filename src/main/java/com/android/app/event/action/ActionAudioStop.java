/*
 * Stops audio playback on the shared AudioRecord4wav instance, after registering this action's
 * context as the global Protocol context.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.global.Protocol;
import com.android.app.manager.audio.AudioRecord4wav;

/**
 * 关闭音频播放
 */
public class ActionAudioStop extends BaseAction {

	public ActionAudioStop(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		Protocol.setGlobalContext(mContext);
		AudioRecord4wav.getInstance().stopPlayAudio();
	}
}
