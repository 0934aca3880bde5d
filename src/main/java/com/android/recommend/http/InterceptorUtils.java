/*
 * Builds the OkHttp interceptors for the SDK's client. One stamps each outgoing request with
 * device, app and token headers taken from RecommendSDK and the device utilities. The other logs
 * traffic at BASIC level. The header values are read inside intercept, so a token set after the
 * client is built still reaches later requests.
 */
package com.android.recommend.http;

import android.text.TextUtils;

import com.android.recommend.RecommendSDK;
import com.android.recommend.utils.DeviceUtils;
import com.android.recommend.utils.PackageUtils;
import com.android.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtils {
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder();
                // addHeader appends rather than replaces, so a header already on the original
                // request is sent twice. The app id goes out under both X-APP-ID and appId.
                builder.addHeader("X-OS-VERSION", DeviceUtils.getOSVersion())
                        .addHeader("X-DEVICE-ID", DeviceUtils.getSerialNumber())
                        .addHeader("X-APP-VERSION", Utils.getVersionName(RecommendSDK.getContext()))
                        .addHeader("X-DEVICE-NAME", DeviceUtils.getBrand() + DeviceUtils.getModel())
                        .addHeader("X-APP-Agent", "corp_zx_app")
                        .addHeader("X-OS", "Android")
                        .addHeader("X-APP-ID", RecommendSDK.getAppId())
                        .addHeader("X-DEVICE-TYPE", "PHONE")
                        .addHeader("appId", RecommendSDK.getAppId());

                String token = RecommendSDK.getToken();
                // A null or empty token sends the request with no token headers, while a set token
                // is sent under both names.
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Access-Token", token);
                    builder.addHeader("token", token);
                }

                return chain.proceed(builder.build());
            }
        };
    }

    public static Interceptor logInterceptor() {
        // BASIC level logs only request and response lines, without headers or bodies.
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    private static String getAppIdValue() {
        String appId = PackageUtils.getApplicationStringMetadata(RecommendSDK.getContext(), "flag-appId");
        if (appId != null && appId.length() > 5) {
            return appId.substring(5);
        }

        return appId;
    }
}
