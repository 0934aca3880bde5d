/*
 * Holds the strings nid and name, both read-only.
 */
package com.weldenor.browser.mode;

public class SpeakManExcit {
    private String nid;
    private String name;

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }
}
