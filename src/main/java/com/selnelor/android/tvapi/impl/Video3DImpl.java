/*
 * Manages 3D display settings through a lazily created singleton whose setters and getters each
 * pass a fixed integer command code to the HitvManager singleton, using excuteCommandSet or
 * excuteCommandGet, and log the result. Setters return the raw result code, which retStatu reports
 * as success only when it is 0. The int getters return the raw value, and the boolean getters
 * treat only a result of exactly 1 as true. Apart from the native context read once at
 * construction, no state is kept between calls, so they may be made in any order.
 */
package com.selnelor.android.tvapi.impl;

import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Video3D;

/**
 * 3D功能接口
 */
public class Video3DImpl extends Video3D {

    private static final String TAG = "HiMW@Video3DImpl";
    private static final boolean DEBUG = false;
    /**
     * C 侧对象指针
     */
    private long mNativeContext;

    /**
     * Declared volatile so that the double-checked locking in getInstance hands a fully
     * constructed instance to other threads.
     */
    private static volatile Video3DImpl tv3Dinstance = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static Video3DImpl getInstance() {
        if (tv3Dinstance == null) {
            synchronized (Video3DImpl.class) {
                if (tv3Dinstance == null) {
                    tv3Dinstance = new Video3DImpl();
                }
            }
        }
        return tv3Dinstance;
    }

    private Video3DImpl() {

        // The long is read only here, so any later change to HitvManager's native context is not
        // reflected in this instance.
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Builds the suffix for setter log lines: 0 reads as success and any other value as failure,
     * with the raw code appended. For example, ret = -1 gives ", execute failed   ret = -1".
     */
    private String retStatu(int ret) {

        return ", execute " + ((ret == 0) ? "successed" : "failed") + "   ret = " + ret;
    }

    @Override
    public int set3dMode(int mode) {

        // Command codes run consecutively from 12288, with each setter followed by its getter at
        // the next code (12288/12289 through 12296/12297); is3dEnable uses 12298.
        final int ret = HitvManager.getInstance().excuteCommandSet(12288, mode);

        Log.i(TAG, "set3dMode, mode:" + mode + retStatu(ret));

        return ret;
    }

    @Override
    public int get3dMode() {

        final int ret = HitvManager.getInstance().excuteCommandGet(12289);

        Log.i(TAG, "get3dMode, mode:" + ret);

        return ret;
    }

    @Override
    public int switchLR(boolean enable) {

        // The flag is sent as 1 or 0, which matches the 1 == ret test in getSwitchLR.
        final int ret = HitvManager.getInstance().excuteCommandSet(12290, enable ? 1 : 0);

        Log.i(TAG, "switchLR, enable:" + enable + retStatu(ret));

        return ret;
    }

    @Override
    public boolean getSwitchLR() {

        // Any value other than 1 reads back as false, including negative result codes, so a failed
        // query and a disabled state both return false.
        final int ret = HitvManager.getInstance().excuteCommandGet(12291);

        Log.i(TAG, "getSwitchLR, enable:" + (1 == ret));

        return (1 == ret);
    }

    @Override
    public int setDepth(int depth) {

        final int ret = HitvManager.getInstance().excuteCommandSet(12292, depth);

        Log.i(TAG, "setDepth, depth:" + depth + retStatu(ret));

        return ret;
    }

    @Override
    public int getDepth() {

        final int ret = HitvManager.getInstance().excuteCommandGet(12293);

        Log.i(TAG, "getDepth, depth:" + ret);

        return ret;
    }

    @Override
    public int setView(int view) {

        final int ret = HitvManager.getInstance().excuteCommandSet(12294, view);

        Log.i(TAG, "setView, view:" + view + retStatu(ret));

        return ret;
    }

    @Override
    public int getView() {

        final int ret = HitvManager.getInstance().excuteCommandGet(12295);

        Log.i(TAG, "getView, view:" + ret);

        return ret;
    }

    @Override
    public int set3dto2d(int mode) {

        final int ret = HitvManager.getInstance().excuteCommandSet(12296, mode);

        Log.i(TAG, "set3dto2d, mode:" + mode + retStatu(ret));

        return ret;
    }

    @Override
    public boolean get3dto2d() {

        // Returns true only for a value of 1, even though set3dto2d accepts any int mode; the log
        // line still shows the raw value read back.
        final int ret = HitvManager.getInstance().excuteCommandGet(12297);

        Log.i(TAG, "get3dto2d, mode:" + ret);

        return (1 == ret);
    }

    @Override
    public boolean is3dEnable() {

        final int ret = HitvManager.getInstance().excuteCommandGet(12298);

        Log.i(TAG, "is3dEnable, enable:" + (1 == ret));

        return (1 == ret);
    }
}
