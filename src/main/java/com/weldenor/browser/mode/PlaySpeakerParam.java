/*
 * A read-only path string and loop flag, with getters only.
 */
package com.weldenor.browser.mode;

public class PlaySpeakerParam {
    private String path;
    private boolean loop;

    public String getPath() {
        return path;
    }

    public boolean isLoop() {
        return loop;
    }
}
