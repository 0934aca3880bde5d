/*
 * Callbacks marking a request's start and its response's completion.
 */
package com.android.common.http;

public interface IHttpListener {
    /**
     * 请求开始
     */
    void onHttpRequest();

    /**
     * 完成响应
     */
    void onHttpResponse();
}
