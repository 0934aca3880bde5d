/*
 * Keeps the latest map location fix in one process-wide holder for use in tracking records.
 */
package com.android.logger.manager;

import com.amap.api.location.AMapLocation;

/**
 * 最近一次定位，供埋点使用
 */
public class LocationManager {
    private static LocationManager instance;
    /**
     * Null until setLocation is first called; each call replaces the previous fix.
     */
    private AMapLocation location;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }
}
