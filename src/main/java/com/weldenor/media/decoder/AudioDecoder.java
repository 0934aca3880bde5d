/*
 * Base for audio decoder nodes: holds the channel number that subclasses use to address the native
 * engine, and its onData does nothing.
 */
package com.weldenor.media.decoder;

import com.weldenor.media.base.impl.ModuleBBNode;

public class AudioDecoder extends ModuleBBNode {
	
	protected int mChannel;
	
	public AudioDecoder( int channel ) {
		mChannel = channel;
	}
	
	public int getChannel(){
		return mChannel;
	}

	public void setChannel(int mChannel) {
		this.mChannel = mChannel;
	}

	public void onData( byte[] data, int offset, int len) {}
}
