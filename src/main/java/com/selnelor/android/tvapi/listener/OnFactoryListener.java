/*
 * Dispatches factory-test events from a Parcel to one abstract callback. Type 196610 reads a
 * single int status and passes it to onAutoCalibrationAdjustStatus; any other type is only logged
 * as an error, and arg1 and arg2 are ignored.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;
import android.util.Log;

/**
 * 厂测收到事件通知接口
 *
 */
public abstract class OnFactoryListener implements ITVListener {

    private static final String TAG = "HiMW@OnFactoryListener";

    @Override
    public void notifyMessage(int type, int arg1, int arg2, Parcel p) {

        switch (type) {
        case 196610:
            this.onAutoCalibrationAdjustStatus(p.readInt());
            break;

        default:
            Log.e(TAG, "register post event callback error");
        }
    }

    /**
     * 自动校准状态
     *
     * @param status 校准状态
     */
    public abstract void onAutoCalibrationAdjustStatus(int status);
}
