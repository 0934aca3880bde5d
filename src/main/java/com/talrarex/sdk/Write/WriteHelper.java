/*
 * Obtains the middleware interface through ApiApplication.getApi at construction and keeps it in
 * mSDKManager once delivered; the lifecycle, screen-lock, render and bitmap methods have empty
 * bodies and do nothing with it.
 */
package com.talrarex.sdk.Write;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public class WriteHelper {
    private IMiddleWareAidlInterface mSDKManager;

    /**
     * mSDKManager is set before this returns when ApiApplication already holds the interface,
     * otherwise only after the bind completes.
     */
    public WriteHelper(Context context) {
        ApiApplication.getApi(new ServiceConnectListener() {
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                mSDKManager = sdkManager;
            }
        });
    }

    public void onCreate(int width, int height) {
    }

    public void onDestroy() {

    }

    public void lockScreen() {

    }

    public void unlockScreen() {

    }

    public void render(int left, int top, int right, int bottom) {
    }

    public void setBitmap(Bitmap bitmap) {
    }
}
