/*
 * Passes the application context to the platform SDK's ApiApplication initializer.
 */
package com.weldenor.langguo;

import android.content.Context;

import com.talrarex.sdk.client.ApiApplication;

/**
 * 朗国平台初始化：连接中间件服务
 */
public class LGApplication {

    public static void init(Context context) {
        ApiApplication.init(context);
    }
}
