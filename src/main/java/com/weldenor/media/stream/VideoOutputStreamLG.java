/*
 * Camera video output stream that keeps the behaviour of its VideoOutputStreamIPC parent but uses
 * a VideoCaptureLG capture and allows up to three channels. Stream creation passes every argument
 * straight to the parent.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.capture.VideoCaptureLG;
import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStreamLG extends VideoOutputStreamIPC {
	public VideoOutputStreamLG(int useCam, int rotation, View view, Config config) {
		super(useCam, rotation, view, config);
	}

	protected void init(int useCam, int rotation, View view) {
		super.init(useCam, rotation, view);
		// Assigned after super.init, so this capture replaces any mCapture the parent set there.
		mCapture = new VideoCaptureLG(useCam, rotation, view);
	}

	@Override
	protected void createOutputStreamAndroid(StreamLevel local_level, int bitrate, long mid,
			boolean canPPS, NetManager mNM, int vCodecID) {
		super.createOutputStreamAndroid(local_level, bitrate, mid, canPPS,mNM, vCodecID);
	}

	@Override
	protected int getSupportMaxChn() {
		return 3;
	}



}
