/*
 * Receiver for one mid. Buffers passed to addCallback go to native code with nativePtr, and video
 * and audio arrive through onVideo and onAudio. Receive-state changes and I-frame requests are
 * delegated to static calls on RakNetJni keyed by the mid.
 */
package com.weldenor.raknetsdk;

import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetReceiver;

import java.nio.ByteBuffer;

public class RaknetReceiver implements NetReceiver {

    private long mid;
    private NetDataCallback callback;
    private long nativePtr;


    public RaknetReceiver(long id) {
        this.mid = id;

    }

    @Override
    public void addCallback(ByteBuffer dataBuf) {
        addCallback(nativePtr, dataBuf);
    }

    @Override
    public void setCallback(NetDataCallback callback) {
        this.callback = callback;
    }

    private native void addCallback(long nativePtr, ByteBuffer dataBuf);

    /**
     * Video and audio both reach the same onData, so the callback can tell them apart only by the
     * payload argument. Without a callback, the data is discarded.
     */
    public void onVideo(ByteBuffer data, int nLen, int playload) {
        if (callback != null) {
            callback.onData(data, nLen, playload);
        }
    }

    public void onAudio(ByteBuffer data, int nLen, int playload) {
        if (this.callback != null) {
            this.callback.onData(data, nLen, playload);
        }
    }

    @Override
    public int setReceiveState(int enable) {
        // 启用接收
        return RakNetJni._setReceiveState(getMid(), enable);
    }

    @Override
    public long getMid() {
        return mid;
    }

    @Override
    public int requestIFrame() {
        // 请求I帧，立即播放
        return RakNetJni._requestIFrame(getMid());
    }





}
