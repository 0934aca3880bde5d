/*
 * Turns a request failure into a short toast: the server's own message for ApiException, a network
 * notice for IOException, and a generic data-error notice for anything else.
 */
package com.android.recommend.http;

import android.content.Context;

import com.android.recommend.utils.ToastUtils;

import java.io.IOException;

/**
 * 请求出错时的提示
 */
public class ExceptionHandler {
    public static void handleException(Context context, Throwable e) {
        if (e instanceof ApiException) {
            ToastUtils.show(((ApiException) e).getErrmsg());
        } else if (e instanceof IOException) {
            ToastUtils.show("网络错误");
        } else {
            ToastUtils.show("数据错误");
        }
    }
}
