/*
 * Output stream for screen content with no camera capture; init only stores the camera ID that
 * getCameraID returns. Each created stream pairs a VideoEncoderLGScreen built from the stored
 * Context with a DistSenderDD sized from the StreamLevel, links the encoder to the sender on slot
 * 0, and adds the pair to the shared mArray.
 */
package com.weldenor.media.stream;

import android.content.Context;
import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderLGScreen;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStreamLGScreen extends VideoOutputStream {
	protected final String TAG = getClass().getSimpleName();

	private Context mContext;
	private int mCameraID;

	public VideoOutputStreamLGScreen(int useCam, Config config, Context context) {
		// Rotation 0 and a null view go to the base constructor, and init here ignores both.
		super(useCam, 0, null, config);
		mContext = context;

	}

	protected void init(int useCam, int rotation, View view) {
		mCameraID = useCam;
	}


	protected void createOutputStreamAndroid(StreamLevel local_level, int bitrate, long mid,boolean canPPS, NetManager netManager, int vCodecID) {

		OutputStream mOutputStream = new OutputStream();
		mOutputStream.mEncoder = new VideoEncoderLGScreen(mContext);
		mOutputStream.mSender = new DistSenderDD(mid, 1, local_level.getFps(), local_level.getWidth(), local_level.getHeight(), 0, bitrate, 105, netManager);

		((VideoEncoderLGScreen) mOutputStream.mEncoder).link((DistSenderDD) mOutputStream.mSender, 0);

		mOutputStream.create(local_level);
		mArray.add(mOutputStream);
	}

	@Override
	public int getCameraID() {
		return mCameraID;
	}
}
