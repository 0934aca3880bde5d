/*
 * Captures a MediaProjection into a surface-input video encoder and passes each encoded unit,
 * wrapped by the DHMedia packager, downstream through putOut. onCreate starts a worker thread
 * whose run builds the codec, EGLRender and virtual display, calls eglRender.start(), and releases
 * everything once that call returns. Each EGLRender onUpdate callback drains at most one encoder
 * output buffer. That buffer goes through doEncode and encodeToVideoTrack into the shared h264
 * array, with the SPS and PPS stored at format change put in front of key frames. onDestroy stops
 * the renderer and joins the thread, so release always runs on the worker thread.
 */
package com.weldenor.media.encoder;

import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.screen.EGLRender;
import com.weldenor.media.utils.DHMedia;

import java.nio.ByteBuffer;

public class VideoEncoderScreen extends VideoEncoder<OutDataVideo, OutDataVideo>{

    private final String TAG = this.getClass().getSimpleName();

    private MediaCodec mEncoder = null;
    private EGLRender eglRender;
    private MediaProjection projection;
    private Surface surface;
    private VirtualDisplay virtualDisplay;
    /**
     * Shared per-frame state: dequeueOutputBuffer fills it in doEncode, encodeToVideoTrack reads
     * flags, offset and size, and onUpdate reads presentationTimeUs from it.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Native packager handle from createDHFramePackager; makeDHFrame uses it per frame and
     * onReleaseEncoder destroys it.
     */
    private long pDHFramePointer;

    //  内部线程
    private Thread mThread = null;
    private EncoderRunnable mRunnable = null;
    /**
     * Reused for every frame: makeDHFrame writes into its 1,000,000-byte data array and its size
     * is set to the returned length before putOut.
     */
    private OutDataVideo outData = new OutDataVideo(new byte[1000000]);
    /**
     * Holds the latest encoded unit, with SPS and PPS in front for key frames, so a unit plus its
     * headers must fit in 1,000,000 bytes.
     */
    private byte[] h264 = new byte[1000000];
    /**
     * Filled from csd-0 and csd-1 when the encoder reports its output format; key frames read
     * them.
     */
    private byte[] sps = null;
    private byte[] pps = null;


    public VideoEncoderScreen(int encoderWidth, int encoderHeight, int bitrate, int frameRate) {
        super(encoderWidth, encoderHeight, bitrate, frameRate);
    }

    public VideoEncoderScreen(int encoderWidth, int encoderHeight, int bitrate, int frameRate, String format) {
        super(encoderWidth, encoderHeight, bitrate, frameRate, format);
    }

    /**
     * Only this constructor sets projection; with the others it stays null and onCreateEncoder
     * makes no virtual display.
     */
    public VideoEncoderScreen(MediaProjection projection, int encoderWidth, int encoderHeight, int bitrate, int frameRate, String format) {
        super(encoderWidth, encoderHeight, bitrate, frameRate, format);
        this.projection = projection;
    }

    /**
     * The thread is built only while mThread is null and started only if not alive; onDestroy
     * nulls mThread so a later onCreate makes a fresh thread, since a finished Thread cannot be
     * started again.
     */
    public void onCreate() {
        super.onCreate();
        MLog.d(TAG, "start");
        if (mThread == null) {
                mRunnable = new EncoderRunnable();
                mThread = new Thread(mRunnable);
        }
        if (!mThread.isAlive()) {
            mRunnable.isRunning = true;
            mThread.start();
        }
        MLog.d(TAG, "start end");
    }


    /**
     * Stopping the renderer lets run return from eglRender.start() and reach onReleaseEncoder;
     * join waits for that release before mThread is cleared.
     */
    public void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "stop");
        if (mThread != null) {
            if (mRunnable != null) {
                mRunnable.isRunning = false;
                mRunnable.stop();
            }
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        MLog.d(TAG, "stop end");
    }

    @Override
    public void forceIFrame() {

    }

    private void onCreateEncoder() {

        // The packager is made first so its handle exists before any onUpdate callback can call
        // makeDHFrame.
        pDHFramePointer = DHMedia.createDHFramePackager(2, m_encoder_frameRate, m_encoder_width, m_encoder_height);
        //  初始化编码器
        try{
            MLog.d(TAG, "onCreateEncoder width=" + m_encoder_width + " height=" + m_encoder_height);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(m_encoder_format, m_encoder_width, m_encoder_height);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Bitrate is taken in kbps: for example 2000 becomes 2,000,000 bits per second.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                    m_encoder_bitrate * 1000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_encoder_frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
                    20);  //I帧间隔20S
            mEncoder = MediaCodec.createEncoderByType(m_encoder_format);
            mEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            //  配置surface
            surface = mEncoder.createInputSurface();
            eglRender = new EGLRender(surface, m_encoder_width, m_encoder_height, m_encoder_frameRate);
            eglRender.setCallBack(new EGLRender.onFrameCallBack() {
                @Override
                public void onUpdate() {
                    // Each renderer update drains one output buffer; size 0 means nothing was
                    // produced, so nothing is sent.
                    int size = doEncode();
                    if (size > 0) {
                        outData.size = DHMedia.makeDHFrame(pDHFramePointer, h264, 0, size, mBufferInfo.presentationTimeUs, outData.data);
                        putOut(outData, 0);
                    }
                }

                @Override
                public void onCutScreen(Bitmap bitmap) {

                }
            });
            mEncoder.start();
        }catch (Exception e){
            e.printStackTrace();
        }

        //  初始化投影
        if (projection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without a projection no virtual display is made and nothing is captured; the virtual
            // display draws into EGLRender's decode surface at the encoder size with density 1.
            virtualDisplay = projection.createVirtualDisplay("screen", 
                    m_encoder_width, m_encoder_height, 1, 
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, 
                    eglRender.getDecodeSurface(), null, null);
        }
    }

    private int doEncode(){
        int size = 0;
        // Waits up to 10,000 microseconds (10 ms) for output; a format change or a timeout leaves
        // size at 0.
        int outputBufferId = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
        if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // should happen before receiving buffers, and should only happen once
            resetOutputFormat();
        } else if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
        } else if (outputBufferId >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                size = encodeToVideoTrack(mEncoder.getOutputBuffer(outputBufferId));
            }else{
                size = encodeToVideoTrack(mEncoder.getOutputBuffers()[outputBufferId]);
            }
            // Released only after its bytes are copied into h264; false because the output is not
            // rendered to a surface.
            mEncoder.releaseOutputBuffer(outputBufferId, false);
        }
        return size;
    }

    /**
     * Copies the valid region of one output buffer into h264 and returns the byte count, or 0 for
     * dropped buffers.
     */
    private int encodeToVideoTrack(ByteBuffer encodedData) {


        int size = 0;
        // Codec config buffers are dropped by zeroing size, since SPS and PPS come from the output
        // format instead.
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mBufferInfo.size = 0;
        }

        if (mBufferInfo.size == 0) {
            Log.d(TAG, "info.size == 0, drop it.");
            encodedData = null;
        } 

        if (encodedData != null) {
            // Position and limit bound the read to the codec's valid bytes inside the buffer.
            encodedData.position(mBufferInfo.offset);
            encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
            byte[] buff = h264;
            // Only a flags value exactly equal to BUFFER_FLAG_KEY_FRAME takes this branch.
            // Example: SPS 20 bytes, PPS 8, frame 5000, so SPS fills 0–19, PPS fills 20–27, the
            // frame starts at 28, and size is 5028.
            if (mBufferInfo.flags ==  MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                size = mBufferInfo.size + sps.length + pps.length;
                System.arraycopy(sps, 0, buff, 0, sps.length);
                System.arraycopy(pps, 0, buff, sps.length, pps.length);
                encodedData.get(buff, sps.length + pps.length, mBufferInfo.size);
            }
            else {
                encodedData.get(buff, 0, mBufferInfo.size);
                size = mBufferInfo.size;
            }
        }
        return size;
    }

    private void resetOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        MediaFormat newFormat = mEncoder.getOutputFormat();
        getSpsPpsByteBuffer(newFormat);
    }

    private void getSpsPpsByteBuffer(MediaFormat newFormat) {
        ByteBuffer spsb = newFormat.getByteBuffer("csd-0");
        ByteBuffer ppsb = newFormat.getByteBuffer("csd-1");
        // array() returns the whole backing array of each buffer, whatever its position or limit.
        sps = spsb.array();
        pps = ppsb.array();
    }

    /**
     * Runs on the worker thread after eglRender.start() returns. It stops and releases the codec,
     * then the virtual display, then the projection, and last frees the native packager.
     */
    public void onReleaseEncoder() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (projection != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projection.stop();
        }
        DHMedia.destroyDHFramePackager(pDHFramePointer);
    }

    private class EncoderRunnable implements Runnable {
        /**
         * Volatile because onCreate and onDestroy write it from the caller's thread while run
         * reads it on the worker thread.
         */
        private volatile boolean isRunning = false;

        public EncoderRunnable() {

        }

        @Override
        public void run() {
            Thread.currentThread().setName("encoder-thread");
            // If the flag was cleared before the thread ran, it exits without creating the
            // encoder.
            if(!isRunning) {
                return;
            }

            onCreateEncoder();

            eglRender.start();

            onReleaseEncoder();

            MLog.d(TAG, "encoder put thread end");
        }

        public void stop() {
            eglRender.stop();
        }
    }
}
