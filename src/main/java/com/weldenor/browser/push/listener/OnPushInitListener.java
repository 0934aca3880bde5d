/*
 * Receives the asynchronous result of the push SDK registration made in init.
 */
package com.weldenor.browser.push.listener;

public interface OnPushInitListener {

    void onSuccess(String response);
    void onFailed(String errorCode, String errorMessage);
}
