/*
 * Wraps one native client endpoint. The native methods set up, query and release the connection
 * and register per-ssrc receivers, createSender hands out client-side senders, and state codes are
 * forwarded to an optional listener.
 */
package com.weldenor.raknet2;

import com.weldenor.raknetbase.NetStateListener;

public class RaknetClient {
    /**
     * Handle copied into every sender that createSender makes.
     */
    private long address;
    private NetStateListener listener;

    RaknetClient() {
    }

    public RaknetDataSD createSender(int ssrc) {
        return new RaknetDataSDClient(address, ssrc);
    }

    public void setNetStateListener(NetStateListener stateListener) {
        this.listener = stateListener;
    }

    public void onRaknetStateChange(int state) {
        if (listener != null) {
            listener.onNetStateChange(state);
        }
    }

    public native int createClient(String client_ip, int client_port, String server_ip, int server_port);
    public native int releaseClient();

    public native String getNetServer(String server_ip, int server_port);

    public native void addReceiveCB(int ssrc, RaknetDataCB callback);
    public native void removeReceiveCB(int ssrc);
}
