/*
 * Takes H.264 video from a network device channel through NetSDKLib instead of encoding locally.
 * create pushes the encoder settings to the channel's EncodeModule and starts a real-play stream,
 * with this object as the StreamCallback that receives chunks in onData. onData reassembles those
 * chunks into whole frames using the length read from each frame header, buffering partial frames
 * in a fixed cache, and hands each complete frame to putOut. onDestroy stops the stream, and
 * changeFormat resends size, frame rate and bitrate.
 */
package com.weldenor.media.encoder;

import com.weldenor.dahuanet.EncodeModule;
import com.weldenor.dahuanet.NetSDKLib;
import com.weldenor.dahuanet.StreamModule;
import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.DHMedia;

public class VideoEncoderIPC extends VideoEncoder<OutDataVideo, OutDataVideo> implements StreamModule.StreamCallback {

    protected final String TAG = this.getClass().getSimpleName();
    private int chn;
    private EncodeModule mEncodeModule;
    private StreamModule mStreamModule;
    private OutDataVideo outData = new OutDataVideo();
    /**
     * Reassembly buffer for frames split across callbacks; a frame length above its 512000 bytes
     * is rejected.
     */
    private byte[] cache = new byte[512000];
    private byte F1 = (byte) Integer.parseInt("f1", 16);
    private int request_len;
    private int cache_len;

    public VideoEncoderIPC(int chn, int encoder_width, int encoder_height, int encoder_bitrate, int encoder_frameRate, String encoder_format) {
        super(encoder_width, encoder_height, encoder_bitrate, encoder_frameRate, encoder_format);
        this.chn = chn;
    }

    @Override
    public void create() {
        super.create();
        MLog.d(TAG, "create VideoEncoderIPC");
        mEncodeModule = NetSDKLib.getInstance().getEncodeModule();
        if(mEncodeModule!=null){
            mEncodeModule.updateResolve(m_encoder_width, m_encoder_height, chn);
            // The frame rate is capped at 25 and stored back into the field, so the log and the
            // I-frame interval below use the capped value, e.g. 50 frames at 25 fps.
            if(m_encoder_frameRate>=25){
                m_encoder_frameRate = 25;
            }
            mEncodeModule.updateFps(m_encoder_frameRate, chn);
            mEncodeModule.updateBitRate(m_encoder_bitrate, chn);
            mEncodeModule.updateMode("H.264", chn);
            mEncodeModule.updateIFrameInterval(m_encoder_frameRate*2, chn);
            mEncodeModule.updateBitRateControl(0, chn);
            MLog.d(TAG,"setEncodeConfig chn="+chn+" w="+m_encoder_width+" h="+m_encoder_height+" fps="+m_encoder_frameRate+" bitrate="+m_encoder_bitrate);
            mEncodeModule.setEncodeConfig();
        }
        mStreamModule = NetSDKLib.getInstance().createStreamModule();
        if (mStreamModule != null) {
            mStreamModule.startRealPlay(chn, this);
        }
    }

    @Override
    public void onData(byte[] temp, int length) {
        // A chunk beginning with these three header bytes starts a new frame; any other chunk
        // continues the frame held in the cache.
        if((byte) 68 == temp[0] && (byte) 72 == temp[1] && 65 == temp[2]){
            // Frames whose fifth byte equals F1 are dropped whole.
            if (F1 == temp[4]) {
                return;
            }
            int frame_len = DHMedia.getLengthByDHData(temp, length);
            if (frame_len <= 0 || frame_len > cache.length) {
                MLog.e(TAG, "invalid frame length:" + frame_len);
                cache_len = 0;
                return;
            }
            request_len = frame_len;
            // Three cases: the chunk is exactly one frame and is emitted in place, it is the start
            // of a longer frame and is cached, or it holds a whole frame plus the start of the
            // next.
            if (request_len == length) {
                outData.data = temp;
                outData.offset = 0;
                outData.size = length;
                putOut(outData, 0);
            } else if (request_len > length) {
                System.arraycopy(temp, 0, cache, 0, length);
                cache_len = length;
            } else {
                outData.data = temp;
                outData.offset = 0;
                outData.size = request_len;
                putOut(outData, 0);
                // The bytes after the emitted frame become the head of the next frame, whose
                // length is then read from the cache.
                int remain = length - request_len;
                if (remain <= cache.length) {
                    System.arraycopy(temp, request_len, cache, 0, remain);
                    cache_len = remain;
                    int next_len = DHMedia.getLengthByDHData(cache, remain);
                    if (next_len <= 0 || next_len > cache.length) {
                        MLog.e(TAG, "invalid frame length:" + next_len);
                        cache_len = 0;
                    } else {
                        request_len = next_len;
                    }
                } else {
                    MLog.e("too big");
                    cache_len = 0;
                }
            }
        }else{
            // Continuation chunks are appended only while the total stays below the cache size;
            // otherwise the chunk is logged and dropped, leaving the cache unchanged.
            if (cache_len + length < cache.length) {
                System.arraycopy(temp, 0, cache, cache_len, length);
                cache_len += length;
                // Example: a 3000-byte frame arriving as 1400, 1400 and 600 bytes fills the cache
                // to 1400, 2800 and 3400; the third append emits 3000 bytes and moves the 400 left
                // over to the front.
                if (request_len <= cache_len) {
                    // outData is reused for every frame and points at either the callback's array
                    // or the cache, both of which later chunks overwrite.
                    outData.data = cache;
                    outData.offset = 0;
                    outData.size = request_len;
                    putOut(outData, 0);
                    cache_len = cache_len - request_len;
                    if (cache_len > 0) {
                        // move the bytes left after the emitted frame to the start of the cache
                        System.arraycopy(cache, request_len, cache, 0, cache_len);
                    }
                }
            } else {
                MLog.e("too big");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStreamModule != null) {
            mStreamModule.stopRealPlay();
        }
    }


    public int getChannel() {
        return chn;
    }

    @Override
    public void forceIFrame() {

    }

    @Override
    public void changeFormat(int width, int height, int bitrate, int frameRate) {
        if (m_encoder_width == width && m_encoder_height == height && m_encoder_bitrate == bitrate && m_encoder_frameRate == frameRate) {
            MLog.d("changeFormat but all same");
            return;
        }
        super.changeFormat(width,height,bitrate,frameRate);
        if(mEncodeModule!=null) {
            // Only resolution, frame rate and bitrate are resent here; the mode, I-frame interval
            // and bitrate control set in create are left as they were.
            mEncodeModule.updateResolve(m_encoder_width, m_encoder_height, chn);
            if(m_encoder_frameRate>=25){
                m_encoder_frameRate = 25;
            }
            mEncodeModule.updateFps(m_encoder_frameRate, chn);
            mEncodeModule.updateBitRate(m_encoder_bitrate, chn);
            MLog.d(TAG,"setEncodeConfig chn="+chn+" w="+m_encoder_width+" h="+m_encoder_height+" fps="+m_encoder_frameRate+" bitrate="+m_encoder_bitrate);
            mEncodeModule.setEncodeConfig();
        }
    }

}
