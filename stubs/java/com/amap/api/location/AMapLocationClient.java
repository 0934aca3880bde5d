/*
 * Stand-in for the AMap location SDK (not served). It answers from the platform LocationManager's last known
 * fix (GPS or network); without one it reports error 12 (no location), like the SDK does without a fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Context context;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		Location last = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
		}
		final AMapLocation result;
		if (last != null) {
			result = new AMapLocation(last);
		} else {
			result = new AMapLocation("lbs");
			result.setErrorCode(12);
			result.setErrorInfo("no location");
		}
		// Reports one fix only; the SDK by default keeps reporting until stopLocation.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onLocationChanged(result);
			}
		});
	}

	public void stopLocation() {
	}

	public void onDestroy() {
		listener = null;
	}
}
