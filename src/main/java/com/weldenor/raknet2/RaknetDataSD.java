/*
 * Base for senders bound to one ssrc. Stream setup goes through the native init with the stored
 * ssrc, and both byte-array send paths funnel into the abstract send, which the client and server
 * subclasses route to their own native calls.
 */
package com.weldenor.raknet2;

import com.weldenor.raknetbase.NetSender;

public abstract class RaknetDataSD implements NetSender {
    protected long raknet_address;
    private int ssrc;
    protected long address;
    public RaknetDataSD(long raknet_address, int ssrc) {
        super();
        this.raknet_address = raknet_address;
        this.ssrc = ssrc;
    }

    @Override
    public void setStreamInfo(int cStreamType) {
        this.init(ssrc, cStreamType);
    }

    /**
     * Only streamType reaches init; the fps, size, sample rate, bitrate and volume arguments are
     * ignored.
     */
    @Override
    public void setStreamInfo(int streamType, int video_fps, int video_width, int video_height, int audio_sampleRate,
                              int bitrate, int volume) {
        this.init(ssrc, streamType);
    }

    @Override
    public void sendData(byte[] buf, int len, int size, long ts, int frameType) {
        send(buf, len, size, ts, frameType);
    }

    /**
     * The final type argument is dropped, so audio takes the same send path as video frames.
     */
    @Override
    public void sendAudio(byte[] buf, int len, int size, long ts, int frameType, int type) {
        send(buf, len, size, ts, frameType);
    }

    @Override
    public void release() {
        releaseNative();
    }

    public native void init(int ssrc, int cStreamType);
    public abstract void send(byte[] buf, int len, int size, long ts, int frameType);
    public native void releaseNative();
}
