/*
 * Screen-capture output stream backed by a MediaProjection, supporting a single channel. Each
 * created stream pairs a VideoEncoderScreen producing "video/avc" at the level's size, fps and the
 * given bitrate with a DistSenderDD, links them on slot 0, and stores the pair in mArray. When a
 * stream config exists, the level is chosen from it by bitrate.
 */
package com.weldenor.media.stream;

import android.media.projection.MediaProjection;
import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderScreen;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStreamScreen extends VideoOutputStream {
	protected final String TAG = getClass().getSimpleName();
	private MediaProjection projection;
	private int mCameraID;

	public VideoOutputStreamScreen(int useCam, MediaProjection p, Config config) {
		super(useCam, 0, null, config);
		projection = p;
	}

	protected void init(int useCam, int rotation, View view) {
		mCameraID = useCam;
	}


	protected void createOutputStreamAndroid(StreamLevel local_level, int bitrate, long mid,boolean canPPS, NetManager netManager, int vCodecID) {

		OutputStream mOutputStream = new OutputStream();
		mOutputStream.mEncoder = new VideoEncoderScreen(projection,
				local_level.getWidth(), local_level.getHeight(), bitrate,
				local_level.getFps(), "video/avc");
		mOutputStream.mSender = new DistSenderDD(mid, 1, local_level.getFps(), local_level.getWidth(), local_level.getHeight(), 0, bitrate, 105, netManager);
		mOutputStream.mEncoder.link((DistSenderDD) mOutputStream.mSender, 0);

		mOutputStream.create(local_level);
		mArray.add(mOutputStream);
	}

	@Override
	protected StreamLevel getStreamLevel(StreamLevel local_level, int bitrate) {
		// With no config or no stream config the requested level is used unchanged; otherwise
		// getStreamLevelByBitrate picks it, with false as the first argument.
		if ((mConfig == null) || (mConfig.mStreamConfig == null)) {
			return local_level;
		} else {
			return mConfig.mStreamConfig.getStreamLevelByBitrate(false,
					local_level, bitrate);
		}
	}

	@Override
	protected int getSupportMaxChn() {
		return 1;
	}

	@Override
	public int getCameraID() {
		return mCameraID;
	}
}
