/*
 * Generic reply pairing a boolean result flag with typed params, read-only.
 */
package com.weldenor.sdk.model;

public class BaseResult<T> {
    private boolean result;
    private T params;

    public T getParams() {
        return params;
    }

    public boolean isResult() {
        return result;
    }
}
