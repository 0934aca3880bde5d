/*
 * Builds the default header map from the app version, the app id, device data and any saved access
 * token, and installs it with HttpConfig.resetHeaderMap. It then copies the hostMap setting into
 * OkHttpAnsy.HOST_MAP. Protocol.appVersion has to be set before this runs, or the version header
 * is empty.
 */
package com.android.custom;

import android.os.Build;

import com.android.app.global.Protocol;
import com.android.common.http.HttpConfig;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The default HTTP headers every request carries (app, device, and the saved access token).
 */
public class MainConfig {

	public void init() {
		Map<String, String> headers = new HashMap<String, String>();
		// A null version becomes an empty header value instead of being left out.
		headers.put("X-APP-VERSION", Protocol.appVersion == null ? "" : Protocol.appVersion);
		headers.put("X-APP-ID", AssetsConfigHelper.getInstance(BaseApp.getApp()).getAppId());
		headers.put("X-DEVICE-ID", DeviceUtil.getDeviceId());
		headers.put("X-DEVICE-NAME", DeviceUtil.getDeviceModel());
		headers.put("X-DEVICE-TYPE", "android");
		headers.put("X-OS", "Android");
		headers.put("X-OS-VERSION", Build.VERSION.RELEASE);
		String token = MyManager.getMyPreference().read("Access-Token", "");
		// With no saved token, neither token header is added; otherwise the token goes under both
		// names, as OkHttpAnsy does for a per-request token.
		if (token.length() > 0) {
			headers.put("Access-Token", token);
			headers.put("token", token);
		}
		HttpConfig.resetHeaderMap(headers);
		// server addresses the code names literally (meeting server) → the configured base URL
		Map<String, Object> hosts = com.alibaba.fastjson.JSON.parseObject(AssetsConfigHelper.getInstance(BaseApp.getApp()).getValue("hostMap"));
		// A missing or empty hostMap setting parses to null and leaves HOST_MAP unchanged.
		if (hosts != null) {
			// Entries are added one by one instead of replacing the map, so hosts from an earlier
			// init remain.
			for (Map.Entry<String, Object> e : hosts.entrySet()) OkHttpAnsy.HOST_MAP.put(e.getKey(), String.valueOf(e.getValue()));
		}
	}
}
