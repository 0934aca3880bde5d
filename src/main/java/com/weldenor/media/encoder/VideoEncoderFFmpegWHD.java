/*
 * Variant of VideoEncoderFFmpeg whose frames arrive already in a planar YUV layout, so onEncode
 * skips the NV21 conversion and calls encode_yu12 on the native encoder.
 */
package com.weldenor.media.encoder;

import com.weldenor.media.base.impl.OutDataVideo;
import com.libyuv.util.YuvUtil;

public class VideoEncoderFFmpegWHD extends VideoEncoderFFmpeg {

    public VideoEncoderFFmpegWHD(int encoder_width, int encoder_height, int encoder_bitrate, int encoder_frameRate) {
        super(encoder_width, encoder_height, encoder_bitrate, encoder_frameRate);
    }

    @Override
    public void onEncode(OutDataVideo outDataVideo) {
        if (m_encoder_height != outDataVideo.raw_h || m_encoder_width != outDataVideo.raw_w) {
            if (mNewByte == null) {
                // Unlike the parent, mNewByte here holds the scaled frame at the encoder size,
                // e.g. 1280x720 gives 1280*720*3/2 = 1382400 bytes.
                mNewByte = new byte[m_encoder_width * m_encoder_height * 3 / 2];
            }
            //需要缩放
            YuvUtil.scaleYV12(
                    outDataVideo.data,
                    outDataVideo.raw_w,
                    outDataVideo.raw_h,
                    mNewByte,
                    m_encoder_width,
                    m_encoder_height,
                    0);
            if (mVideoEncoder != null) {
                outData.size = mVideoEncoder.encode_yu12(mNewByte, outData.data);
                if (outData.size > 0) {
                    putOutData(outData);
                }
            }
        } else {
            if (mVideoEncoder != null) {
                // The sizes already match, so the input array goes to the encoder directly with no
                // copy.
                outData.size = mVideoEncoder.encode_yu12(outDataVideo.data, outData.data);
                if (outData.size > 0) {
                    putOutData(outData);
                }
            }
        }
    }
}
