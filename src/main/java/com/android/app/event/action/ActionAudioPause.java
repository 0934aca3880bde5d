/*
 * Pauses audio playback on the shared AudioRecord4wav instance, after registering this action's
 * context as the global Protocol context.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.global.Protocol;
import com.android.app.manager.audio.AudioRecord4wav;

/**
 * 音频暂停
 */
public class ActionAudioPause extends BaseAction {

	public ActionAudioPause(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		Protocol.setGlobalContext(mContext);
		AudioRecord4wav.getInstance().pausePlayAudio();
	}

}
