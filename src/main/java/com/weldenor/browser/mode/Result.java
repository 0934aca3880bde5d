/*
 * Wraps a value in the field result, so Gson writes {"result":value}; a null value gives {}.
 */
package com.weldenor.browser.mode;

public class Result {
    private Object result;

    public Result(Object result) {
        this.result = result;
    }
}
