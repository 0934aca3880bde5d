/*
 * Holds SDK-wide static state: a context, an app id, and a token persisted in private shared
 * preferences. init must run first; it stores the context and app id, installs the given image
 * loader strategy or a Glide one when none is given, and sets the flag that every method except
 * getContext checks before doing anything. The token is cached in memory and read back from
 * preferences on first access after a restart.
 */
package com.android.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.recommend.imageloader.GlideLoaderStrategy;
import com.android.recommend.imageloader.ImageLoader;
import com.android.recommend.imageloader.ImageLoaderStrategy;
import com.android.recommend.manager.UserInfoManager;

public class RecommendSDK {
    private static final String SP_RECOMMEND = "sp_recommend";
    private static final String SP_RECOMMEND_KEY = "sp_recommend_key";
    /**
     * Set only at the end of init, so a null context leaves it false.
     */
    private static boolean isInited = false;
    private static String appId;
    private static String mToken;
    public static Context mContext;

    public static void init(Context context, String appid, ImageLoaderStrategy imageLoaderStrategy) {
        if (context == null) {
            throw new IllegalArgumentException("the context can't be null");
        }
        mContext = context;
        RecommendSDK.appId = appid;
        if (imageLoaderStrategy == null) {
            ImageLoader.getInstance().setImageLoaderStrategy(new GlideLoaderStrategy());
        } else {
            ImageLoader.getInstance().setImageLoaderStrategy(imageLoaderStrategy);
        }
        isInited = true;
    }

    public static void setUserInfo(String key, String value) {
        if (!isInited) {
            throw new UnsupportedOperationException("the sdk should be init at first");
        }
        UserInfoManager.getInstance(mContext).setUserInfo(key, value);
    }

    public static String getAppId() {
        if (!isInited) {
            throw new UnsupportedOperationException("the sdk should be init at first");
        }
        return appId;
    }

    public static void setToken(String token) {
        if (!isInited) {
            throw new UnsupportedOperationException("the sdk should be init at first");
        }
        mToken = token;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SP_RECOMMEND, Context.MODE_PRIVATE).edit();
        editor.putString(SP_RECOMMEND_KEY, mToken);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static String getToken() {
        if (!isInited) {
            throw new UnsupportedOperationException("the sdk should be init at first");
        }
        if (mToken != null) {
            return mToken;
        }
        // The assignment caches the stored value; if nothing is stored it stays null, so
        // preferences are read again on each later call.
        return mToken = mContext.getSharedPreferences(SP_RECOMMEND, Context.MODE_PRIVATE).getString(SP_RECOMMEND_KEY, null);
    }

    public static Context getContext() {
        return mContext;
    }
}
