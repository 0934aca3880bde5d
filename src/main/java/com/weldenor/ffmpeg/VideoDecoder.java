/*
 * Java side of a native video decoder: init, decode and release are native methods, and
 * onDataCallback passes the frame size and Y, U, V plane buffers to the registered listener. It
 * does nothing when no listener is set, and the constructor is package-private.
 */
package com.weldenor.ffmpeg;

import java.nio.ByteBuffer;

public class VideoDecoder {

    private long address;

    VideoDecoder() {

    }

    VideoDecoderListener listener;

    public void setListener(VideoDecoderListener listener) {
        this.listener = listener;
    }

    public native int init();

    public native int decode(ByteBuffer dataBuffer, int length, int isKeyFrame);

    public native  int release();

    public void onDataCallback(int width, int height, ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer) {
        if(listener != null) {
            listener.onDataCallback(width, height, y_buffer, u_buffer, v_buffer);
        }
    }

    public interface VideoDecoderListener {
        void onDataCallback(int width, int height, ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer);
    }
}
