/*
 * Acts as VideoInputStream except in decoder choice. A positive screen id gets a
 * VideoDecoderAndroid3519A instead of the YUV decoder, while the view-based choices stay the same.
 * Both constructors pass through to the base, whose constructors call the override below, so it
 * also applies to decoders made later by changeVideoView() and createDecoderExt().
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.decoder.VideoDecoder;
import com.weldenor.media.decoder.VideoDecoderAndroid3519A;
import com.weldenor.media.decoder.VideoDecoderAndroidFFmpeg;
import com.weldenor.media.decoder.VideoDecoderAndroidSync;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiGLSurfaceView;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;

public class VideoInputStream3519A extends VideoInputStream {
    /**
     * Holds the same text as the base class's tag, so log lines from both classes share one tag.
     */
    private static final String TAG = "VideoInputStream";

    public VideoInputStream3519A(long mid, View textureView, NetManager socket) {
        super(mid, textureView, socket);
    }

    public VideoInputStream3519A(long mid, View textureView, NetManager socket, int screenID, NetDataCallback dataCallback) {
        super(mid, textureView, socket, screenID, dataCallback);
    }

    @Override
    protected VideoDecoder createVideoDecoder(long mid, View textureView, int screenID, DistReceiverDD receiverDD) {
        VideoDecoder videoDecoder = null;
        // Same check order as the base: screen id first, then view type. A null view with screen
        // id 0 or less still gives null, and then nothing is linked.
        if(screenID > 0) {//多屏使用3519A解码器
            MLog.i(TAG, "VideoInputStream create 3519a Decoder");
            videoDecoder = new VideoDecoderAndroid3519A(mid, textureView, receiverDD);
        } else if(textureView instanceof HiGLSurfaceView) {
            MLog.i(TAG, "VideoInputStream create software");
            videoDecoder = new VideoDecoderAndroidFFmpeg(mid, textureView, receiverDD);
        }else if(textureView != null) {
            MLog.i(TAG, "VideoInputStream create hardware");
            videoDecoder = new VideoDecoderAndroidSync(mid, textureView, receiverDD);
        }
        return videoDecoder;
    }
}
