/*
 * Receives the asynchronous result of turning the push channel on.
 */
package com.weldenor.browser.push.listener;

public interface OnPushTurnStatusListener {
    void onSuccess(String response);
    void onFailed(String errorCode, String errorMessage);
}
