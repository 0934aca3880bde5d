/*
 * Plays the audio at the url parameter through the shared AudioRecord4wav instance, after setting
 * this action's context as the global Protocol context.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.app.global.Protocol;
import com.android.app.manager.audio.AudioRecord4wav;
import com.android.util.MapUtil;

/**
 * 播放音频，参数 url
 */
public class ActionAudioPlay extends BaseAction {

	public ActionAudioPlay(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		Protocol.setGlobalContext(mContext);
		// The url is read from a fresh BasicProtocol parse of actionString, not from
		// protocolParam.
		String url = MapUtil.getString(
			new BasicProtocol(actionString).getParams(), "url");
		AudioRecord4wav.getInstance().playAudio(url);
	}
}
