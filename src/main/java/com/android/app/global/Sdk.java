package com.android.app.global;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.android.custom.util.AssetsConfigHelper;
import com.android.recommend.RecommendSDK;

/**
 * Starts the third-party SDKs; called only after the user has agreed to the privacy terms.
 */
public class Sdk {

	/**
	 * The recommend SDK gets its app id from the assets config. Its third argument is null.
	 */
	public static void init(Application application) {
		JPushInterface.init(application);
		RecommendSDK.init(application, AssetsConfigHelper.getInstance(application).getAppId(), null);
	}
}
