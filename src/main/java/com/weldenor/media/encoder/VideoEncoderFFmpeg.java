/*
 * Encodes camera frames through the native FFmpeg video encoder obtained from FFmpegJni, as a
 * software VideoEncoderBase. onCreateEncoder builds and initialises the native encoder from the
 * base class's width, height, bitrate and frame rate. onEncode converts each NV21 frame to I420,
 * scales it when its size differs from the encoder's, encodes it into one reused output buffer and
 * passes non-empty results to putOutData. onReleaseEncoder frees the encoder and the scratch
 * buffers, and changeFormat either retunes the bitrate in place or goes through stop and start.
 */
package com.weldenor.media.encoder;

import com.weldenor.ffmpeg.FFmpegJni;
import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.libyuv.util.YuvUtil;

public class VideoEncoderFFmpeg extends VideoEncoderBase {
    private final String TAG = this.getClass().getSimpleName();
    protected com.weldenor.ffmpeg.VideoEncoder mVideoEncoder;
    /**
     * mNewByte holds the I420 copy at the input size and mNewByte2 the scaled copy at the encoder
     * size; each is allocated on first use and dropped by onReleaseEncoder.
     */
    protected byte[] mNewByte, mNewByte2;
    /**
     * One 500000-byte output buffer is reused for every frame, so putOutData always receives the
     * same object with new contents.
     */
    protected OutDataVideo outData = new OutDataVideo(new byte[500000]);

    public VideoEncoderFFmpeg(int encoder_width, int encoder_height, int encoder_bitrate, int encoder_frameRate) {
        super(encoder_width, encoder_height, encoder_bitrate, encoder_frameRate);
    }

    @Override
    public synchronized void onCreateEncoder() {
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
        }
        mVideoEncoder = FFmpegJni.getVideoEncoder();
        int result = mVideoEncoder.init(m_encoder_width, m_encoder_height, m_encoder_bitrate, m_encoder_frameRate);
        // A negative init result discards the encoder and leaves it null, so onEncode skips
        // encoding until a later create succeeds.
        if (result < 0) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
    }

    @Override
    public void onEncode(OutDataVideo outDataVideo) {
        if (mNewByte == null) {
            // I420 takes 1.5 bytes per pixel, e.g. 640x480 needs 640*480*3/2 = 460800 bytes; the
            // size is fixed by the first frame seen.
            mNewByte = new byte[outDataVideo.raw_w * outDataVideo.raw_h * 3 / 2];
        }
        YuvUtil.nv21ToI420(outDataVideo.data, outDataVideo.raw_w, outDataVideo.raw_h, mNewByte);
        if (m_encoder_width != outDataVideo.raw_w || m_encoder_height != outDataVideo.raw_h) {
            if (mNewByte2 == null) {
                mNewByte2 = new byte[m_encoder_width * m_encoder_height * 3 / 2];
            }
            YuvUtil.scaleI420(mNewByte, outDataVideo.raw_w, outDataVideo.raw_h, mNewByte2, m_encoder_width, m_encoder_height, 0);
            if (mVideoEncoder != null) {
                outData.size = mVideoEncoder.encode(mNewByte2, outData.data);
                if (outData.size > 0) {
                    putOutData(outData);
                }
            }
        } else {
            if (mVideoEncoder != null) {
                outData.size = mVideoEncoder.encode(mNewByte, outData.data);
                if (outData.size > 0) {
                    putOutData(outData);
                }
            }
        }
    }

    @Override
    public synchronized void onReleaseEncoder() {
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        mNewByte = null;
        mNewByte2 = null;
    }

    @Override
    public synchronized void forceIFrame() {
        if (mVideoEncoder != null) {
            mVideoEncoder.requestIFrame();
        }
    }

    @Override
    public void changeFormat(int width, int height, int bitrate, int frameRate) {
        if (m_encoder_width == width && m_encoder_height == height && m_encoder_bitrate == bitrate && m_encoder_frameRate == frameRate) {
            MLog.d("changeFormat but all same");
            return;
        }
        // When only the bitrate differs, the live encoder is retuned instead of being rebuilt.
        if (m_encoder_width == width && m_encoder_height == height && m_encoder_bitrate != bitrate && m_encoder_frameRate == frameRate) {
            MLog.d(TAG, "changeFormat changeBitrate:" + m_encoder_bitrate + "->" + bitrate);
            super.changeFormat(width, height, bitrate, frameRate);
            changeBitrate(bitrate);
        } else {
            stop();
            super.changeFormat(width, height, bitrate, frameRate);
            start();
        }
    }

    private synchronized void changeBitrate(int bitrate) {
        if (mVideoEncoder != null) {
            mVideoEncoder.changeBitrate(bitrate);
        }
    }
}
