/*
 * Receives stream data for one mid. Incoming data goes to an optional NetDataCallback, and buffers
 * given to addCallback go to native code together with the address field.
 */
package com.weldenor.raknet2;

import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetReceiver;

import java.nio.ByteBuffer;

public class RaknetDataCB implements NetReceiver {
    private long mid;
    private NetDataCallback callback;
    /**
     * Starts at 0L and is passed to addCacheData on every addCallback call.
     */
    private long address = 0L;

    public RaknetDataCB(long id) {
        this.mid = id;
    }


    public void onData(ByteBuffer data, int nLen, int payload) {
        if (callback != null) {
            callback.onData(data, nLen, payload);
        }
    }

    @Override
    public long getMid() {
        return mid;
    }

    /**
     * Does nothing and always reports 0; requestIFrame below behaves the same way.
     */
    @Override
    public int setReceiveState(int state) {
        return 0;
    }

    @Override
    public int requestIFrame() {
        return 0;
    }

    @Override
    public void addCallback(ByteBuffer dataBuf) {
        addCacheData(address, dataBuf);
    }

    @Override
    public void setCallback(NetDataCallback callback) {
        this.callback = callback;
    }

    public  native void addCacheData(long address, ByteBuffer dataBuf);
}
