/*
 * Collects bom, platform, model, sn, a local-web flag and a Version. There are setters only, with
 * no getters.
 */
package com.weldenor.browser.data;

/**
 * The object injected into the page as window.weldenorInfo.
 */
public class WeldenorInfo {
    private int bom;
    private String platform;
    private String model;
    private String sn;
    private boolean supportLocalWeb;
    private Version version;

    public void setBom(int bom) {
        this.bom = bom;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSupportLocalWeb(boolean supportLocalWeb) {
        this.supportLocalWeb = supportLocalWeb;
    }

    /**
     * Keeps the Version by reference, so changes made to it after this call still show here.
     */
    public void setVersion(Version version) {
        this.version = version;
    }
}
