/*
 * Base class for network stream senders; subclasses implement send. The constructor records the
 * video or audio stream parameters, creates a NetSender for the stream id and publishes the
 * parameters to it, and changeFormat publishes a new size, bitrate and frame rate. The writeFile
 * helpers append outgoing data to a file on external storage named after the stream id and
 * payload; the file is opened on the first write and closed by closeFile or onDestroy. dataSum is
 * a counter that getDataSumDiff reads and resets.
 */
package com.weldenor.media.dispatcher;

import android.os.Environment;

import com.weldenor.media.base.ModuleNode;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.raknetbase.NetSender;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 将流发送到网络
 */

public abstract class DistSender<T, E> extends ModuleNode<T, E> {

    protected long mStreamID;
    protected NetSender mSender;
    protected int type;//音频视频 0视频 1音频
    protected int fps;//帧率 帧/秒
    protected int width;//视频宽 px
    protected int height;//视频高 px
    protected int sampleRate;//采样率 Hz
    protected int bitrate;//流码率
    protected int payload;//编码格式

    protected int packageNum = 600;

    /**
     * netManager must be non-null, since createSender is called on it without a check; the last
     * stream-info argument is 0 here and in changeFormat.
     */
    public DistSender(long streamID, int _type, int _fps, int w, int h, int _sampleRate, int _bitrate, int _netPayLoad, NetManager netManager) {
        type = _type;
        fps = _fps;
        width = w;
        height = h;
        sampleRate = _sampleRate;
        bitrate = _bitrate;
        payload = _netPayLoad;
        mStreamID = streamID;
        mSender = netManager.createSender(streamID);
        mSender.setStreamInfo(_type, _fps, w, h, _sampleRate, _bitrate, 0);
    }

    public abstract void send(ByteBuffer buffer, int len, int flag);

    /**
     * Type and sample rate stay as set at construction; size, bitrate and frame rate are stored
     * even when mSender is null.
     */
    public void changeFormat(int w, int h, int newBitrate, int newFps) {
        fps = newFps;
        width = w;
        height = h;
        bitrate = newBitrate;
        if (null != mSender) {
            mSender.setStreamInfo(type, newFps, w, h, sampleRate, newBitrate, 0x00);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mSender){
            mSender.release();
        }

        try {
            if (null != fileOutputStream) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getStreamID() {
        return mStreamID;
    }

    public void setStreamID(long streamID) {
        mStreamID = streamID;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getPayload() {
        return payload;
    }

    public void setPayload(int payload) {
        this.payload = payload;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }


    protected FileOutputStream fileOutputStream = null;

    /**
     * On first use the file is opened in append mode, with an extension chosen by payload (105
     * h264, 106 h265, 80 or 120 opus, 8 g711, otherwise none); if opening fails nothing is written
     * and the next call tries again.
     */
    protected void writeFile(byte[] b, int off, int len) {
        if (fileOutputStream == null) {

            try {
                if (payload == 105) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".h264", true);
                } else if (payload == 106) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".h265", true);
                } else if (payload == 120) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".opus", true);
                } else if (payload == 80) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".opus", true);
                } else if (payload == 8){
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".g711", true);
                } else {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID, true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (null == fileOutputStream)
                return;
        }
        try {
            // opus frames are prefixed with their length
            if (payload == 120||payload == 80) {
                // The prefix is little-endian: len 300 writes 2C 01 00 00 ahead of the data.
                fileOutputStream.write(intToBytesLittle(len), 0, 4);
            }
            fileOutputStream.write(b, off, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other writeFile, except that the caller's flag, not the payload, decides whether
     * the 4-byte length prefix is written.
     */
    protected void writeFile(byte[] b, int off, int len, boolean isWirte) {
        if (fileOutputStream == null) {

            try {
                if (payload == 105) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".h264", true);
                } else if (payload == 106) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".h265", true);
                } else if (payload == 120) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".opus", true);
                } else if (payload == 80) {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".opus", true);
                } else if (payload == 8){
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID + ".g711", true);
                } else {
                    fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/OUT_" + mStreamID, true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (null == fileOutputStream)
                return;
        }
        try {
            if (isWirte) {
                fileOutputStream.write(intToBytesLittle(len), 0, 4);
            }
            fileOutputStream.write(b, off, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After closing, the next writeFile reopens the same file and appends to it.
     */
    protected void closeFile() {
        try {
            if (null != fileOutputStream) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Little-endian like DistReceiver.intToBytesLittle: 300 gives 2C 01 00 00.
     */
    public static byte[] intToBytesLittle(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 0) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[3] = (byte) ((value >> 24) & 0xFF);
        return src;
    }


    /**
     * Reads four boxed bytes as a little-endian int, each masked with 0xFF so sign bits do not
     * spread: {2C, 01, 00, 00} gives 300. Fewer than four elements throw
     * ArrayIndexOutOfBoundsException.
     */
    public int Byte2Int(Byte[] bytes) {
        return bytes[0].byteValue() & 0xFF | ((bytes[1].byteValue() & 0xFF) << 8)
                | ((bytes[2].byteValue() & 0xFF) << 16) | ((bytes[3].byteValue() & 0xFF) << 24);
    }

    /**
     * Writes big-endian, the reverse byte order of Byte2Int: 300 gives 00 00 01 2C.
     */
    public byte[] IntToByte(int num) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((num >> 24) & 0xff);
        bytes[1] = (byte) ((num >> 16) & 0xff);
        bytes[2] = (byte) ((num >> 8) & 0xff);
        bytes[3] = (byte) (num & 0xff);
        return bytes;
    }
    /**
     * Static and so shared by every sender; it is a separate flag from DistReceiver.ISNET.
     */
    public static boolean ISNET = false;
    protected int dataSum = 0;

    /**
     * Returns dataSum accumulated since the last call and resets it to 0; nothing in this class
     * adds to it.
     */
    public int getDataSumDiff(){
        int result = dataSum;
        dataSum = 0;
        return result;
    }
    /**
     * Returns 0 here, since this class keeps no frame count.
     */
    public int getDataFpsDiff(){
        return 0;
    }
}
