/*
 * Receiver that passes each packet to output 0 as an InputBufferData, after the base class has
 * logged, dumped and counted it.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistReceiverBB extends DistReceiver {

    private InputBufferData inputBufferData = new InputBufferData();

    public DistReceiverBB(long streamID, NetManager netManager) {
        super(streamID,netManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onData(ByteBuffer buffer, int len, int payload) {
        super.onData(buffer, len, payload);

        // One InputBufferData is reused for every packet, so its fields are overwritten on each
        // call.
        inputBufferData.buffer = buffer;
        inputBufferData.len = len;
        inputBufferData.playLoad = payload;
        putOut(inputBufferData,0);
    }

}
