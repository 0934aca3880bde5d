/*
 * Video decoder built from an explicit size, frame rate and view; its onDataIn passes each buffer
 * on to the base class handling unchanged.
 */
package com.weldenor.media.decoder;

import android.view.View;

import com.weldenor.media.base.impl.InputBufferData;

import java.util.concurrent.ArrayBlockingQueue;

public class VideoDecoderAndroidAsync extends VideoDecoder {
	// 缓冲区
	private ArrayBlockingQueue mArrayBlockingQueue;
	private static final int CACHE_BUFFER_SIZE = 8;

	public VideoDecoderAndroidAsync(int width, int height, int frameRate, View view) {
		super(width, height, frameRate, view);
	}

	@Override
	public void onDataIn( InputBufferData data) {
		super.onDataIn( data);

	}
}
