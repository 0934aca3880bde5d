/*
 * Acts on broadcasts with the "debug" action by reading the "opt" extra. It then toggles an MLog
 * capture flag, forces an I-frame on one video channel, or logs the version code.
 */
package com.weldenor.browser.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldenor.browser.BuildConfig;
import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;

public class DebugReceiver extends BroadcastReceiver {



    public static final String DEBUG = "debug";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG.equals(intent.getAction())) {
            String opt = intent.getStringExtra("opt");
            // A missing extra returns here, and an opt value that matches no case falls through
            // the switch and changes nothing.
            if (opt == null) {
                return;
            }
            switch (opt){
                case "debug_start":
                    MLog.setIsDebug(true);
                    break;
                case "debug_stop":
                    MLog.setIsDebug(false);
                    break;
                case "debug_yuv_start":
                    MLog.setIsSaveYUV(true);
                    break;
                case "debug_yuv_stop":
                    MLog.setIsSaveYUV(false);
                    break;
                case "requestI":
                    // When no "chn" extra is sent, channel 0 is used.
                    int chn = intent.getIntExtra("chn",0);
                    Weldenor.getIVideoControl().forceIFrame(chn);
                    break;
                case "hdmi_audio_start":
                    MLog.setIsSave3519Audio(true);
                    break;
                case "hdmi_audio_stop":
                    MLog.setIsSave3519Audio(false);
                    break;
                case "version":
                    // Logged under the "debug" tag with no space between label and number, for
                    // example "VERSION_CODE166737".
                    MLog.d(DEBUG,"VERSION_CODE"+BuildConfig.VERSION_CODE);
                    break;


            }
        }
    }
}
