/*
 * Runs single location fixes through one lazily built AMap client owned by a process-wide
 * instance. Each fix stops the client and goes to whichever callback is set at that moment. Error
 * code 0 counts as success.
 */
package com.android.custom.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.android.custom.BaseApp;

/**
 * One-shot location through the AMap client; the result goes to the callback set last.
 */
public class LocationHelper {
	private static LocationHelper instance;
	private OnLocationCallback callback;
	private AMapLocationClient client;

	public interface OnLocationCallback {
		void onLocationSuccess(AMapLocation location);

		void onLocationFailed(int code, String msg);
	}

	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public void setOnLocationCallback(OnLocationCallback callback) {
		this.callback = callback;
	}

	public void startLocation() {
		// The client and its listener are built once; later calls reuse them and only start the
		// client again.
		if (client == null) {
			client = new AMapLocationClient(BaseApp.getApp());
			client.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					client.stopLocation();
					if (callback == null) return;
					if (location != null && location.getErrorCode() == 0) {
						callback.onLocationSuccess(location);
					} else {
						// A null location is reported as code -1 with an empty message.
						callback.onLocationFailed(location == null ? -1 : location.getErrorCode(),
								location == null ? "" : location.getErrorInfo());
					}
				}
			});
		}
		client.startLocation();
	}
}
