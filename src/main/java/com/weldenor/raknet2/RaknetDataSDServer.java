/*
 * Server-side counterpart of the client sender that routes both send overloads to the native
 * sendToClient, passing the constructor's handle and the inherited address field.
 */
package com.weldenor.raknet2;

import java.nio.ByteBuffer;

public class RaknetDataSDServer extends RaknetDataSD {
    public RaknetDataSDServer(long raknet_address, int ssrc) {
        super(raknet_address, ssrc);

    }

    @Override
    public void send(byte[] buf, int len, int size, long ts, int frameType) {
        sendToClient(buf, len, size, ts, raknet_address, frameType, address);
    }

    @Override
    public void sendData(ByteBuffer buf, int len, int size, long ts, int frameType) {
        sendToClient(buf, len, size, ts, raknet_address, frameType, address);
    }


    /**
     * This method is public, so callers can also skip send and supply their own handles.
     */
    public native void sendToClient(ByteBuffer buf, int len, int size, long ts, long raknet_address, int frameType, long address);

    public native void sendToClient(byte[] byteBuffer, int len, int size, long ts, long raknet_address, int frameType, long address);
}
