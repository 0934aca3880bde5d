/*
 * Static JNI entry for the cookie-based RakNet client. Native code calls back into onEvent, which
 * forwards each event to the single callback registered with setEventCallback.
 */
package com.weldenor.raknetsdk;

import com.weldenor.raknetbase.NetEventCallback;

/**
 * RakNet 客户端（cookie 方式）的 JNI 接口，网络事件经 onEvent 回调
 */
public class RakNetJni {

    static {
        System.loadLibrary("raknet_origin");
    }

    private static volatile NetEventCallback eventCallback;

    public static void setEventCallback(NetEventCallback callback) {
        eventCallback = callback;
    }

    /**
     * native 回调：0 连接成功，1 连接断开，其它为通知
     */
    public static void onEvent(int type, String json) {
        // Read once into a local so a concurrent setEventCallback(null) can't cause a call on
        // null; events that arrive with no callback set are dropped.
        NetEventCallback callback = eventCallback;
        if (callback != null) {
            callback.onEvent(type, json);
        }
    }

    public static native int _init(String cookie);

    public static native int _release();

    public static native void _playOutMute(boolean isMute);

    public static native void _addReceiver(RaknetReceiver receiver, long mid);

    public static native void _removeReceiver(long mid);

    public static native int _setReceiveState(long mid, int enable);

    public static native int _requestIFrame(long mid);
}
