/*
 * Wraps a NotifyDetachParam under params, with a getter only.
 */
package com.weldenor.browser.mode;

public class NotifyDetach {
    private NotifyDetachParam params;

    public NotifyDetachParam getParams() {
        return params;
    }
}
