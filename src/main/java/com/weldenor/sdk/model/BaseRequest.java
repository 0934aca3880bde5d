/*
 * Generic request envelope with a method name and typed params; only setters exist.
 */
package com.weldenor.sdk.model;

public class BaseRequest<T> {
    private String method;
    private T params;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
