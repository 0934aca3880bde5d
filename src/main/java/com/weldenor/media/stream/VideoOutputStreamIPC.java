/*
 * Drives IPC encoders directly, without creating a camera capture, so mCapture stays null and the
 * inherited capture steps are skipped. Each new uplink gets a fixed encoder channel chosen by
 * postype and is linked only to its sender. getCameraID reports the ID stored during construction.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderIPC;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStreamIPC extends VideoOutputStream {
	/**
	 * Declared again here, so methods in this class log under this field.
	 */
	protected final String TAG = getClass().getSimpleName();

	public VideoOutputStreamIPC(int cameraID, int displayRotation, View textureView, Config config) {
		super(cameraID, displayRotation, textureView, config);
	}

	/**
	 * No initializer, so the value set by init during the superclass constructor is kept.
	 */
	private int mCameraID;
	@Override
	protected void init(int cameraID, int displayRotation, View textureView) {
		// no capture is created here, only the camera id is kept
		mCameraID = cameraID;

	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	protected void createOutputStreamAndroid(final StreamLevel config, final int bitrate, final long mediaID, boolean unused, NetManager nm, int postype) {
		MLog.d(TAG,"createOutputStreamAndroid level" + config);
		OutputStream os = new OutputStream();
		// postype 0 may use only channel 1. If another stream already holds it, nothing is
		// created.
		if (postype == 0) {
			boolean has1 = false;
			for (OutputStream out : mArray) {
				int ch = ((VideoEncoderIPC) out.mEncoder).getChannel();
				if (ch == 1) {
					has1 = true;
				}
			}
			int channel = 0;
			if (!has1) {
				channel = 1;
				os.mEncoder = new VideoEncoderIPC(channel, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");

				MLog.d(TAG,"createOutputStream channel=" + channel);
			} else {
				return;
			}
		}else{
				// Any other postype takes channel 0 first and then channel 2.
				boolean has0 = false;
				boolean has2 = false;
				for (OutputStream out : mArray) {
					int ch = ((VideoEncoderIPC) out.mEncoder).getChannel();
					if (ch == 0) {
						has0 = true;
					} else if (ch == 2) {
						has2 = true;
					}
				}
				int channel = 0;
				if (!has0) {
					channel = 0;
				} else if (!has2) {
					channel = 2;
				} else {
					MLog.e(TAG,"createOutputStream more than 3");
					return;
				}
				os.mEncoder = new VideoEncoderIPC(channel, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");

				MLog.d(TAG,"createOutputStream channel=" + channel);
		}
		
		if(os.mEncoder == null)
			return;

		os.mSender = new DistSenderDD(mediaID, 1, config.getFps(), config.getWidth(), config.getHeight(),0,
				bitrate,105,nm);
		((VideoEncoderIPC) os.mEncoder).link((DistSenderDD) os.mSender,0);

		os.create(config);
		mArray.add(os);
	}
	@Override
	public int getCameraID() {
		// Answered from the stored ID because there is no capture to ask.
		return mCameraID;
	}

	protected int getSupportMaxChn() {
		return 3;
	}
}
