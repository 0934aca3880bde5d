/*
 * Turns PC-input picture adjustments (auto adjust, horizontal and vertical position, clock, phase)
 * into numbered commands executed through HitvManager. Each setter passes its value to
 * excuteCommandSet with a fixed code and returns the status, and each getter returns
 * excuteCommandGet's result directly. A lazily created singleton holds the native context read
 * from HitvManager when it is built. Every call is logged with retStatu.
 */
package com.selnelor.android.tvapi.impl;

import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.PCSetting;

public class PCSettingImpl extends PCSetting {
    private static final String TAG = "HiMW@PCSettingImpl";
    private static final boolean DEBUG = false;
    /**
     * The volatile singleton field lets the unlocked null check in getInstance see only a fully
     * built instance.
     */
    private static volatile PCSettingImpl pcSettingImplinstance = null;
    private long mNativeContext;

    /**
     * Get the singleton instance
     */
    public static PCSettingImpl getInstance() {
        if (pcSettingImplinstance == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // building an instance.
            synchronized (PCSettingImpl.class) {
                if (pcSettingImplinstance == null) {
                    pcSettingImplinstance = new PCSettingImpl();
                }
            }
        }
        return pcSettingImplinstance;
    }

    /**
     * Runs on the first getInstance call, so HitvManager must be ready by then.
     */
    private PCSettingImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Formats the logged status: ret 0 reads as success, so ret 3 gives ", execute failed   ret =
     * 3".
     */
    private String retStatu(int ret) {
        String statu = ", execute ";
        statu += ((ret == 0) ? "successed" : "failed");
        statu += "   ret = ";
        statu += ret;
        return statu;
    }

    @Override
    public int autoAdjust() {
        int ret = -1;
        // Sends the command code alone, with no value argument, unlike the other setters.
        ret = HitvManager.getInstance()
                .excuteCommandSet(16384);

        Log.i(TAG, "autoAdjust" + retStatu(ret));
        return ret;
    }

    @Override
    public int setHPosition(int position) {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandSet(16385, position);

        Log.i(TAG, "setHPosition, position:" + position + retStatu(ret));
        return ret;
    }

    @Override
    public int getHPosition() {
        int ret = -1;
        // The getters log and return the raw command result; no status is attached to it.
        ret = HitvManager.getInstance()
                .excuteCommandGet(16386);

        Log.i(TAG, "getHPosition, position:" + ret);
        return ret;
    }

    @Override
    public int setVPosition(int position) {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandSet(16387, position);

        Log.i(TAG, "setVPosition, position:" + position + retStatu(ret));
        return ret;
    }

    @Override
    public int getVPosition() {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandGet(16388);

        Log.i(TAG, "getVPosition, position:" + ret);
        return ret;
    }

    @Override
    public int setClock(int clock) {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandSet(16389, clock);

        Log.i(TAG, "setClock, clock:" + clock + retStatu(ret));
        return ret;
    }

    @Override
    public int getClock() {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandGet(16390);

        Log.i(TAG, "getClock, clock:" + ret);
        return ret;
    }

    @Override
    public int setPhase(int phase) {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandSet(16391, phase);

        Log.i(TAG, "setPhase, phase:" + phase + retStatu(ret));
        return ret;
    }

    @Override
    public int getPhase() {
        int ret = -1;
        ret = HitvManager.getInstance()
                .excuteCommandGet(16392);

        Log.i(TAG, "getPhase, phase:" + ret);
        return ret;
    }

}
