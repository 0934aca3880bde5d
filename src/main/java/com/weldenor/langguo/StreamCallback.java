/*
 * Callback that receives screen stream bytes, with length giving how many are valid.
 */
package com.weldenor.langguo;

/**
 * 屏幕流数据回调
 */
public interface StreamCallback {
    void onData(byte[] data, int length);
}
