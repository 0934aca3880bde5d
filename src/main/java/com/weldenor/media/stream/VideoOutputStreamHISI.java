/*
 * Uses a HISI capture and HISI encoders whose channel numbers are tied to the camera. Camera 0
 * allocates channels 0, 2 and 4, and camera 1 builds an encoder only on channel 1. When camera 1's
 * encoder is created with HDMI audio enabled, this object registers as the HDMI audio listener,
 * and release stops that input. Incoming HDMI audio is mixed with the microphone and can also be
 * appended to a file.
 */
package com.weldenor.media.stream;

import android.os.Environment;
import android.view.View;

import com.weldenor.media.capture.VideoCaptureHISI;
import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderHISI;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.audio.IAudioControl;
import com.weldenor.webrtcvoe.WebRtcVoe;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoOutputStreamHISI extends VideoOutputStream implements IAudioControl.IAudioStreamListener {
	
	/**
	 * Set in the constructor, after init has already run from the superclass constructor.
	 */
	private boolean bHDMIAudio = false;
	private boolean bUseIFrame = false;
	
	public VideoOutputStreamHISI(int cameraID,  int displayRotation, View textureView, Config config, boolean hdmiAudio, boolean IFrame) {
		super(cameraID, displayRotation, textureView, config);
		bHDMIAudio = hdmiAudio;
		bUseIFrame = IFrame;
	}
	
	@Override
	protected void init(int cameraID, int displayRotation, View textureView) {
		// Replaces the Android capture with a HISI capture built from the same arguments.
		mCapture = new VideoCaptureHISI(cameraID, displayRotation, textureView,mConfig.mCaptureCapture);
	}

	@Override
	protected void createOutputStreamAndroid(final StreamLevel config, final int bitrate, final long mediaID, boolean unused, NetManager nm,int postype) {
		OutputStream os = new OutputStream();
		// Every existing encoder is cast to VideoEncoderHISI to read its channel. Camera 0 uses
		// even channels, taking the first free one in the order 0, 2, 4.
		if (getCameraID() == 0) {
			boolean has0 = false;
			boolean has2 = false;
			boolean has4 = false;
			for (OutputStream out : mArray) {
				int ch = ((VideoEncoderHISI) out.mEncoder).getChannel();
				if (ch == 0) {
					has0 = true;
				} else if (ch == 2) {
					has2 = true;
				} else if (ch == 4) {
					has4 = true;
				}
			}
			int channel = 0;
			if (!has0) {
				channel = 0;
			} else if (!has2) {
				channel = 2;
			} else if (!has4) {
				channel = 4;
			} else {
				MLog.e("createOutputStream more than 3");
				return;
			}
			os.mEncoder = new VideoEncoderHISI(channel, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");
			MLog.d("createOutputStream channel=" + channel);
		} else if (getCameraID() == 1) {
			boolean has1 = false;
			boolean has3 = false;
			boolean has5 = false;
			for (OutputStream out : mArray) {
				int ch = ((VideoEncoderHISI) out.mEncoder).getChannel();
				if (ch == 1) {
					has1 = true;
				} else if (ch == 3) {
					has3 = true;
				} else if (ch == 5) {
					has5 = true;
				}
			}
			int channel = 0;
			// only channel 1 gets an encoder on this camera; 3 and 5 are just reported
			if (!has1) {
				channel = 1;
				os.mEncoder = new VideoEncoderHISI(channel, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");
				MLog.d("createOutputStream channel=" + channel);
				// HDMI audio starts only when channel 1 is taken, so it starts once per stream on
				// that channel.
				if (bHDMIAudio) {
					startHDMIAudio();
				}
			} else if (!has3) {
				channel = 3;
				MLog.d("createOutputStream channel=" + channel);
				return;
			} else if (!has5) {
				channel = 5;
				MLog.d("createOutputStream channel=" + channel);
				return;
			} else {
				MLog.e("createOutputStream more than 3");
				return;
			}
		}
		if (os.mEncoder != null) {
			// Applies the key-frame setting passed to the constructor.
			os.mEncoder.setUseIFrame(bUseIFrame);
		}
		os.mSender = new DistSenderDD(mediaID, 1,  config.getFps(),  config.getWidth(),  config.getHeight(), 0,
				bitrate,105,nm);
		
		((VideoEncoderHISI) os.mEncoder).link((DistSenderDD) os.mSender, 0);

		os.create(config);
		mArray.add(os);
	}
	
	@Override
	protected StreamLevel getStreamLevel(StreamLevel level,int bitrate) {
		// The first argument is true only for camera 0.
		return mConfig.mStreamConfig.getStreamLevelByBitrate(getCameraID() == 0,level, bitrate);
	}
	
	@Override
	public void releaseOutStream(long mid) {
		super.releaseOutStream(mid);
	}
	
	@Override
	public void release() {
		super.release();
		// HDMI audio is stopped only for camera 1 with the flag set, which mirrors where it was
		// started.
		if (getCameraID() == 1 && bHDMIAudio) {
			stopHDMIAudio();
		}
	}
	
	protected int getSupportMaxChn() {
		// Raises the stream cap used by startUpStream from 2 to 3.
		return 3;
	}
	
	private void startHDMIAudio() {
		// The listener is registered before input starts. On stop the order is reversed.
		Weldenor.getIAudioControl().setHDMIAudioStreamListener(this);
		
		Weldenor.getIAudioControl().startAudioInputFromHDMI();
	}
	
	private void stopHDMIAudio() {
		
		Weldenor.getIAudioControl().stopAudioInputFromHDMI();
		Weldenor.getIAudioControl().setHDMIAudioStreamListener(null);
	}
	
	
	/**
	 * Lazily opened dump file for HDMI audio. It stays open while dumping is enabled.
	 */
	private FileOutputStream fos = null;

	@Override
	public void onAudioStreamData(byte[] data, int offset, int len) {
		// While saving is enabled, the first chunk opens a new timestamped file in append mode and
		// each chunk is written to it. When saving is turned off, the file is closed and cleared,
		// so the next enable starts a new file.
		if (MLog.isSave3519Audio()) {
			if (fos == null) {
				try {
					fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_HDMI_" + System.currentTimeMillis() + ".opus", true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.write(data, offset, len);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = null;
			}
		}
		// Runs for every chunk, whether or not the file step succeeded.
		WebRtcVoe.putExtChannelMixWithMic(data, len);
	}

}
