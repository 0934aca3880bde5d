/*
 * Sends raw byte-array frames over the network with generated timestamps. Each onDataIn advances a
 * millisecond clock by one frame period derived from fps and hands the bytes to mSender. It also
 * mirrors the bytes to a debug file when logging is on and adds their length to dataSum while
 * ISNET is set.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistSenderBB extends DistSender<byte[], byte[]> {
    private final String TAG = this.getClass().getSimpleName();
    private long timeStamp;
    private long timeStep;

    public DistSenderBB(long streamID, int type, int videoFps, int videoWidth, int videoHeight, int audiosSampleRate, int bitrate, int audioPayload, NetManager netManager) {
        super(streamID, type, videoFps, videoWidth, videoHeight, audiosSampleRate, bitrate, audioPayload, netManager);
        // Frame period in whole milliseconds, truncated: 30 fps gives 1000/30 = 33.33, stored as
        // 33.
        timeStep = (long) (1000.0 / (double) fps);
    }

    @Override
    public void changeFormat(int videoWidth, int videoHeight, int bitrate, int videoFps) {
        super.changeFormat(videoWidth, videoHeight, bitrate, videoFps);
        // Recomputed after super.changeFormat, so the period uses the fps it has just stored.
        timeStep = (long) (1000.0 / (double) fps);
    }

    @Override
    public void onDataIn(byte[] data) {
        if(mSender != null) {
            // The clock advances before sending, so the first frame is stamped one period rather
            // than zero.
            timeStamp += timeStep;
            mSender.sendData(data, 0, data.length, timeStamp, payload);
            packageNum++;
            if(packageNum>600){
                packageNum = 0;
                MLog.d(TAG, "mStreamID="+ mStreamID+" payload="+payload);
            }
        }
        if(MLog.isDebug()){
            writeFile(data, 0, data.length);
        }else {
            closeFile();
        }
        
        MLog.e(TAG,"onPush="+mStreamID);
        
        if(ISNET){
      	  dataSum += data.length;
        }else {
      	  dataSum = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void send(ByteBuffer buffer, int offset, int length) {
	}
}
