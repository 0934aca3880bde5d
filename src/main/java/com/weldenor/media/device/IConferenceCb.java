/*
 * Callback pair reporting conference events as a code with text, and network connection state.
 */
package com.weldenor.media.device;

public interface IConferenceCb{
    void onEventNotify(int labelCode, String content);
    void onNetConnectState(boolean state);
}
