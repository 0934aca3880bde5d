/* Stand-in for the AMap location SDK (com.amap.api:location, not served): a location fix with its error code. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private int errorCode;
	private String errorInfo = "";

	public AMapLocation(Location l) {
		super(l);
	}

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() { return errorCode; }
	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
	public String getErrorInfo() { return errorInfo; }
	public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
	/** No area code without the AMap geocoder. */
	public String getAdCode() { return ""; }
}
