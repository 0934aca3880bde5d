/*
 * Client-side sender. Both the byte-array and ByteBuffer paths call the private native
 * sendToServer, adding the constructor's handle and the inherited address field to the caller's
 * frame arguments.
 */
package com.weldenor.raknet2;

import java.nio.ByteBuffer;

public class RaknetDataSDClient extends RaknetDataSD {
    public RaknetDataSDClient(long raknet_address, int ssrc) {
        super(raknet_address, ssrc);
    }

    @Override
    public void send(byte[] buf, int len, int size, long ts, int frameType) {
        sendToServer(buf, len, size, ts, raknet_address, frameType, address);
    }

    /**
     * Implements the ByteBuffer overload, which the base class leaves to its subclasses.
     */
    @Override
    public void sendData(ByteBuffer buf, int len, int size, long ts, int frameType) {
        sendToServer(buf, len, size, ts, raknet_address, frameType, address);
    }


    private native void sendToServer(ByteBuffer buf, int len, int size, long ts, long raknet_address, int frameType, long address);

    private native void sendToServer(byte[] byteBuffer, int len, int size, long ts, long raknet_address, int frameType, long address);
}
