package com.weldenor.raknetbase;

import java.nio.ByteBuffer;

/**
 * The short setStreamInfo form leaves the other stream settings to the implementation;
 * RaknetSender passes 0 for them.
 */
public interface NetSender {


    void setStreamInfo(int streamType);

    void setStreamInfo(
            int streamType,
            int video_fps,
            int video_width,
            int video_height,
            int audio_sampleRate,
            int audioBitrate,
            int volume);


    /**
     * 发送数据
     *
     * @param byteBuffer     数据
     * @param len            数据长度
     * @param size           数据大小
     * @param ts             时间戳
     * @param frameType      帧类型
     */
    void sendData(byte[] byteBuffer, int len, int size, long ts, int frameType);
    /**
     * Direct-buffer form; implementations pass it to a separate native overload.
     */
    void sendData(ByteBuffer byteBuffer, int len, int size, long ts, int frameType);
    void sendAudio(byte[] buf, int len,
                   int size, long ts, int streamType, int volume);

    void release();
}
