// Stand-in for org.webrtc.ContextUtils of the WebRTC Android SDK (the served AAR is 47 MB of natives).
package org.webrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    /**
     * This keeps getApplicationContext() of the argument, unlike WebRTC, which keeps the context
     * as given.
     */
    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
