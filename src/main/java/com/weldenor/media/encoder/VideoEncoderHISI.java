/*
 * Pulls already-encoded video for one camera channel from the Weldenor video-control service and
 * forwards it downstream, with no encoding done here. onCreate connects the service and starts
 * capture. Capture registers a TS2000Helper EncoderData request with the current size, bitrate,
 * frame rate, codec name and a value of 60 or 65535 chosen by b_use_I_frame, then adds this object
 * as stream listener for the channel and starts the stream. onStreamData then pushes each matching
 * buffer through putOut. onDestroy stops the stream and removes the request.
 */
package com.weldenor.media.encoder;

import android.media.MediaFormat;

import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.TS2000Helper;
import com.weldenor.media.utils.TS2000Helper.EncoderData;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.video.IVideoControl;

public class VideoEncoderHISI extends VideoEncoder<OutDataVideo, OutDataVideo> implements IVideoControl.IStreamListener {
    private final String TAG = this.getClass().getSimpleName();

    private int mChannel;
    /**
     * One instance is refilled on every callback instead of a new object per frame.
     */
    private OutDataVideo outData = new OutDataVideo();

    public VideoEncoderHISI(int mChannel, int encoder_width, int encoder_height, int encoder_bitrate, int encoder_frameRate, String encoder_format) {
        super(encoder_width, encoder_height, encoder_bitrate, encoder_frameRate, encoder_format);
        this.mChannel = mChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Weldenor.connectService(null);
        startCapture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCapture();
        TS2000Helper.removeRequest(mChannel);
    }

    private void startCapture() {
        // A zero or negative bitrate logs and returns, so no request is registered and no stream
        // is started.
        if (m_encoder_bitrate <= 0) {
            MLog.e(TAG, "start but mBitRate=" + m_encoder_bitrate);
            return;
        }
        String mMime = "H.264";
        // Only the HEVC MIME type becomes "H.265"; any other format, null included, falls back to
        // "H.264".
        if(MediaFormat.MIMETYPE_VIDEO_HEVC.equals(m_encoder_format)){
            mMime = "H.265";
        }
        EncoderData mData = new EncoderData(mChannel,m_encoder_width, m_encoder_height,m_encoder_bitrate, m_encoder_frameRate,b_use_I_frame?60:65535,mMime);
        TS2000Helper.addRequest(mData);
        Weldenor.getIVideoControl().addCameraChannel(mChannel, this);
        Weldenor.getIVideoControl().startStream(mChannel);
    }

    @Override
    public void onStreamData(int sDevice, byte[] naluData, int length, int off, int flag) {
        // Callbacks carry a device number, and only the one matching this encoder's channel is
        // forwarded.
        if (sDevice == mChannel) {
            outData.data = naluData;
            outData.offset = 0;
            outData.size = length;
            putOut(outData, 0);
        }
    }

    private void stopCapture() {
        // The stream is stopped before the listener channel is removed.
        Weldenor.getIVideoControl().stopStream(mChannel);
        Weldenor.getIVideoControl().removeCameraChannel(mChannel);
    }

    public int getChannel() {
        return mChannel;
    }

    @Override
    public void changeFormat(int width, int height, int bitrate, int frameRate) {
        // Returns early only when all four values match; the codec format is not compared.
        if (m_encoder_width == width && m_encoder_height == height && m_encoder_bitrate == bitrate && m_encoder_frameRate == frameRate) {
            MLog.d("changeFormat but all same");
            return;
        }
        // The request below is built from the m_encoder_* fields after the superclass call, not
        // directly from the arguments.
        super.changeFormat(width,height,bitrate,frameRate);
        String mMime = "H.264";
        if(MediaFormat.MIMETYPE_VIDEO_HEVC.equals(m_encoder_format)){
            mMime = "H.265";
        }
        EncoderData mData = new EncoderData(mChannel,m_encoder_width, m_encoder_height,m_encoder_bitrate, m_encoder_frameRate,b_use_I_frame?60:65535,mMime);
        // Only the request is re-added; the stream is not stopped or restarted here.
        TS2000Helper.addRequest(mData);
    }

    @Override
    public void forceIFrame() {
        Weldenor.getIVideoControl().forceIFrame(mChannel);
    }
}
