/*
 * A single public static Context slot shared across the process.
 */
package meeting.sdk.web.bridge.util;

import android.content.Context;

public class ContextHolder {
    public static Context appContext;
}
