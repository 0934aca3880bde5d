package com.weldenor.sdk;

/**
 * Also called again from native code with the init state, so it may fire more than once.
 */
public interface ConnectCallback {
    // 0= success, 0< = error code
    public void onCallback(int ret);

}
