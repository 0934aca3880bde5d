/*
 * Holds three version strings (OS, audio and SCM) as a plain mutable value object with getters,
 * setters and a toString that wraps each field in single quotes, so a null field prints as 'null'.
 */
package com.weldenor.browser.data;

public class VersionMode {
    String osVersion;
    String audioVersion;
    String SCMVersion;

    /**
     * The no-argument constructor leaves all three fields null until the setters fill them.
     */
    public VersionMode() {}

    public VersionMode(String osVersion, String audioVersion, String SCMVersion) {
        this.osVersion = osVersion;
        this.audioVersion = audioVersion;
        this.SCMVersion = SCMVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAudioVersion() {
        return audioVersion;
    }

    public void setAudioVersion(String audioVersion) {
        this.audioVersion = audioVersion;
    }

    public String getSCMVersion() {
        return SCMVersion;
    }

    public void setSCMVersion(String SCMVersion) {
        this.SCMVersion = SCMVersion;
    }

    @Override
    public String toString() {
        return "VersionMode{" +
                "osVersion='" + osVersion + '\'' +
                ", audioVersion='" + audioVersion + '\'' +
                ", SCMVersion='" + SCMVersion + '\'' +
                '}';
    }
}
