/*
 * Sends encoded video frames over the network with generated timestamps and counts the traffic for
 * rate reporting. onDataIn and send share one millisecond clock that advances by a truncated frame
 * period on each call. While ISNET is set, onDataIn also tracks bytes and frames, and
 * getDataFpsDiff drains the frame count.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistSenderDD extends DistSender<OutDataVideo, OutDataVideo> {

    private final String TAG = this.getClass().getSimpleName();

    private long timeStamp;
    private long timeStep;

    private int fps_sum;

    public DistSenderDD(long streamID, int type, int videoFps, int videoWidth, int videoHeight, int audiosSampleRate, int bitrate, int videoPayload, NetManager netManager) {
        super(streamID, type, videoFps, videoWidth, videoHeight, audiosSampleRate, bitrate, videoPayload, netManager);
        timeStep = (long) (1000.0 / (double) fps);
    }

    @Override
    public void changeFormat(int videoWidth, int videoHeight, int bitrate, int videoFps) {
        super.changeFormat(videoWidth, videoHeight, bitrate, videoFps);
        timeStep = (long) (1000.0 / (double) fps);
    }

    @Override
    public void onDataIn(OutDataVideo data) {
        // Counted before the null check, so frames are counted even when mSender is null.
        packageNum++;
        if (packageNum > 600) {
            packageNum = 0;
            MLog.d(TAG, "mStreamID=" + mStreamID + " payload=" + payload);
        }
        if (mSender != null) {
            timeStamp += timeStep;
            // Only the slice from data.offset of length data.size is sent, not the whole backing
            // array.
            mSender.sendData(data.data, data.offset, data.size, timeStamp, payload);
        }
        if(MLog.isDebug()){
            writeFile(data.data, data.offset, data.size);
        }else {
            closeFile();
        }
        if(ISNET){
            dataSum += data.size;
            fps_sum++;
        }else {
            dataSum = 0;
            fps_sum = 0;
        }
    }

    /**
     * 获得帧差
     */
    @Override
    public int getDataFpsDiff() {
        // Read-and-clear: returns the frames seen since the previous call, so a second call made
        // right after returns 0.
        int res = fps_sum;
        fps_sum = 0;
        return res;
    }

    @Override
    public void send(ByteBuffer buffer, int offset, int length) {
        if (mSender != null) {
            // Shares timeStamp with onDataIn, so mixing both calls advances a single clock.
            timeStamp += timeStep;
            mSender.sendData(buffer, offset, length, timeStamp, payload);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Little-endian: 0x12345678 yields {0x78, 0x56, 0x34, 0x12}; the shift binds tighter than the
     * mask, so each byte is masked after shifting.
     */
    public static byte[] intToBytesLittle(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (0xff & value >> 24);
        src[2] = (byte) (0xff & value >> 16);
        src[1] = (byte) (0xff & value >> 8);
        src[0] = (byte) (0xff & value);
        return src;
    }
}
