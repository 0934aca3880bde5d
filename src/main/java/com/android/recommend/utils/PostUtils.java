/*
 * Serializes a parameter map to JSON with Gson and wraps it as an OkHttp RequestBody typed
 * application/json in UTF-8.
 */
package com.android.recommend.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <pre>
 *     desc   : Post格式请求体
 * </pre>
 */

public class PostUtils {

    private PostUtils() {
        throw new RuntimeException("can't be instance");
    }

    public static RequestBody toRequestBody(Map<String, Object> params) {
        // A null or empty map returns null rather than an empty JSON body, so callers must handle
        // a missing body.
        if (params == null) {
            return null;
        }
        if (params.size() == 0) {
            return null;
        }
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return requestBody;
    }

}
