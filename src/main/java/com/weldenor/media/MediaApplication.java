/*
 * Static entry points that create, tune and release shared audio processing and initialize other
 * subsystems, while onCreate adds nothing beyond the base Application.
 */
package com.weldenor.media;

import android.app.Application;
import android.content.Context;

import com.weldenor.langguo.LGApplication;
import com.weldenor.media.utils.TS2000Helper;
import com.weldenor.sdk.Weldenor;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class MediaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void initWebRtc(Context context) {
        WebRtcVoe.create(context);
    }

    public static void releaseWebRtc() {
        WebRtcVoe.release();
    }

    public static void setWebrtcNS(boolean ns) {
        // Turning noise suppression on passes status 1 and turning it off passes 0, and the second
        // argument is 2 either way.
        if(ns) {
            WebRtcVoe.setANSStatus(1, 2);
        }
        else {
            WebRtcVoe.setANSStatus(0, 2);
        }
    }

    public static void setWebrtcEC(int ec, int delay) {
        WebRtcVoe.setAECStatus(ec, delay);
    }

    public static void initWeldenor() {
        // Connects the service with a null argument and then queues an encoder request built with
        // -1.
        Weldenor.connectService(null);
        TS2000Helper.addRequest(new TS2000Helper.EncoderData(-1));
    }

    public static void initLangGuo(Context context) {
        LGApplication.init(context);
    }
}
