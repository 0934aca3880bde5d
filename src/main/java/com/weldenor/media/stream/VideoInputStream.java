/*
 * Builds a downlink video chain in which a DistReceiverDD feeds a main decoder at link slot 0 and,
 * optionally, an extra decoder at slot 1 for a second view. createVideoDecoder() picks the decoder
 * from the screen id and the view type. When it returns null, nothing is linked. A view can be
 * swapped at runtime by destroying a decoder and recreating it against the same receiver.
 * getInfo() combines receiver counters with the main decoder's resolution and format.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.decoder.VideoDecoder;
import com.weldenor.media.decoder.VideoDecoderAndroidFFmpeg;
import com.weldenor.media.decoder.VideoDecoderAndroidSync;
import com.weldenor.media.decoder.VideoDecoderAndroidSyncYuv;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.info.StreamInfoVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiGLSurfaceView;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;

public class VideoInputStream extends BaseIOStream{
    private static final String TAG = "VideoInputStream";

    private VideoDecoder mDecoder;
    private VideoDecoder mDecoderExt = null;
    protected DistReceiverDD mReceiver;
    private StreamInfoVideo mInfo = new StreamInfoVideo();

    /**
     * Uses a receiver supplied by the caller; screen id 0 is passed, so only the FFmpeg or sync
     * decoder can be chosen.
     */
    public VideoInputStream(long mid, View textureView, DistReceiverDD receiver){
        mInfo.setMid(mid);
        mInfo.setDirection("down");
        mReceiver = receiver;
        mDecoder = createVideoDecoder(mid, textureView, 0, mReceiver);
        if(mDecoder != null) {
            mReceiver.link(mDecoder, 0);
        }
    }

    public VideoInputStream(long mid, View textureView, NetManager socket, int screenID, NetDataCallback dataCallback){
        mInfo.setMid(mid);
        mInfo.setDirection("down");
        mReceiver = new DistReceiverDD(mid, socket);
        // dataCallback may be null, as the three-argument constructor passes.
        mReceiver.setNetDataCallback(dataCallback);
        mDecoder = createVideoDecoder(mid, textureView, screenID, mReceiver);
        if(mDecoder != null) {
            mReceiver.link(mDecoder, 0);
        }
    }

    public VideoInputStream(long mid, View textureView, NetManager socket){
        this(mid, textureView, socket, 0, null);
    }

    /**
     * Checks run in this order. A positive screenID wins over the view type. A HiGLSurfaceView
     * gets the FFmpeg decoder, and any other non-null view gets the sync decoder. A null view with
     * screenID 0 or less yields null. Constructors call this, so overrides run before subclass
     * fields are set.
     */
    protected VideoDecoder createVideoDecoder(long mid, View textureView, int screenID, DistReceiverDD receiverDD) {
        VideoDecoder videoDecoder = null;

        if(screenID > 0) {//多屏使用YUV解码器
            MLog.i(TAG, "VideoInputStream create Yuv Decoder");
            videoDecoder = new VideoDecoderAndroidSyncYuv(mid, textureView, receiverDD);
        } else if(textureView instanceof HiGLSurfaceView) {
            MLog.i(TAG, "VideoInputStream create software");
            videoDecoder = new VideoDecoderAndroidFFmpeg(mid, textureView, receiverDD);
        }else if(textureView != null) {
            MLog.i(TAG, "VideoInputStream create hardware");
            videoDecoder = new VideoDecoderAndroidSync(mid, textureView, receiverDD);
        }
        return videoDecoder;
    }

    public void create() {
        MLog.i(TAG, "node list ######################################## create " +TAG);
        // Decoder is created before the receiver that feeds it, as in the audio streams; the extra
        // decoder is not created here.
        if(mDecoder != null) {
            mDecoder.create();
        }
        if(mReceiver != null) {
            mReceiver.create();
        }
    }

    public void release() {
        MLog.i(TAG, "node list ######################################## release " + TAG);
        // Receiving is stopped before the receiver and both decoders are destroyed.
        if(mReceiver != null) {
            mReceiver.setReceiveState(0);
        }
        if(mReceiver != null) {
            mReceiver.destroy();
        }
        if(mDecoder != null) {
            mDecoder.destroy();
        }
        if(mDecoderExt != null) {
            mDecoderExt.destroy();
        }
    }

    public void createDecoderExt(View textureview, int screenID) {
        // The previous extra decoder is destroyed first, so only one is kept at slot 1.
        if(mDecoderExt != null) {
            mDecoderExt.destroy();
        }
        // Takes the id from the receiver, so mReceiver must be non-null here.
        mDecoderExt = createVideoDecoder(mReceiver.getStreamID(), textureview, screenID, mReceiver);
        if(mDecoderExt != null) {
            // Linked at slot 1 and created at once, because create() never creates the extra
            // decoder.
            mReceiver.link(mDecoderExt, 1);
            mDecoderExt.create();
        }
    }

    public void releaseDecoderExt() {
        if(mDecoderExt != null) {
            mDecoderExt.destroy();
            mDecoderExt = null;
        }
    }

    public long getStreamID() {
        if(mReceiver != null) {
            return mReceiver.getStreamID();
        }
        return 0;
    }

    /**
     * Replaces the main decoder for a new view or screen id. The receiver is kept, and the new
     * decoder is linked at slot 0 and created at once.
     */
    public void changeVideoView(View textureview, int screenID){
        if(mReceiver == null) {
            return;
        }
        if(mDecoder != null) {
            mDecoder.destroy();
        }
        mDecoder = createVideoDecoder(mReceiver.getStreamID(), textureview, screenID, mReceiver);
        if(mDecoder != null) {
            mReceiver.link(mDecoder, 0);
            mDecoder.create();
        }
    }

    @Override
    public StreamInfo getInfo(long timeStep) {
        if(mReceiver != null) {
            mInfo.setBitrate((int)(mReceiver.getDataSumDiff() * 8 /timeStep));
            // Frame-count difference times 1000 over timeStep; e.g. 30 * 1000 / 1000 = 30.
            mInfo.setFps((int)(mReceiver.getDataFpsDiff() * 1000 / timeStep));
        }
        // Resolution and format come from the main decoder only, not from the extra one.
        if(mDecoder != null) {
            mInfo.setResolution(mDecoder.getWidth(), mDecoder.getHeight());
            mInfo.setFormat(mDecoder.getFormat());
        }
        return mInfo;
    }

    public void setNetDataCallback(NetDataCallback dataCallback) {
        if(mReceiver != null) {
            mReceiver.setNetDataCallback(dataCallback);
        }
    }
}
