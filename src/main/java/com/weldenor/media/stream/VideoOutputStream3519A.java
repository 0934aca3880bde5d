/*
 * Selects a hardware encoder channel for each new uplink on camera 0 and wires it straight to a
 * network sender, with no link to the capture. Tall or postype 2 streams take the single channel
 * 3, and the others take the lowest free of channels 0, 1 and 2. Camera 1 is refused.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoderHISI;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

public class VideoOutputStream3519A extends VideoOutputStreamHISI {
	
	public VideoOutputStream3519A(int cameraID,  int displayRotation, View textureView, Config config) {
		// Both the HDMI audio and key-frame flags are fixed to false.
		super(cameraID, displayRotation, textureView, config, false, false);
	}

	@Override
	protected void createOutputStreamAndroid(final StreamLevel config, final int bitrate, final long mediaID, boolean isHardware, NetManager nm, int postype) {
		OutputStream os = new OutputStream();
		if (getCameraID() == 0) {
			// A height above 1080, or postype 2, needs channel 3. If an existing stream already
			// holds it, creation stops silently.
			if (config.getHeight() > 1080 || postype == 2) {
				for (OutputStream out : mArray) {
					if (((VideoEncoderHISI) out.mEncoder).getChannel() == 3) {
						return;
					}
				}
				os.mEncoder = new VideoEncoderHISI(3, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");
				MLog.d("createOutputStream channel=3");
			} else {
				boolean has0 = false;
				boolean has1 = false;
				boolean has2 = false;
				for (OutputStream out : mArray) {
					int ch = ((VideoEncoderHISI) out.mEncoder).getChannel();
					if (ch == 0) {
						has0 = true;
					} else if (ch == 1) {
						has1 = true;
					} else if (ch == 2) {
						has2 = true;
					}
				}
				// Picks the lowest free channel. For example, with 0 and 2 taken, channel 1 is
				// chosen.
				int channel = 0;
				if (!has0) {
					channel = 0;
				} else if (!has1) {
					channel = 1;
				} else if (!has2) {
					channel = 2;
				} else {
					MLog.e("createOutputStream more than 3");
					return;
				}
				os.mEncoder = new VideoEncoderHISI(channel, config.getWidth(), config.getHeight(), bitrate, config.getFps(), "video/avc");
				MLog.d("createOutputStream channel=" + channel);
			}
		} else if (getCameraID() == 1) {
			MLog.e("cameraID 1 not support");
			return;
		}
		os.mSender = new DistSenderDD(mediaID, 1,  config.getFps(),  config.getWidth(),  config.getHeight(), 0,
				bitrate,105,nm);
		((VideoEncoderHISI) os.mEncoder).link((DistSenderDD) os.mSender, 0);
		os.create(config);
		mArray.add(os);
	}
}
