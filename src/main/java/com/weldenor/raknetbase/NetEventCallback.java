package com.weldenor.raknetbase;

/**
 * Network events come with a channel number and a status string.
 */
public interface NetEventCallback {

    /**
     * 通知网络事件
     *
     * @param net_channel
     * @param net_status
     */
    void onEvent(int net_channel, String net_status);

}
