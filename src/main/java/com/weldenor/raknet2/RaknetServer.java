/*
 * Wraps one native server endpoint. Native methods create and release it and register per-ssrc
 * receivers, createSender returns server-side senders, and state codes go to an optional listener.
 */
package com.weldenor.raknet2;

import com.weldenor.raknetbase.NetStateListener;

public class RaknetServer {
    private long address;
    private NetStateListener listener;

    RaknetServer() {
    }

    public RaknetDataSD createSender(int ssrc) {
        return new RaknetDataSDServer(address, ssrc);
    }

    public void setNetStateListener(NetStateListener stateListener) {
        this.listener = stateListener;
    }

    /**
     * If no listener is set, the state code is silently dropped.
     */
    public void onRaknetStateChange(int state) {
        if (listener != null) {
            listener.onNetStateChange(state);
        }

    }

    public native int createServer(String server_ip, int server_port);

    public native int releaseServer();

    public native void addReceiveCB(int ssrc, RaknetDataCB callback);

    public native void removeReceiveCB(int ssrc);


}
