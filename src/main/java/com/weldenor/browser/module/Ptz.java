package com.weldenor.browser.module;

import com.google.gson.Gson;
import com.weldenor.browser.mode.Result;
import com.weldenor.sdk.Weldenor;

import org.json.JSONObject;

/**
 * Pan-tilt-zoom of the built-in camera. xs is the zoom position the camera last reported (0..1).
 */
public class Ptz extends BaseModule {
    private final Gson mGson;
    private double xs;

    public Ptz(Gson gson) {
        mGson = gson;
    }

    public void setXs(double xs) {
        this.xs = xs;
    }

    public String getXs(JSONObject data) {
        // Returns the last value given to setXs, or 0 before any call.
        return mGson.toJson(new Result(xs));
    }

    /**
     * params < 0 zooms out, > 0 zooms in, 0 stops.
     */
    public String zoom(JSONObject data) throws Exception {
        // Only the sign of params matters. Its size never changes the 0.036F that is passed.
        int param = data.getInt(JSONRPC_PARAMS);
        if (param < 0) {
            Weldenor.getIVideoControl().zoomOut(0.036F);
        } else if (param > 0) {
            Weldenor.getIVideoControl().zoomIn(0.036F);
        } else {
            Weldenor.getIVideoControl().zoomStop();
        }
        return null;
    }
}
