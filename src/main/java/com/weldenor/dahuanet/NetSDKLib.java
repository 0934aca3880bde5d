/*
 * Keeps one process-wide session with the camera SDK. init starts INetSDK once, and doLoginDefault
 * logs into the built-in default device and builds the encode and OSD modules on the returned
 * handle. logout and cleanup undo these steps in reverse. All instance methods synchronize on the
 * singleton, so the handle and modules change together. The call order is init, login, use,
 * logout, cleanup; the module getters return null before login and after logout.
 */
package com.weldenor.dahuanet;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_RealPlayType;

/**
 * 网络摄像机 SDK 入口：初始化、登录默认设备，并提供编码、OSD 与码流模块
 */
public class NetSDKLib {
    private final static String TAG = NetSDKLib.class.getSimpleName();

    /** 默认设备 */
    private static final String DEFAULT_IP = "127.0.0.1";
    private static final int DEFAULT_PORT = 37777;
    private static final String DEFAULT_USER = "admin";
    private static final String DEFAULT_PASSWORD = "admin";

    private static NetSDKLib ins;
    private boolean mInit = false;
    private long mLoginHandle = 0;
    private EncodeModule mEncodeModule;
    private OSDModule mOSDModule;

    public static synchronized NetSDKLib getInstance() {
        if (ins == null) {
            ins = new NetSDKLib();
        }
        return ins;
    }

    public synchronized void init() {
        if (!mInit) {
            // If Init returns false, mInit stays false, so a later init call tries again.
            mInit = INetSDK.Init(null);
        }
    }

    public synchronized boolean isInit() {
        return mInit;
    }

    public synchronized boolean doLoginDefault() {
        if (!mInit) {
            return false;
        }
        // A handle of 0 means the login failed, and it also makes createStreamModule return null.
        mLoginHandle = INetSDK.LoginEx2(DEFAULT_IP, DEFAULT_PORT, DEFAULT_USER, DEFAULT_PASSWORD);
        Log.d(TAG, "doLoginDefault handle=" + mLoginHandle);
        if (mLoginHandle == 0) {
            return false;
        }
        mEncodeModule = new EncodeModule(mLoginHandle);
        mOSDModule = new OSDModule(mLoginHandle);
        return true;
    }

    public synchronized EncodeModule getEncodeModule() {
        return mEncodeModule;
    }

    public synchronized OSDModule getOSDModule() {
        return mOSDModule;
    }

    public synchronized StreamModule createStreamModule() {
        // Unlike the shared encode and OSD modules, each call builds a new StreamModule.
        return mLoginHandle == 0 ? null : new StreamModule(mLoginHandle);
    }

    public synchronized void logout() {
        if (mLoginHandle != 0) {
            INetSDK.Logout(mLoginHandle);
            mLoginHandle = 0;
        }
        mEncodeModule = null;
        mOSDModule = null;
    }

    public synchronized void cleanup() {
        if (mInit) {
            INetSDK.Cleanup();
            mInit = false;
        }
    }

    /**
     * @param channel_type 0:主码流 1:辅码流1 2:辅码流2
     */
    public static int getSDK_RType_Realplay(int channel_type) {
        // Any value other than 1 or 2, such as -1 or 5, falls back to the main stream.
        switch (channel_type) {
            case 1:
                return SDK_RealPlayType.SDK_RType_Realplay_1;
            case 2:
                return SDK_RealPlayType.SDK_RType_Realplay_2;
            default:
                return SDK_RealPlayType.SDK_RType_Realplay_0;
        }
    }
}
