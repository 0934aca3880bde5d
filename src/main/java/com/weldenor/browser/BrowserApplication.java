package com.weldenor.browser;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import meeting.sdk.web.bridge.util.ContextHolder;

/**
 * The library's application: the UI mode (TV or not) is read from the system UI mode manager.
 */
public class BrowserApplication extends Application {

    /**
     * Falls back to UI_MODE_TYPE_UNDEFINED when ContextHolder.appContext is still null or no
     * UiModeManager is returned.
     */
    public static int getUiMode() {
        Context context = ContextHolder.appContext;
        if (context == null) {
            return Configuration.UI_MODE_TYPE_UNDEFINED;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager == null ? Configuration.UI_MODE_TYPE_UNDEFINED : uiModeManager.getCurrentModeType();
    }

    /**
     * Returns false, rather than failing, while the context is unset.
     */
    public static boolean isTVUiMode() {
        return getUiMode() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
