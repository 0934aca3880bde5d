/*
 * Carries one long mid, readable only; nothing here sets it.
 */
package com.weldenor.browser.mode;

public class ForceIFrameParam {
    private long mid;

    public long getMid() {
        return mid;
    }
}
