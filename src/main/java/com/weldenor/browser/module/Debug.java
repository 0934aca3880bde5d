/*
 * Handles debug requests. It switches log output on or off and has a test hook that sets single
 * conference or logging flags by name. When the conference is null, the conference flags are
 * skipped without any error.
 */
package com.weldenor.browser.module;

import android.os.Environment;

import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;

import java.io.IOException;

import org.json.JSONObject;

public class Debug extends BaseModule {
    private IConference mIConference;

    public Debug(IConference conference) {
        this.mIConference = conference;
    }

    /**
     * Turns on debug logging and replies with the external storage directory path wrapped as
     * {"result":"..."}.
     */
    public String openAll(JSONObject data) {
        MLog.setIsDebug(true);
        return "{\"result\":\"" + Environment.getExternalStorageDirectory() + "\"}";
    }

    public String closeAll(JSONObject data) {
        MLog.setIsDebug(false);
        try {
            // Runs the shell sync command so buffered file data is flushed to storage; a failure
            // to start it is only printed.
            Runtime.getRuntime().exec("sync");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects params {"key": name, "val": boolean}. An unrecognised key does nothing. A missing
     * field, or a val that is not a boolean, leaves the key/val check unmet or is caught and
     * printed, and nothing changes.
     */
    public String test(JSONObject data) {
        try {
            if (data.has("params")) {
                JSONObject param = data.getJSONObject("params");
                if( param.has("key") &&  param.has("val")) {
                    String key = param.getString("key");
                    Boolean val =  param.getBoolean("val");

                    switch (key) {
                        case "USE_NO_I_FRAME":
                            // the flag means "no I-frame", so it is inverted
                            if( mIConference != null)
                                mIConference.setUseIFrame(!val);
                            break;
                        case "MIX_HDMI_AUDIO":
                            if( mIConference != null)
                                mIConference.setMixHDMIAudio(val);
                            break;
                        case "SHOW_NETWORK_STATISTICS":
                            MLog.setIsShowNet(val);
                            break;
                    }
                }
            }
        }catch (Exception e ) {
            e.printStackTrace();
        }
        return null;
    }
}
