/*
 * Wraps a NotifyBaseParam under params, with a getter only.
 */
package com.weldenor.browser.mode;

public class NotifyBParam {
    private NotifyBaseParam params;

    public NotifyBaseParam getParams() {
        return params;
    }
}
