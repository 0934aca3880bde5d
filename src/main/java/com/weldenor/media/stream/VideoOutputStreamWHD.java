/*
 * Camera output stream built on a VideoCaptureWHD capture and allowing up to three channels. Each
 * created stream chooses its encoder from the level's target, wires capture, encoder and a
 * DistSenderDD together, and stores the result in mArray.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.capture.VideoCaptureWHD;
import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderBase;
import com.weldenor.media.encoder.VideoEncoderFFmpegWHD;
import com.weldenor.media.encoder.VideoEncoderWHD;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStreamWHD extends VideoOutputStream {
	public VideoOutputStreamWHD(int useCam, int rotation, View view, Config config) {
		super(useCam, rotation, view, config);
	}

	protected void init(int useCam, int rotation, View view) {
		// The rotation argument is replaced by 0, and mConfig is dereferenced here, so a null
		// config fails at this point.
		mCapture = new VideoCaptureWHD(useCam, 0, view, mConfig.mCaptureCapture);

	}


	protected void createOutputStreamAndroid(StreamLevel local_level, int bitrate, long mid,boolean canPPS, NetManager netManager, int vCodecID) {
		OutputStream mOutputStream = new OutputStream();
		// A target of 50 or below selects the FFmpeg encoder and anything above selects
		// VideoEncoderWHD; for example, 50 picks FFmpeg and 51 picks VideoEncoderWHD.
		if (local_level.getTarget() <= 50) {
			mOutputStream.mEncoder = new VideoEncoderFFmpegWHD(local_level.getWidth(), local_level.getHeight(), bitrate, local_level.getFps());
		} else {
			mOutputStream.mEncoder = new VideoEncoderWHD(local_level.getWidth(), local_level.getHeight(), bitrate, local_level.getFps());
		}

		mOutputStream.mSender = new DistSenderDD(mid, 1, local_level.getFps(), local_level.getWidth(), local_level.getHeight(), 0, bitrate, 105, netManager);
		// The links run in both directions: capture to encoder, encoder back to capture on slot 1,
		// and encoder to sender on slot 0.
		mCapture.link((VideoEncoderBase) mOutputStream.mEncoder);
		((VideoEncoderBase) mOutputStream.mEncoder).link(mCapture, 1);
		((VideoEncoderBase) mOutputStream.mEncoder).link((DistSenderDD) mOutputStream.mSender, 0);

		mOutputStream.create(local_level);
		mArray.add(mOutputStream);
	}

	@Override
	protected int getSupportMaxChn() {
		return 3;
	}
}
