/*
 * Forwards audio packets to a network sender and counts the traffic. Each incoming OutDataAudio is
 * sent through the inherited mSender with its volume. When logging is on, it is also written to a
 * debug file, and its byte length is added to dataSum while ISNET is set.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.impl.OutDataAudio;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistSenderAA extends DistSender<OutDataAudio, OutDataAudio> {

    private final String TAG = this.getClass().getSimpleName();
    private NetManager mNetManager;

    public DistSenderAA(long streamID, int audiosSampleRate, int bitrate, int audioPayload, NetManager netManager) {
        // Width, height, fps and type are all zero; only the sample rate, bitrate and payload
        // describe this stream.
        super(streamID, 0, 0, 0, 0, audiosSampleRate, bitrate, audioPayload, netManager);
        mNetManager = netManager;
    }

    @Override
    public void changeFormat(int videoWidth, int videoHeight, int bitrate, int videoFps) {
        super.changeFormat(videoWidth, videoHeight, bitrate, videoFps);
    }

    @Override
    public void onDataIn(OutDataAudio data) {
        if(mSender!=null){
            // The call passes 0L where the video senders pass their running timestamp, along with
            // the frame's own volume.
            mSender.sendAudio(data.data, 0, data.length, 0L, payload, data.volume);
            packageNum++;
            // After passing 600 the counter resets to zero, so the status line is logged once
            // every 601 sent packets.
            if (packageNum > 600) {
                packageNum = 0;
                MLog.d(TAG, "mStreamID=" + mStreamID + " payload=" + payload);
            }
        }
        if(MLog.isDebug()){
            writeFile(data.data, 0, data.length);
        }else {
            closeFile();
        }
        // dataSum grows only while ISNET holds; otherwise it is held at zero on every packet.
        if(ISNET) {
            dataSum += data.length;
        }else {
            dataSum = 0;
        }
    }

    public NetManager getNetManager() {
        return mNetManager;
    }

    public void setNetManager(NetManager netManager) {
        this.mNetManager = netManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void send(ByteBuffer buffer, int offset, int length) {
    }
}
