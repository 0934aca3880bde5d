package com.weldenor.sdk.model;

public class BaseResponse<T> {
    private String method;
    private int sequence;
    private T result;

    public T getResult() {
        return result;
    }
}
