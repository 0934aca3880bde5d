package com.android.app.global;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.android.custom.util.AssetsConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Global state of the hybrid shell: app version, the context of the last event, and the fragments
 * shown in the home screen by tag.
 */
public class Protocol {
	public static String appVersion = "";
	/** Tag of the fragment on screen; "" before the first one. */
	public static String currentFragment = "";
	public static String currentTarget = "";
	public static Map<String, Fragment> fragmentList = new HashMap<String, Fragment>();
	private static Context globalContext;
	private static OSS oss;

	public static void setGlobalContext(Context context) {
		globalContext = context;
	}

	/** Forgets the home fragments, so the next home screen builds them anew. */
	public static void clearFragmentTag() {
		currentFragment = "";
		currentTarget = "";
		fragmentList.clear();
	}

	/** The OSS client for uploads; the endpoint and the STS server that hands out short-lived keys come from the assets config. */
	public static synchronized OSS getOss() {
		if (oss == null) {
			AssetsConfigHelper config = AssetsConfigHelper.getInstance(globalContext);
			oss = new OSSClient(globalContext, config.getValue("ossEndpoint"),
					new OSSAuthCredentialsProvider(config.getValue("ossStsServer")),
					new ClientConfiguration());
		}
		return oss;
	}
}
