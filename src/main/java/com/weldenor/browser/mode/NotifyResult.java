/*
 * Pairs a method name with a StreamStatusParam, both fixed at construction.
 */
package com.weldenor.browser.mode;

public class NotifyResult {
    private String method;
    private StreamStatusParam params;

    public NotifyResult(String method, StreamStatusParam params) {
        this.method = method;
        this.params = params;
    }
}
