/*
 * A single callback carrying a message id, an int and a String.
 */
package com.talrarex.sdk.client;

public interface NotifyListener {
    void onNotify(int messageID, int param1, String param2);
}
