/*
 * Holds a name, version and time as Strings. Only the version can be read back, and nothing here
 * changes any of them.
 */
package com.weldenor.browser.data;

public class Module {
    private String name;
    private String version;
    private String time;

    public Module(String name, String version, String time) {
        this.name = name;
        this.version = version;
        this.time = time;
    }

    public String getVersion() {
        return version;
    }
}
