/*
 * Feeds audio into the WebRtcVoe engine under mChannel. onCreate creates a decoder channel after
 * the base setup, and onDestroy releases it after the base teardown. Both data entry points push
 * bytes into that channel.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class AudioDecoderAndroid extends AudioDecoder {

	public AudioDecoderAndroid(int channel) {
		super(channel);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		WebRtcVoe.createDecChannel( mChannel );
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		WebRtcVoe.releaseDecChannel( mChannel );
	}

	@Override
	public void onDataIn( InputBufferData data) {
		// Buffer data is always read from offset 0 for data.len bytes.
		WebRtcVoe.putDecData(data.buffer, 0, data.len , mChannel);
	}
	
	
	@Override
	public void onData(byte[] data, int offset, int len){
		WebRtcVoe.putDecData(data, offset, len, mChannel);
	}

}
