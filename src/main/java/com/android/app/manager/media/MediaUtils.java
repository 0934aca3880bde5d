/*
 * Formats a millisecond duration as a clock string.
 */
package com.android.app.manager.media;

import java.util.Locale;

public class MediaUtils {
    /**
     * 毫秒转为 mm:ss 或 h:mm:ss
     */
    public static String stringForTime(long timeMs) {
        // Negative input counts as 0 and gives "00:00". 65000 ms gives "01:05". 3725000 ms is 3725
        // s, which gives 1 h 2 min 5 s, or "1:02:05".
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Hours are not capped, and minutes only get two digits when there is no hour part.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
