/*
 * Generic response envelope exposing a typed result, with no setter.
 */
package com.weldenor.sdk.model;

public class BaseResponse<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
