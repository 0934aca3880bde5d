/*
 * Encodes NV21 frames to H.264 with Android's MediaCodec and wraps each result through the native
 * DHMedia packager. onCreateEncoder opens the packager and the codec, onEncode feeds one frame and
 * drains at most one output buffer, and onReleaseEncoder closes both; the base class runs all
 * three on its encoder thread. Parameter sets from the codec are cached at the front of h264 and
 * prepended to the next IDR frame. mLock serialises codec creation, release and live parameter
 * changes.
 */
package com.weldenor.media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.DHMedia;
import com.libyuv.util.YuvUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VideoEncoderAndroid extends VideoEncoderBase {
    private final String TAG = getClass().getSimpleName();

    private MediaCodec mediaCodec = null;

    private int h264InfoLength = 0;//只含有sps pps sei的字节数
    /**
     * Start index in h264 of the bytes to package: 0 for IDR frames, whose header sits just before
     * them, and h264InfoLength for other frames so the cached header is skipped.
     */
    private int h264offset = 0;
    /**
     * Counts the input frames queued to the codec; presentation times are computed from it.
     */
    private int m_frame_count;
    /**
     * Both buffers are fixed at 500,000 bytes, so the cached header plus one encoded frame must
     * fit in that space.
     */
    private OutDataVideo outData = new OutDataVideo(new byte[1000 * 500]);
    private byte[] h264 = new byte[1000 * 500];
    /** 视频编码信息，最后返回给下面的编码信息 */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Native handle returned by createDHFramePackager; it is used between onCreateEncoder and
     * onReleaseEncoder.
     */
    private long pDHFramePointer;
    private int m_colorFormat;

    // 所有对编码器操作的同步
    private ReentrantLock mLock = new ReentrantLock();

    public VideoEncoderAndroid(int width, int height, int bitrate, int frameRate) {
        super(width, height, bitrate, frameRate);
    }

    @Override
    public void onCreateEncoder() {
        pDHFramePointer = DHMedia.createDHFramePackager(DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264.getValue(), m_encoder_frameRate, m_encoder_width, m_encoder_height);
        createEncoder();
    }

    @Override
    public void onEncode(OutDataVideo data) {
        int ret = encode(data);
        // A return of 0 (no output, or only parameter sets cached) and -1 (unrecognised stream)
        // both skip packaging.
        if (ret > 0) {
            // makeDHFrame reads ret bytes of h264 starting at h264offset and writes into
            // outData.data. Its return is taken as the packaged size, and the same outData object
            // is reused for every frame.
            int ret2 = DHMedia.makeDHFrame(pDHFramePointer, h264, h264offset, ret, bufferInfo.presentationTimeUs, outData.data);
            outData.size = ret2;
            putOutData(outData);
        }
    }

    @Override
    public void onReleaseEncoder() {
        releaseEncoder();
        DHMedia.destroyDHFramePackager(pDHFramePointer);
        // Scratch buffers are dropped so the next session allocates them at its own frame sizes.
        mNewByte = null;
        mNewByte2 = null;
    }

    private void createEncoder() {
        MLog.d(TAG, "createEncoder");
        mLock.lock();
        try {
            mediaCodec = MediaCodec.createEncoderByType(m_encoder_format);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(m_encoder_format, m_encoder_width, m_encoder_height);
            m_colorFormat = getPreferColorFormat();
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, m_colorFormat);
            // Bitrate is held in kilobits per second and MediaCodec expects bits per second, so
            // 800 becomes 800000.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, m_encoder_bitrate * 1000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_encoder_frameRate);
            // The interval is in seconds, so the codec inserts a key frame on its own only every
            // 60 seconds; forceIFrame requests extra ones.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 60);
            // The bitrate mode key is set only on API 21 and above; older devices keep the codec
            // default.
            if(Build.VERSION.SDK_INT>=21){
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            }
            // Hook that runs after the defaults are set and before configure, so an override can
            // replace any key.
            onConfigMediaFormat(mediaFormat);
            MLog.d(TAG, "mediaFormat="+mediaFormat+";Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
        MLog.d(TAG, "createEncoder end");
    }

    protected void onConfigMediaFormat(MediaFormat mediaFormat){

    }

    private void releaseEncoder() {
        MLog.d(TAG, "releaseEncoder");
        if(mediaCodec!=null){
            mLock.lock();
            try {
                // Checked again under the lock in case another thread released the codec after the
                // first check.
                if (mediaCodec != null) {
                    mediaCodec.stop();
                    mediaCodec.release();
                    mediaCodec = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }
        MLog.d(TAG, "releaseEncoder end");
    }

    private int encode(OutDataVideo data) {
        int ret = 0;
        try {
            // A timeout of 0 makes this non-blocking; with no free input buffer the frame is
            // dropped, but pending output is still drained below.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                ByteBuffer buffer = inputBuffers[inputBufferIndex];
                buffer.clear();
                swapSizeOfYUV420(data.data, data.raw_w, data.raw_h, m_encoder_width, m_encoder_height, buffer);
                buffer.position(0);
                // A 4:2:0 frame takes width*height*1.5 bytes: 1280x720 gives 1,382,400.
                int capacity = (int) (1.5 * m_encoder_width * m_encoder_height);
                buffer.limit(capacity);
                // Presentation time in microseconds from the frame index; the long literal keeps
                // the product out of int range, e.g. frame 50 at 25 fps gives 2,000,000.
                long pts = m_frame_count * 1000000L / m_encoder_frameRate;
                m_frame_count++;
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, capacity, pts, 0);
            } else {
                MLog.e(TAG, "dequeueInputBuffer " + inputBufferIndex);
            }
            // 编码结果
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                //0000 0001 07
                //00 00 00 01 65
                if (outputBuffer.get(0) == 0
                        && outputBuffer.get(1) == 0
                        && outputBuffer.get(2) == 0
                        && outputBuffer.get(3) == 1) {
                    // Only buffers that begin with the 00 00 00 01 start code get here. The low
                    // five bits of the next byte give the NAL type: 7 is SPS, 8 is PPS and 5 is an
                    // IDR slice.
                    if ((outputBuffer.get(4) & 0x1f) == 7 || (outputBuffer.get(4) & 0x1f) == 8) {//sps or pps
                        // 只缓存，随下一个关键帧一起输出
                        outputBuffer.get(h264, 0, bufferInfo.size);
                        // The whole buffer becomes the cached header, replacing any earlier one;
                        // ret stays 0, so nothing is sent for it.
                        h264InfoLength = bufferInfo.size;
                        h264offset = 0;
                    } else if ((outputBuffer.get(4) & 0x1f) == 5) {
                        // IDR data lands right after the cached header and is packaged with it: a
                        // 30-byte header and a 5,000-byte frame give ret 5,030 from offset 0.
                        outputBuffer.get(h264, h264InfoLength, bufferInfo.size);
                        ret = h264InfoLength + bufferInfo.size;
                        h264offset = 0;
                    } else {
                        // Other frames are written past the header so it survives for the next
                        // IDR; with that same header an 800-byte frame gives ret 800 from offset
                        // 30.
                        outputBuffer.get(h264, h264InfoLength, bufferInfo.size);
                        ret = bufferInfo.size;
                        h264offset = h264InfoLength;
                    }
                } else {
                    ret = -1;
                    MLog.d(TAG, "wrong h264 stream");
                }
                // Each dequeued output buffer must be handed back, or the codec runs out of output
                // slots.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }else{
                MLog.d(TAG, "wrong h264 stream outputBufferIndex"+outputBufferIndex);
            }
        } catch (Exception e) {
            // Any codec exception drops this frame, and ret is returned as it stood when the
            // exception was thrown.
            MLog.e(TAG, "error, drop buffer");
            e.printStackTrace();
        }
        return ret;
    }

    protected byte[] mNewByte;
    protected byte[] mNewByte2;

    protected void swapSizeOfYUV420(byte[] src, int src_w, int src_h, int dst_w, int dst_h, ByteBuffer dst) {
        if(m_colorFormat==MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar){
            // Width and height are both compared, so a change in either triggers scaling.
            if(dst_h!=src_h || dst_w!=src_w) {
                if (mNewByte == null) {
                    // Allocated once, at the source size of the first scaled frame: 640x480 needs
                    // 460,800 bytes.
                    mNewByte = new byte[src_w * src_h * 3 / 2];
                }
                // Semi-planar path: NV21 is unpacked to I420, scaled, then repacked as NV12 into
                // the codec buffer.
                YuvUtil.nv21ToI420(src, src_w, src_h, mNewByte);
                if (mNewByte2 == null) {
                    mNewByte2 = new byte[dst_w * dst_h * 3 / 2];
                }
                YuvUtil.scaleI420(mNewByte, src_w, src_h, mNewByte2, dst_w, dst_h, 0);
                YuvUtil.yuvI420ToNV12Buffer(mNewByte2, dst, dst_w, dst_h);
            }else {
                YuvUtil.nv21ToNV12Buffer(src, dst, dst_w, dst_h);
            }
        }else{
            if(dst_h!=src_h || dst_w!=src_w) {
                if (mNewByte == null) {
                    mNewByte = new byte[src_w * src_h * 3 / 2];
                }
                YuvUtil.nv21ToI420(src, src_w, src_h, mNewByte);
                // The planar path scales straight into the codec buffer, so it needs no second
                // scratch array.
                YuvUtil.scaleI420Buffer(mNewByte, src_w, src_h, dst, dst_w, dst_h, 0);
            }else {
                YuvUtil.nv21ToI420Buffer(src, dst_w, dst_h, dst);
            }
        }
    }

    @Override
    public void forceIFrame() {
        MLog.d(TAG, "forceIFrame");
        mLock.lock();
        try{
            if(mediaCodec!=null) {
                Bundle params = new Bundle();
                // Asks the running codec for a sync frame; with no codec present this does
                // nothing.
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                mediaCodec.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    public void changeBitrate(int bitrate){
        mLock.lock();
        try{
            if(mediaCodec!=null) {
                Bundle param = new Bundle();
                // Applied to the running codec without a restart; kilobits are converted to bits
                // per second.
                param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate * 1000);
                mediaCodec.setParameters(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void changeFormat(int videoWidth, int videoHeight, int bitrate, int frameRate) {
        // Three cases: nothing changed, only the bitrate changed (live update), or anything else
        // changed (full restart).
        if (m_encoder_width == videoWidth && m_encoder_height == videoHeight && m_encoder_bitrate == bitrate && m_encoder_frameRate == frameRate) {
            MLog.d(TAG, "changeFormat but nothing");
            return;
        } else if (m_encoder_width == videoWidth && m_encoder_height == videoHeight && m_encoder_bitrate != bitrate && m_encoder_frameRate == frameRate) {
            MLog.d(TAG, "changeFormat changeBitrate:"+m_encoder_bitrate+"->"+bitrate);
            super.changeFormat(videoWidth, videoHeight, bitrate, frameRate);
            changeBitrate(bitrate);
        } else {
            MLog.d(TAG, "===changeFormat===");
            // stop joins the encoder thread, which releases the codec and the packager. The fields
            // change in between, so the new thread from start creates both at the new size and
            // rate.
            stop();
            super.changeFormat(videoWidth, videoHeight, bitrate, frameRate);
            start();
        }
    }

    public int getPreferColorFormat(){
        return getColorFormat();
    }

    public int getColorFormat() {
        int colorFormat = 0;
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        int i = 0;
        // Picks the first encoder whose name mentions 264, AVC or the listed hisi encoder. If none
        // matches, codecInfo is left at the last codec scanned and only an error is logged.
        for (; i < numCodecs; i++) {
            codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                MLog.d(TAG, "codec name: " + codecInfo.getName());
                if (codecInfo.getName().contains("264")
                        || codecInfo.getName().contains("AVC")
                        || codecInfo.getName().contains("avc")
                        || codecInfo.getName().contains("OMX.hisi.video.encoder")) {
                    break;
                }
            }
        }
        if (i == numCodecs) {
            MLog.e(TAG, "codec name find error");
        }
        // With no codecs at all, codecInfo stays null and 0 is returned.
        if (codecInfo != null) {
            MLog.d(TAG, "get codec name: " + codecInfo.getName());
            try {
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                int[] colorFormats = capabilities.colorFormats;
                ArrayList<Integer> listCF = new ArrayList<>();
                for (int c : colorFormats) {
                    listCF.add(c);
                }
                MLog.d(TAG, "codec " + listCF + " Build.DEVICE=" + Build.DEVICE);
                // On the HWGRA device semi-planar (NV12) is preferred; every other device prefers
                // planar (I420). Each falls back to the other layout when its first choice is
                // unsupported.
                if ("HWGRA".equals(Build.DEVICE)) {
                    colorFormat = listCF.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) ?
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                } else {
                    colorFormat = listCF.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) ?
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 这里默认给了一个值
                colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
            }
            MLog.d(TAG, "m_colorFormat = " + colorFormat);
        }
        return colorFormat;
        //MediaCodecInfo 19 YUV420Planar I420
        //MediaCodecInfo 21 YUV420SemiPlanar NV12
    }

}
