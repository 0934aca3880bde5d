/*
 * Static entry point. The two connect methods choose client mode or USER_WELDENOR mode and pass it
 * to WeldenorJni.connectService, and the getters return whatever each impl's getInstance yields,
 * the same calls that WeldenorJni's getters make.
 */
package com.weldenor.sdk;

import android.content.Context;

import com.weldenor.sdk.audio.IAudioControl;
import com.weldenor.sdk.impl.AudioControlImpl;
import com.weldenor.sdk.impl.PtzImpl;
import com.weldenor.sdk.impl.SystemImpl;
import com.weldenor.sdk.impl.VideoControlImpl;
import com.weldenor.sdk.ptz.IPtzControl;
import com.weldenor.sdk.system.ISystem;
import com.weldenor.sdk.video.IVideoControl;

/*
 * 类功能描述: 作为Sdk外部访问的类
 **/
public class Weldenor {

    // 用户
    public static int USER_CIIENT = 0;
    /**
     * Any flag other than USER_CIIENT makes connectService read the package name from the Context.
     */
    public static int USER_WELDENOR = 1;


    /**
     * 获取SDk内部的版本号
     */
    public String getSDKVersion() {
        // Returns a fixed literal; unlike the other members, this method needs an instance.
        return "1.0.0.2018.11.21";
    }



    /**
     * 作为客户端，连接服务
     * @param connectCallback
     */
    public static void connectService(ConnectCallback connectCallback) {
        // The client path never reads the Context, so null is passed.
        WeldenorJni.connectService(null, connectCallback, USER_CIIENT);
    }

    /**
     * 作为Hitry，连接服务
     * @param mContext
     * @param connectCallback
     */
    public static void connectServiceAsWeldenor(Context mContext, ConnectCallback connectCallback) {
        WeldenorJni.connectService(mContext, connectCallback, USER_WELDENOR);
    }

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
}
