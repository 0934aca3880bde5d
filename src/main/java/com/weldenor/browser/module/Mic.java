/*
 * Maps requests to IConference calls. mute, unmute and setCollection post their call to the
 * handler and return null at once, so the change happens later on that handler's thread. getVolume
 * instead reads the intensity directly on the calling thread and wraps it in Result.
 */
package com.weldenor.browser.module;

import android.os.Handler;

import com.google.gson.Gson;
import com.weldenor.browser.mode.Result;
import com.weldenor.media.device.IConference;

import org.json.JSONObject;

/**
 * Microphone: mute/unmute what is sent, capture on/off (params true/false), loudness of the mic.
 */
public class Mic extends BaseModule {
    private final IConference mConference;
    private final Handler mUIHandler;
    private final Gson mGson;

    public Mic(IConference conference, Handler handler, Gson gson) {
        mConference = conference;
        mUIHandler = handler;
        mGson = gson;
    }

    public String mute(JSONObject data) {
        // mute and unmute ignore data entirely.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mConference.setMicState(false);
            }
        });
        return null;
    }

    public String unmute(JSONObject data) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mConference.setMicState(true);
            }
        });
        return null;
    }

    public String setCollection(JSONObject data) throws Exception {
        // Read before posting, so a missing or non-boolean param throws to the caller here rather
        // than inside the Runnable.
        final boolean enable = data.getBoolean(JSONRPC_PARAMS);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mConference.setMicCollectionState(enable);
            }
        });
        return null;
    }

    public String getVolume(JSONObject data) {
        return mGson.toJson(new Result(mConference.getMicIntensity()));
    }
}
