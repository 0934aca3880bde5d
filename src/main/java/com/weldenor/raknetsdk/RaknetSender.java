/*
 * Sender for one mid. Stream settings go to the native _setStreamInfo, and every send call passes
 * the stored mid and the nativeInfo field to native code along with the frame arguments. The
 * public constructor stores only the mid, so setStreamInfo must be called separately; the
 * package-private constructor applies the stream info at once. The NetSender methods discard the
 * int codes that the natives return.
 */
package com.weldenor.raknetsdk;

import com.weldenor.raknetbase.NetSender;

import java.nio.ByteBuffer;

public class RaknetSender implements NetSender {
    private long mid;
    /**
     * Passed unchanged, alongside the mid, to every native send call.
     */
    private long nativeInfo;


    /***
     *  用于客户端
     * @param mid
     */

    public RaknetSender(long mid) {
        this.mid = mid;
    }


    /**
     * 用于服务端，设置channel的音视频码流信息
     * @param mid
     * @param cStreamType
     * @param video_fps
     * @param video_width
     * @param video_height
     * @param audio_sampleRate
     * @param audioBitrate
     * @param volume
     */
    RaknetSender(long mid,
                 int cStreamType,
                 int video_fps,
                 int video_width,
                 int video_height,
                 int audio_sampleRate,
                 int audioBitrate,
                 int volume) {
        this.mid = mid;
        // Stream info is applied during construction, so a sender made this way is configured
        // before its first send.
        this._setStreamInfo(
                cStreamType,
                video_fps,
                video_width,
                video_height,
                audio_sampleRate,
                audioBitrate,
                volume);
    }


    @Override
    public void setStreamInfo(int streamType) {
        // The short form pads every other setting with 0; for example, setStreamInfo(2) becomes
        // _setStreamInfo(2, 0, 0, 0, 0, 0, 0).
        this._setStreamInfo(streamType, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public void setStreamInfo(int streamType,
                              int video_fps,
                              int video_width,
                              int video_height,
                              int audio_sampleRate,
                              int audioBitrate,
                              int volume) {
        this._setStreamInfo(
                streamType,
                video_fps,
                video_width,
                video_height,
                audio_sampleRate,
                audioBitrate,
                volume);
    }

    @Override
    public void sendAudio(byte[] buf, int len, int size, long ts, int streamType, int volume) {
        // Unlike sendData, this also forwards the volume, and its fifth argument is a stream type
        // rather than a frame type.
        this._sendAudio(buf, len, size, mid, ts, streamType, nativeInfo, volume);
    }

    @Override
    public void sendData(byte[] byteBuffer, int len, int size, long ts, int frameType) {
        this._send(byteBuffer, len, size, mid, ts, frameType, nativeInfo);
    }
    @Override
    public void sendData(ByteBuffer byteBuffer, int len, int size, long ts, int frameType) {
        // The ByteBuffer variant reaches a separate native overload with the same argument order.
        this._send(byteBuffer, len, size, mid, ts, frameType, nativeInfo);
    }

    @Override
    public void release() {
        _release();
    }





    /**
     * 发送数据
     * @param byteBuffer     数据
     * @param len            数据长度
     * @param size           数据大小
     * @param mid            mid
     * @param ts             时间戳
     * @param frameType      帧类型
     */
    private native int _send(ByteBuffer byteBuffer, int len, int size, long mid, long ts, int frameType, long nativeInfo);
    private native int _send(byte[] byteBuffer, int len, int size, long mid, long ts, int frameType, long nativeInfo);

    private native int _sendAudio(byte[] byteBuffer, int len, int size, long mid, long ts, int streamType, long nativeInfo, int volume);


    /***
     * 用于服务端，设置channel的音视频码流信息
     * @param cStreamType
     * @param video_fps
     * @param video_width
     * @param video_height
     * @param audio_sampleRate
     * @param audioBitrate
     * @param volume
     */
    public native int _setStreamInfo(int cStreamType, int video_fps, int video_width, int video_height, int audio_sampleRate, int audioBitrate, int volume);
    public native int _release();

}
