/*
 * Base for video encoder nodes that holds the shared encoding settings (size, bitrate, frame rate,
 * MIME format) and an I-frame flag. The actual encoding and keyframe forcing are left to
 * subclasses.
 */
package com.weldenor.media.encoder;

import com.weldenor.media.base.ModuleNode;

public abstract class VideoEncoder<T, E> extends ModuleNode<T, E> {

    public static final String H_264 = "video/avc";
    public static final String H_265 = "video/hevc";

    protected boolean b_use_I_frame = false;

    protected int m_encoder_width;
    protected int m_encoder_height;
    protected int m_encoder_bitrate;
    protected int m_encoder_frameRate;// 帧率
    /**
     * Defaults to the H.264 MIME type unless the five-argument constructor supplies another.
     */
    protected String m_encoder_format = H_264;// 编码格式

    public VideoEncoder(int width, int height, int bitrate, int frameRate){
        m_encoder_width = width;
        m_encoder_height = height;
        m_encoder_bitrate = bitrate;
        m_encoder_frameRate = frameRate;
    }

    public VideoEncoder(int width, int height, int bitrate, int frameRate, String format){
        m_encoder_width = width;
        m_encoder_height = height;
        m_encoder_bitrate = bitrate;
        m_encoder_frameRate = frameRate;
        m_encoder_format = format;
    }

    public void setUseIFrame(boolean b_use_I_frame) {
        this.b_use_I_frame = b_use_I_frame;
    }

    public int getBitrate(){
        return m_encoder_bitrate;
    }

    /**
     * Only stores the value; applying it to a running encoder is left to subclasses.
     */
    public void setBitrate(int bitrate){
        m_encoder_bitrate = bitrate;
    }

    public int getFps(){
        return m_encoder_frameRate;
    }

    public String getFormat() {
        return m_encoder_format;
    }

    /**
     * Updates the four numeric settings but keeps the current format string; subclasses override
     * this to act on the change.
     */
    public void changeFormat(int width, int height, int bitrate, int frameRate){
        m_encoder_width = width;
        m_encoder_height = height;
        m_encoder_bitrate = bitrate;
        m_encoder_frameRate = frameRate;
    }

    public abstract void forceIFrame();

    public int getEncoderHeight() {
        return m_encoder_height;
    }

    public int getEncoderWidth() {
        return m_encoder_width;
    }
}
