/*
 * Base class for network stream receivers. The constructor creates a NetReceiver for the stream
 * id, makes itself that receiver's data callback and registers it with the NetManager, so onData
 * runs for each received packet. onData logs now and then and copies packets to a file on external
 * storage while MLog debug mode is on. While the static ISNET flag is set it also adds to byte and
 * packet counters. Subclasses extend onData to pass data downstream, setNetBase moves the
 * registration to another manager, and onDestroy unregisters the receiver and closes the dump
 * file.
 */
package com.weldenor.media.dispatcher;

import android.os.Environment;

import com.weldenor.media.base.ModuleNode;
import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.raknetbase.NetReceiver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 从网络接收流,进行播放
 */

public abstract class DistReceiver extends ModuleNode<ByteBuffer, InputBufferData> implements NetDataCallback {

    private final String TAG = getClass().getSimpleName();
    protected long mStreamID;
    protected NetReceiver subscriber;

    /**
     * Starts at 600 so the very first packet already passes the >600 check and is logged.
     */
    private int packageNum = 600;
    private FileOutputStream fileOutputStream = null;
    private FileChannel mFileChannel = null;

    protected NetManager mNetBase;


    public DistReceiver(long streamID, NetManager netManager) {
        mStreamID = streamID;
        mNetBase = netManager;
        // With a null manager no receiver is created, and the instance receives nothing until
        // setNetBase supplies one; setReceiveState checks subscriber for null for this reason.
        if (mNetBase != null) {
            subscriber = mNetBase.createReceiver(streamID);
            subscriber.setCallback(this);
            mNetBase.addNetReceiver(subscriber);
        }else {
            MLog.e("subscribe mNetBase == null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.d(TAG, "DistReceiver onCreate mid=" + mStreamID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "DistReceiver onDestroy mid=" + mStreamID);
        // Clearing mNetBase means a later setNetBase skips the removal, since the receiver is
        // already unregistered.
        if (mNetBase != null) {
            mNetBase.removeNetReceiver(subscriber);
            mNetBase = null;
        }else {
            MLog.e("cancelSubscribe mNetBase == null");
        }
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setNetBase(NetManager netBase){
        // Moves the subscriber from the old manager to the new one, creating it first if none
        // exists yet; a null argument only unregisters it.
        if (this.mNetBase != null)
            this.mNetBase.removeNetReceiver(subscriber);
        if(netBase != null) {
            if (subscriber == null) {
                subscriber = netBase.createReceiver(mStreamID);
                subscriber.setCallback(this);
            }
            netBase.addNetReceiver(subscriber);
        }
        this.mNetBase = netBase;
    }

    public long getStreamID() {
        return mStreamID;
    }

    public void setStreamID(long streamID) {
        mStreamID = streamID;
    }

    @Override
    public void onData(ByteBuffer buffer, int len, int payload){
        // Trace: the first packet takes 600 to 601, logs and resets to 0; the count reaches 601
        // again on packet 602, so one line is logged per 601 packets.
        packageNum++;
        if (packageNum > 600) {
            packageNum = 0;
            MLog.d(TAG, "mStreamID=" + mStreamID +" payload=" + payload);
        }
        if (MLog.isDebug()) {
            if (fileOutputStream == null) {

                try {
                    // The dump file is opened on the first packet seen in debug mode. Its
                    // extension comes from that packet's payload (105 h264, 106 h265, 80 or 120
                    // opus, 8 g711, otherwise none), and it is opened in append mode, so later
                    // runs for the same stream id add to the same file.
                    if (payload == 105) {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID + ".h264", true);
                    } else if (payload == 106) {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID + ".h265", true);
                    } else if (payload == 80) {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID + ".opus", true);
                    } else if (payload == 120){
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID + ".opus", true);
                    } else if (payload == 8) {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID + ".g711", true);
                    } else {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + mStreamID, true);
                    }
                    mFileChannel = fileOutputStream.getChannel();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // If opening failed the stream stays null, and opening is tried again on the next
            // packet.
            if (null != fileOutputStream) {
                try {
                    // opus frames are prefixed with their length
                    if (payload == 80 || payload == 120) {
                        // The prefix is little-endian: len 300 is written as 2C 01 00 00.
                        fileOutputStream.write(intToBytesLittle(len), 0, 4);
                    }
                    ((Buffer) buffer).position(0);
                    ((Buffer) buffer).limit(len);

                    // Position and limit are set just before this so exactly bytes 0 to len are
                    // written, whatever state the buffer arrived in.
                    mFileChannel.write(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When debug mode is switched off, the next packet closes the dump; switching it back
            // on reopens the file and appends to it.
            if (null != fileOutputStream) {
                try {
                    mFileChannel.close();
                    mFileChannel = null;
                    fileOutputStream.close();
                    fileOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // ISNET is static, so one flag governs every receiver; while it is off the counters are
        // zeroed on each packet instead of growing.
        if (ISNET) {
            net_dataSum += len;
            net_fpsSum ++;
            net_payload = payload;
        }else {
            net_dataSum = 0;
            net_fpsSum = 0;
        }
    }

    public void setReceiveState(int state){
        if(subscriber != null)
            subscriber.setReceiveState(state);
    }

    /**
     * Big-endian: 300 becomes 00 00 01 2C.
     */
    public static byte[] intToBytesBig(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * Little-endian, lowest byte first: 300 becomes 2C 01 00 00.
     */
    public static byte[] intToBytesLittle(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    private int net_dataSum = 0;
    public static boolean ISNET = false;
    private int net_fpsSum = 0;
    private int net_payload;

    /**
     * Returns the bytes counted since the previous call and starts a new interval.
     */
    public int getDataSumDiff() {
        int result = net_dataSum;
        net_dataSum = 0;
        return result;
    }

    /**
     * The same read-and-reset for the packet count.
     */
    public int getDataFpsDiff() {
        int result = net_fpsSum;
        net_fpsSum = 0;
        return result;
    }
    /**
     * Maps the payload of the last counted packet to a codec name, with 80 and 120 both giving
     * opus; unknown payloads, or no packet counted yet, give an empty string.
     */
    public String getPayloadStr(){
        String result = "";
        switch (net_payload){
            case 80:
                result = "opus";
                break;
            case 8:
                result = "g711";
                break;
            case 120:
                result = "opus";
                break;
            case 105:
                result = "h264";
                break;
            case 106:
                result = "h265";
                break;

        }
        return result;
    }




}
