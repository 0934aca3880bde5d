/*
 * Forwards the display width, height and frame rate from the request to the video control. An fps
 * of 0 becomes 30 first.
 */
package com.weldenor.browser.module;

import com.google.gson.Gson;
import com.weldenor.browser.mode.MonitorProperty;
import com.weldenor.sdk.Weldenor;

import org.json.JSONObject;

public class Monitor extends BaseModule {
    private Gson mGson;

    public Monitor(Gson gson) {
        this.mGson = gson;
    }

    public String setProperty(JSONObject data) {
        final MonitorProperty param = mGson.fromJson(getParamStr(data), MonitorProperty.class);
        int fps = param.getFps();
        if (fps == 0) {
            param.setFps(30);
        }
        // The mode argument is always 0 here. Only the size and frame rate come from the request.
        Weldenor.getIVideoControl().setVOMode(0, param.getWidth(), param.getHeight(), param.getFps());

        return null;
    }
}
