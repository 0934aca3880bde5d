package com.weldenor.browser.ui;

import android.content.Intent;

/**
 * Sends a {"method":...,"params":...} event to the page's window.weldenorInfo.jsonrpc_event.
 */
public interface IWebEvent {
    void pushEvent(String event);

    void pushEvent(String event, boolean log);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
