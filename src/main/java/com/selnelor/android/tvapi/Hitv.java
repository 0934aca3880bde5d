/*
 * Thin facade that fetches the HitvManager singleton when constructed and forwards each getter to
 * it, so callers get the same per-feature instances that HitvManager hands out.
 */
package com.selnelor.android.tvapi;

public class Hitv {

    private static HitvManager hitvManager = null;

    /**
     * hitvManager is static, so every Hitv shares it, and the getters need a constructor to have
     * run first; before that the field is still null.
     */
    public Hitv() {
        hitvManager = HitvManager.getInstance();
    }

    public Video3D getVideo3D() {
        return hitvManager.getVideo3D();
    }

    public Audio getAudio() {
        return hitvManager.getAudio();
    }

    public Factory getFactory() {
        return hitvManager.getFactory();
    }

    public HdmiCEC getHdmiCEC() {
        return hitvManager.getHdmiCEC();
    }

    public PCSetting getPCSetting() {
        return hitvManager.getPCSetting();
    }

    public Picture getPicture() {
        return hitvManager.getPicture();
    }

    public SourceManager getSourceManager() {
        return hitvManager.getSourceManager();
    }

    public SystemSetting getSystemSetting() {
        return hitvManager.getSystemSetting();
    }

    public AtvChannel getAtvChannel() {
        return hitvManager.getAtvChannel();
    }
}
