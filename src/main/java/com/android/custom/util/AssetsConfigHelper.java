/*
 * Loads the config.json asset once into a map held by a lazily created, process-wide instance, and
 * serves string values from it by key. If the file is missing or fails to parse, the error is
 * printed and the map stays empty, so every getter yields what MapUtil.getString gives for an
 * absent key.
 */
package com.android.custom.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.util.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app's settings from the assets file config.json (app id, product id, isolation id, server address).
 */
public class AssetsConfigHelper {
	private static AssetsConfigHelper instance;
	private Map<String, Object> config;

	private AssetsConfigHelper(Context context) {
		config = new HashMap<String, Object>();
		try {
			InputStream in = context.getAssets().open("config.json");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
			in.close();
			config = JSON.parseObject(bo.toString("UTF-8"), Map.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized AssetsConfigHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is preferred so the singleton does not keep an activity; the
			// passed context is used only when it has none.
			instance = new AssetsConfigHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
		}
		return instance;
	}

	public String getValue(String key) {
		return MapUtil.getString(config, key);
	}

	public String getAppId() {
		return getValue("appId");
	}

	public String getProductId() {
		return getValue("productId");
	}

	public String getIsolationId() {
		return getValue("isolationId");
	}
}
