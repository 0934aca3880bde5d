/*
 * Starts and stops a live stream from a logged-in device and passes raw mixed audio and video
 * packets to a caller's StreamCallback. startRealPlay checks the login handle, closes any stream
 * already open, opens channel 0, and then registers an SDK callback that forwards only data type
 * 0. mRealHandle is the only state: zero means no stream is open.
 */
package com.weldenor.dahuanet;

import android.util.Log;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.INetSDK;

public class StreamModule {

    private final String TAG = getClass().getSimpleName();

    // 裸数据
    private final int RAW_AUDIO_VIDEO_MIX_DATA = 0x00;

    private long mLoginHandle;

    private long mRealHandle = 0;

    /**
     *   码流回调接口
     */
    public interface StreamCallback {
        void onData(byte[] buffer, int bytes_len);
    }

    /**
     *   码流模块,用于获取码流数据
     * @param handle 设备句柄
     */
    public StreamModule(long handle) {
        mLoginHandle = handle;
    }

    /**
     * 开启预览
     *
     * @param channel_type 0:主码流 1:辅码流
     * @param callback {@link StreamCallback}
     * @return 实际是 mRealHandle != 0
     */
    public boolean startRealPlay(int channel_type, final StreamCallback callback) {
        Log.d(TAG, "startRealPlay channel_type=" + channel_type);
        if (mLoginHandle == 0) {
            Log.e(TAG, "startRealPlay mLoginHandle=" + mLoginHandle);
            return false;
        }

        stopRealPlay();
        // The channel is fixed at 0; the stream type comes from
        // NetSDKLib.getSDK_RType_Realplay(channel_type), and a handle of 0 means the open failed.
        mRealHandle = INetSDK.RealPlayEx(mLoginHandle, 0, NetSDKLib.getSDK_RType_Realplay(channel_type));
        if (0 == mRealHandle) {
            Log.e(TAG, "RealPlayEx failed ,mRealHandle="+mRealHandle);
            return false;
        }

        CB_fRealDataCallBackEx mRealDataCallBackEx = new CB_fRealDataCallBackEx() {
            @Override
            public void invoke(long realHandle, int dataType, byte[] buffer, int bufSize, int param) {
                if (dataType == RAW_AUDIO_VIDEO_MIX_DATA) {
                    // A null callback is allowed; the stream stays open but its data is discarded.
                    if (null != callback) {
                        callback.onData(buffer, bufSize);
                    }
                }
            }
        };

        // Calling startRealPlay again stops the earlier stream before mRealHandle is replaced.
        INetSDK.SetRealDataCallBackEx(mRealHandle, mRealDataCallBackEx, 1);
        return true;
    }

    /**
     * 停止预览
     */
    public void stopRealPlay() {
        if (0 == mRealHandle) {
            return;
        }

        try {
            // An exception is printed and swallowed, and the handle is still reset to 0, so a
            // later start opens a new stream.
            INetSDK.StopRealPlayEx(mRealHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRealHandle = 0;
    }
}
