/*
 * Holds one int status, with a getter only.
 */
package com.weldenor.browser.mode;

public class Status {
    private int status;

    public int getStatus() {
        return status;
    }
}
