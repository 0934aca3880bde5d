/*
 * Declares power actions, an upgrade taking a Context, and four String version or ID queries.
 */
package com.weldenor.sdk.system;

import android.content.Context;

/**
 * 系统功能接口
 */
public interface ISystem {

    void shutdown();

    void reboot();

    void upgradeFromCache(Context context);

    String getOSVersion();

    String getMCUVersion();

    String getAudioFWVersion();

    String getDeviceId();
}
