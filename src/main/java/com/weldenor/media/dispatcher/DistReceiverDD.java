/*
 * Receiver that feeds a video decoder. Each packet goes first to an optional NetDataCallback and
 * then downstream, and the decoder's callbacks drive the NetReceiver's receive state, I-frame
 * requests and cache.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.decoder.VideoDecoder;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistReceiverDD extends DistReceiver implements VideoDecoder.VideoDecoderCallback {

    private volatile NetDataCallback netDataCallback = null;

    private InputBufferData inputBufferData = new InputBufferData();

    public DistReceiverDD(long streamID, NetManager netManager) {
        super(streamID, netManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onData(ByteBuffer inputBuffer, int len, int payload) {
        super.onData(inputBuffer, len, payload);

        // The volatile field is read once into a local, so a concurrent setNetDataCallback(null)
        // cannot clear it between the check and the call.
        NetDataCallback local_callback = netDataCallback;
        if (local_callback != null) {
            local_callback.onData(inputBuffer, len, payload);
        }
        inputBufferData.buffer = inputBuffer;//保存一份数据
        inputBufferData.len = len;
        inputBufferData.playLoad = payload;
        // When putOut returns false the packet was not delivered downstream, so the buffer is
        // handed back to the NetReceiver through onAddCache.
        boolean isok = putOut(inputBufferData);
        if (!isok) {
            //未能送出时，交给接收端缓存
            onAddCache(inputBuffer);
        }

    }

    //解码器缓存的buffer
    @Override
    public void onDataIn(ByteBuffer buffer) {

    }

    @Override
    public void onDecoderReady() {
        // Decoder ready sets receive state 1 and release sets 0, both only when a subscriber
        // exists.
        setReceiveState(1);
    }

    @Override
    public void onDecoderRelease() {
        setReceiveState(0);
    }


    @Override
    public void onNeedIFrame() {
        if (subscriber != null)
            subscriber.requestIFrame();
    }

    /**
     * 将Buffer交给接收端缓存
     *
     * @param bufferIn
     */
    @Override
    public void onAddCache(ByteBuffer bufferIn) {
        if (subscriber != null)
            subscriber.addCallback(bufferIn);
    }

    public void setNetDataCallback(NetDataCallback callback) {
        this.netDataCallback = callback;
    }

}
