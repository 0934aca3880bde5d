package com.android.app.global;

import com.alibaba.fastjson.JSON;
import com.android.app.manager.UrlDataManager;
import com.android.custom.BaseApp;
import com.android.custom.util.AssetsConfigHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The server URL table (from the init config) and the theme's style config.
 */
public class UrlData {

	public static Map<String, Object> getUrlData() {
		return UrlDataManager.getInstance().getUrlInfo();
	}

	/** The init-config address, from the assets config. */
	public static String getInitConfigURL() {
		return AssetsConfigHelper.getInstance(BaseApp.getApp()).getValue("initConfigUrl");
	}

	/** The theme's config.json (downloaded theme first, else the one in assets). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getConfigData() {
		try {
			File f = new File(BaseApp.getApp().getFilesDir(), "theme/app/config.json");
			// A theme downloaded to files/theme/app takes precedence over the bundled assets copy.
			InputStream in = f.exists() ? new FileInputStream(f) : BaseApp.getApp().getAssets().open("theme/config.json");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
			in.close();
			Map<String, Object> m = JSON.parseObject(bo.toString("UTF-8"), Map.class);
			if (m != null) return m;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}
}
