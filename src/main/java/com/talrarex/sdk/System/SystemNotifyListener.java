/*
 * Callbacks for errors, RS232 events, pen charging, and OPS UART bytes with their size.
 */
package com.talrarex.sdk.System;

public interface SystemNotifyListener {
    void onErrorEvent(SystemErrorEvent event);

    void onRS232Event(SystemRS232Event event);

    void onPenCharging(boolean isCharging);

    void onOPSUartEvent(byte[] data, int size);
}
