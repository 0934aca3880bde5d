// Stand-in for the KHB conference engine (vendor SDK com.fenronix.khbuilib, not available): keeps the config,
// "joins" the conference on startConf (state IN_CONF); leaveConf ends it.
package com.fenronix.khbuilib.engine;

import android.app.Activity;
import android.content.Context;

import com.fenronix.khbuilib.ui.bean.ConfFunction;

public class KHBEngine {
    public static final int STATE_IDLE = 0;
    public static final int STATE_IN_CONF = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private KHBEngine instance;

        public synchronized KHBEngine getInstance() {
            if (instance == null) instance = new KHBEngine();
            return instance;
        }
    }

    private Context context;
    private ConfFunction confFunction;
    private KHBConfConfig config;
    private boolean speakerphoneOn;
    private int state = STATE_IDLE;

    public void init(Context context, boolean debug) {
        this.context = context;
    }

    public void setConfFunction(ConfFunction confFunction) {
        this.confFunction = confFunction;
    }

    public void setConfig(KHBConfConfig config) {
        this.config = config;
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    public void startConf(Activity activity) {
        if (context == null || config == null) throw new IllegalStateException("init and setConfig first");
        state = STATE_IN_CONF;
    }

    public void leaveConf() {
        state = STATE_IDLE;
    }

    public int getState() {
        return state;
    }

    public KHBConfConfig getConfig() {
        return config;
    }
}
