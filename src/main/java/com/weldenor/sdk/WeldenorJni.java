/*
 * Bridges Java and the native service library. connectService registers with the native side
 * through _connect and reports success on a new thread, while the private post methods route
 * incoming messages, video, audio and state codes to the objects returned by
 * VideoControlImpl.getInstance and AudioControlImpl.getInstance. The connect callback is held in
 * one static field shared by the connect path and the INIT state notification, so the latest
 * connectService call decides who receives both. The static underscore methods are thin native
 * entry points for audio, video, PTZ and device settings, and the library is loaded when the class
 * is first initialised.
 */
package com.weldenor.sdk;

import android.content.Context;
import android.util.Log;

import com.weldenor.sdk.audio.IAudioControl;
import com.weldenor.sdk.impl.AudioControlImpl;
import com.weldenor.sdk.impl.PtzImpl;
import com.weldenor.sdk.impl.SystemImpl;
import com.weldenor.sdk.impl.VideoControlImpl;
import com.weldenor.sdk.ptz.IPtzControl;
import com.weldenor.sdk.system.ISystem;
import com.weldenor.sdk.video.IVideoControl;

import java.nio.ByteBuffer;

/*
 * 类功能描述: weldenor jni 集合类
 **/
public class WeldenorJni {
    /* 初始化的状态通知消息*/
    public static final int NOTIFY_STATE_TYPE_INIT = 0;
    /* 音频状态通知消息*/
    public static final int NOTIFY_STATE_TYPE_AUDIO = 1;
    /* 视频包状态通知消息*/
    public static final int NOTIFY_STATE_TYPE_VIDEO = 2;
    /* 视频扩展包状态的通知消息*/
    public static final int NOTIFY_STATE_TYPE_VIDEO_EXT = 3;


    /**
     * Set to the non-negative result of _connect on each successful connect. It stays 0x00 until
     * then and is not reset when a connect fails.
     */
    public static int WeldenorID = 0x00;

    private static final String TAG = "WeldenorJni";

    /**
     * Overwritten by every connectService call, even with null, and read both by the success
     * thread and by postStateFromNative.
     */
    private static ConnectCallback mConnectCallback;


    /**
     * 作为系统功能，得到的实例对象
     */
    public static ISystem getISystem() {
        return SystemImpl.getInstance();
    }

    /**
     * 作为云台功能，得到的实例对象
     */

    public static IPtzControl getIPtzControl() {
        return PtzImpl.getInstance();
    }


    /**
     * 作为视频功能，得到的实例对象
     */

    public static IVideoControl getIVideoControl() {
        return VideoControlImpl.getInstance();
    }


    /**
     * 作为音频功能，得到的实例对象
     */
    public static IAudioControl getIAudioControl() {
        return AudioControlImpl.getInstance();
    }


    /***
     * 作为本地服务，连接服务层
     */

    public static void connectService(final Context mContext, final ConnectCallback connectCallback, int flag) {


        // Any flag other than USER_CIIENT needs the app package name. For example, flag 1 with a
        // Context reads getPackageName(), while a null Context only logs an error and connects
        // with an empty name.
        if (flag != Weldenor.USER_CIIENT) {
            String packageName = "";
            if (mContext == null) {
                Log.e(TAG, "Context cannot be null !!!");
            } else {
                packageName = mContext.getPackageName();
            }
            mConnectCallback = connectCallback;
            // A negative result means failure: WeldenorID keeps its old value and no callback is
            // made from here.
            int ret = _connect(packageName, flag);
            if (ret >= 0) {
                WeldenorJni.WeldenorID = ret;
                // Success is reported as 0 on a new thread, so the callback runs off the caller's
                // thread and may fire after connectService returns. The thread rereads the static
                // field, so a later connectService call can redirect it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectCallback != null) {
                            mConnectCallback.onCallback(0);
                        }
                    }
                }).start();
            }


        } else {
            mConnectCallback = connectCallback;
            // Client mode always connects with an empty package name, and the result is handled
            // the same way as in the other branch.
            int ret = _connect("", flag);
            if (ret >= 0) {
                WeldenorJni.WeldenorID = ret;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectCallback != null) {
                            mConnectCallback.onCallback(0);
                        }
                    }
                }).start();
            }

        }


    }


    /**
     * 上报网络数据缓存消息
     *
     * @param buffer
     */
    private static void postMsgNotifyFromNative(String buffer) {
        // Every message string goes to the video control object.
        VideoControlImpl.getInstance().onReceiveMsgFromNative(buffer);
    }

    /**
     * 接受视频数据
     *
     * @param chn
     * @param buf
     */
    private static void postDataFromNative(int chn, Object buf, int num, int eco, int eleNum) {
        // Arguments are passed unchanged to the video control object.
        VideoControlImpl.getInstance().postDataFromNative(chn, buf, num, eco, eleNum);
    }


    /**
     * 接受音频数据
     *
     * @param buf
     */
    private static void postAudioDataFromNative(int type, Object buf) {
        AudioControlImpl.getInstance().postDataFromNative(type, buf);
    }


    /***
     * 通知一些状态的处理
     * @param type
     * @param state
     */
    private static void postStateFromNative(int type, int state) {
        // Routes by type. INIT hands the raw state to the connect callback, AUDIO goes to the
        // audio control, VIDEO and VIDEO_EXT share the video handler with their type preserved,
        // and any other type is ignored.
        switch (type) {
            case NOTIFY_STATE_TYPE_INIT:
                // Unlike the success report from connectService, this callback runs on the
                // caller's thread.
                if (mConnectCallback != null) {
                    mConnectCallback.onCallback(state);
                }
                break;
            case NOTIFY_STATE_TYPE_AUDIO:
                AudioControlImpl.getInstance().postStateFromNative(type, state);
                break;
            case NOTIFY_STATE_TYPE_VIDEO:
            case NOTIFY_STATE_TYPE_VIDEO_EXT:
                VideoControlImpl.getInstance().postStateFromNative(type, state);
                break;
        }
    }

    public native static int _audioAecEn(boolean enable);

    public native static int _audioAiVolumeSet(int channel);

    public native static int _audioAoVolumeSet(int channel);

    public native static int _audioAiMicSet(int channel);

    public native static int _audioAiMicGet();

    public native static int _audioAiAutoSet(boolean channel);

    public native static int _audioSetMode(int mode);

    public native static int _audioGetMode();

    public native static int _audioChannelOutGet();

    public native static int _audioChannelOutSet(int channel);

    public native static int _audioLoop(boolean enable);

    public native static int _audioUSBSet(int enable);

    public native static int _audioUSBGet();

    public native static int _audioLdFwCfg(String pszInst, String pszCfg);

    public native static int _audioMixerForTwo(byte[] channel, byte[] channel1);

    public native static int _audioCleanup();

    public native static int _startEncodeStream(int chn);

    public native static int _stopEncodeStream(int chn);

    public native static int _getHDMIStatus();

    public native static int _getHwidProductType();

    public native static int _getDeviceStatus(int channel);

    public native static int _sendYuvInfo(int pitch, int len);

    public native static int _sendYuvBuffer(ByteBuffer buf);

    public native static int _ptzContinueMv(int pan, int tilt, int speedPan, int speedTilt);

    public native static int _ptzAbsolutelyMv(int pan, int tilt, int speedPan, int speedTilt);

    public native static int[] _ptzReadAbs();

    public native static int _setVIFormat(int index, int w, int h, int fps);

    public native static int _startHDMIAudio();

    public native static int _stopHDMIAudio();

    public native static int _initAudioZL38051();

    public native static int _sendStreamTo3519(ByteBuffer buf, int len);

    public native static int _setHis3519Params(String iptr);

    public native static int _getHis3519Params(String iptr);

    public native static int _connect(String packageName, int flag);


    // Loads the 'hitryservice_jni' native library.
    static {
        System.loadLibrary("hitryservice_jni");
    }
}
