/*
 * Turns HDMI output settings into numbered commands that HitvManager executes, and returns what
 * those commands give back. Single-value setters and getters call excuteCommandSet or
 * excuteCommandGet with a fixed command code and pass the result straight through. List queries
 * write the code into a request Parcel, call invoke, and read ints from the reply until it is
 * empty. All calls go through the one HitvManager instance, and each method logs its outcome
 * through retStatu.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.HdmiTx;
import com.selnelor.android.tvapi.HitvManager;

import java.util.ArrayList;

public class HdmiTxImpl extends HdmiTx {
    private static final String TAG = "HiMW@HdmiTxImpl";
    private static final boolean DEBUG = false;
    /**
     * Holds the lazily created singleton; it is volatile so a thread that sees it non-null also
     * sees a fully constructed instance.
     */
    private static volatile HdmiTxImpl hdmiTxImplinstance = null;
    private long mNativeContext;

    /**
     * Get the singleton instance
     */
    public static HdmiTxImpl getInstance() {
        // The unlocked first check skips the lock once the instance exists, and the second check
        // inside the lock stops a second construction when two threads both saw null.
        if (hdmiTxImplinstance == null) {
            synchronized (HdmiTxImpl.class) {
                if (hdmiTxImplinstance == null) {
                    hdmiTxImplinstance = new HdmiTxImpl();
                }
            }
        }
        return hdmiTxImplinstance;
    }

    /**
     * Runs on the first getInstance call and reads the native context from HitvManager then, so
     * HitvManager must already be usable at that point.
     */
    private HdmiTxImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Builds the status suffix for log lines: 0 counts as success and anything else as failure, so
     * ret -1 gives ", execute failed   ret = -1".
     */
    private String retStatu(int ret) {
        String statu = ", execute ";
        statu += ((ret == 0) ? "successed" : "failed");
        statu += "   ret = ";
        statu += ret;
        return statu;
    }

    @Override
    public int setTimmingFormat(int format) {
        int ret = -1;
        // Returns the status from excuteCommandSet unchanged; only 0 is logged as success.
        ret = HitvManager.getInstance().excuteCommandSet(
                40960, format);
        
        Log.i(TAG, "setTimmingFormat, format:" + format + retStatu(ret));
        return ret;
    }

    @Override
    public int getTimmingFormat() {
        int ret = -1;
        ret = HitvManager.getInstance().excuteCommandGet(40961);
        Log.i(TAG, "getTimmingFormat, format:" + ret);
        return ret;
    }
    
    @Override
    public ArrayList<Integer> getTimmingFormatList() {
        // Both parcels come from the Parcel pool and must be recycled; the request carries only
        // the command code.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = -1;
        request.writeInt(40962);
        // The invoke status is only logged; the list is built from whatever the reply holds, so a
        // failed call can still return an empty list.
        ret = HitvManager.getInstance().invoke(request, reply);
        int i = 0;
        int format = 0;
        ArrayList<Integer> formatList = new ArrayList<Integer>();
        // The reply carries one int per entry until the parcel is drained
        while ((reply.dataAvail() != 0)) {
            format = reply.readInt();
            formatList.add(format);
            i++;
            Log.i(TAG, "timming format:" + format);
        }
        Log.i(TAG, "getTimmingFormatList" + retStatu(ret) + ", programCount:" + i);
        // The parcels are recycled only after the reply is fully read, and the returned list holds
        // its own Integer values, not the parcels.
        request.recycle();
        reply.recycle();
        return formatList;
    }
    
    @Override
    public int setColorFormat(int format) {
        int ret = -1;
        ret = HitvManager.getInstance().excuteCommandSet(
                40963, format);
        Log.i(TAG, "setColorFormat, format:" + format + retStatu(ret));
        return ret;
    }

    @Override
    public int getColorFormat() {
        int ret = -1;
        ret = HitvManager.getInstance().excuteCommandGet(40964);
        Log.i(TAG, "getColorFormat, format:" + ret);
        return ret;
    }

    @Override
    public ArrayList<Integer> getColorFormatList() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = -1;
        request.writeInt(40965);
        ret = HitvManager.getInstance().invoke(request, reply);
        int i = 0;
        int format = 0;
        ArrayList<Integer> formatList = new ArrayList<Integer>();
        while ((reply.dataAvail() != 0)) {
            format = reply.readInt();
            formatList.add(format);
            i++;
            Log.i(TAG, "color format:" + format);
        }
        Log.i(TAG, "getColorFormatList" + retStatu(ret) + ", programCount:" + i);
        request.recycle();
        reply.recycle();
        return formatList;
    }

    @Override
    public int setHdmiFormat(int format) {
        int ret = -1;
        ret = HitvManager.getInstance().excuteCommandSet(
                40969, format);
        Log.i(TAG, "hdmi format:" + format + retStatu(ret));
        return ret;
    }

    @Override
    public boolean isHdmiTxConnected() {
        int ret = -1;
        // Only a result of exactly 1 counts as connected; 0, error codes and any other value give
        // false.
        ret = HitvManager.getInstance().excuteCommandGet(40966);
        Log.i(TAG, "isHdmiTxConnected, connected:" + (1 == ret));
        return (1 == ret);
    }

    @Override
    public int setHdmiTxHdcp(boolean onoff, int format) {
        int ret = -1;
        ret = HitvManager.getInstance().excuteCommandSet(
                40967, (onoff ? 1 : 0), format);
        Log.i(TAG, "format:" + format + retStatu(ret));
        return ret;
    }
    
    @Override
    public ArrayList<Integer> getHdcpCapability() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = -1;
        request.writeInt(40968);
        ret = HitvManager.getInstance().invoke(request, reply);
        int capListCount = 0;
        int cap = 0;
        ArrayList<Integer> capList = new ArrayList<Integer>();
        while ((reply.dataAvail() != 0)) {
            cap = reply.readInt();
            capList.add(cap);
            capListCount++;
            Log.i(TAG, "HdcpCapability:" + cap);
        }
        // Reports the invoke status together with how many capability ints were read from the
        // reply.
        Log.i(TAG, retStatu(ret) + ", capListCount:" + capListCount);
        request.recycle();
        reply.recycle();
        return capList;
    }
    
    @Override
    public int muteAV(boolean mute) {
        int ret = -1;
        // The status is returned without being logged.
        ret = HitvManager.getInstance().excuteCommandSet(
                40970, (mute ? 1 : 0));
        return ret;
    }
    
    @Override
    public boolean isHdcpAuthSuccess() {
        int ret = -1;
        // True only when the command returns exactly 1.
        ret = HitvManager.getInstance().excuteCommandGet(40971);
        Log.i(TAG, "isHdcpAuthSuccess:" + (1 == ret));
        return (1 == ret);
    }
}
