/*
 * Turns H.264 screen data from a StreamSocket into DHMedia-packaged frames. The socket calls
 * onData with whole NAL units. SPS and PPS units are buffered and put in front of the next IDR
 * unit; every resulting unit is then wrapped by the packager into outData and passed to putOut.
 * onCreate prepares the socket, schedules its start one second later and creates the packager at a
 * fixed 1280x720, 20 fps. onDestroy cancels a pending start, stops and releases the socket and
 * destroys the packager.
 */
package com.weldenor.media.encoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weldenor.langguo.StreamCallback;
import com.weldenor.langguo.StreamSocket;
import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.DHMedia;

public class VideoEncoderLGScreen extends VideoEncoder<OutDataVideo, OutDataVideo> implements StreamCallback {
    protected final String TAG = this.getClass().getSimpleName();
    private StreamSocket mStreamSocket;
    /**
     * makeDHFrame writes the packaged frame into this buffer.
     */
    private OutDataVideo outData = new OutDataVideo(new byte[500000]);
    /**
     * Holds SPS, then PPS, then the IDR unit in a row; sps_offset is how many bytes are filled.
     */
    private byte[] sps = new byte[500000];
    private int sps_offset;

    private long pDHFramePointer;
    private Handler mHandler;
    private Runnable mRunnable;

    public VideoEncoderLGScreen(Context context) {
        super(1280, 720, 1000, 20);
        MLog.d(TAG, "create VideoEncoderLGScreen");
        mStreamSocket = new StreamSocket(context, m_encoder_frameRate, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mStreamSocket.prepare();
        // The handler is bound to the looper of the thread that calls onCreate; Handler throws if
        // that thread has none.
        mHandler = new Handler(Looper.myLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mStreamSocket != null) {
                    mStreamSocket.start();
                }
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
        pDHFramePointer = DHMedia.createDHFramePackager(DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264.getValue(), m_encoder_frameRate, m_encoder_width, m_encoder_height);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending start first keeps start from running after the socket is released.
        mHandler.removeCallbacks(mRunnable);

        if (mStreamSocket.isbStart()) {
            mStreamSocket.stop();
        }
        mStreamSocket.release();
        mStreamSocket = null;

        DHMedia.destroyDHFramePackager(pDHFramePointer);
    }

    @Override
    public void forceIFrame() {

    }

    @Override
    public void onData(byte[] data, int length) {
        // Byte 4 follows a four-byte start code: 0x67 SPS, 0x68 PPS, 0x65 IDR. E.g. SPS 20 bytes,
        // PPS 8, IDR 1000: the IDR is copied at offset 28 and 1028 bytes are sent.
        if(data[4] == 0x67){
            System.arraycopy(data,0,sps,0,length);
            sps_offset = length;
            return;
        }
        if(data[4]==0x68){
            System.arraycopy(data,0,sps,sps_offset,length);
            sps_offset+=length;
            return;
        }
        // Other unit types pass through unchanged.
        if(data[4]==0x65){
            System.arraycopy(data,0,sps,sps_offset,length);
            data = sps;
            length += sps_offset;
        }
        // The packager returns the packaged length written into outData.data.
        outData.size = DHMedia.makeDHFrame(pDHFramePointer,data, 0, length, System.currentTimeMillis(), outData.data);
        outData.offset = 0;
        putOut(outData, 0);
    }

}
