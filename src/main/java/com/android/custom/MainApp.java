package com.android.custom;

import android.content.Context;

import com.android.app.global.Protocol;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.Utils;

/**
 * The application class named in the manifest.
 */
public class MainApp extends BaseApp {

	public static MainApp getApp() {
		// Throws ClassCastException if the running application is not a MainApp.
		return (MainApp) app;
	}

	public static Context getContext() {
		return app;
	}

	/** Called by the splash screen before anything else: version, global context and HTTP headers. */
	public void initApp() {
		// Must come before MainConfig, which reads appVersion into the headers.
		Protocol.appVersion = Utils.getVersionName(this);
		Protocol.setGlobalContext(this);
		new MainConfig().init();
	}

	/** The JMessage app key of the chat partners (same app). */
	public String getJushTargetKey() {
		return AssetsConfigHelper.getInstance(this).getValue("jpushAppKey");
	}
}
