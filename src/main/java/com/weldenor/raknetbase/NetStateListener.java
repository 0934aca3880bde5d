/*
 * Callback that receives a connection state code whenever the network state changes.
 */
package com.weldenor.raknetbase;

/**
 * 网络连接状态回调
 */
public interface NetStateListener {
    void onNetStateChange(int state);
}
