/*
 * Builds a downlink audio chain in which a DistReceiverBB, bound to the stream id and NetManager,
 * feeds an Android audio decoder through link slot 0. create() starts the nodes and then enables
 * receiving. release() disables receiving before destroying the nodes and dropping both
 * references. getInfo() reports bitrate and payload format from the receiver's counters.
 * sendData() hands bytes straight to the decoder without going through the receiver.
 */
package com.weldenor.media.stream;

import com.weldenor.media.base.Node;
import com.weldenor.media.decoder.AudioDecoder;
import com.weldenor.media.decoder.AudioDecoderAndroid;
import com.weldenor.media.dispatcher.DistReceiver;
import com.weldenor.media.dispatcher.DistReceiverBB;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

import java.util.ArrayList;

public class AudioInputStream extends BaseIOStream{
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the nodes upstream first (receiver, then decoder); create() and release() walk this
     * order.
     */
    private ArrayList<Node> mArray = new ArrayList<Node>();
    private DistReceiver mReceiver;
    private AudioDecoder mDecoder;
    private StreamInfo mInfo = new StreamInfo();

    public AudioInputStream(long mid, int channel, NetManager socket){
        mInfo.setMid(mid);
        mInfo.setDirection("down");
        mReceiver = new DistReceiverBB(mid, socket);
        mDecoder = new AudioDecoderAndroid(channel);
        mReceiver.link(mDecoder, 0);
        mArray.clear();
        mArray.add(mReceiver);
        mArray.add(mDecoder);
    }

    public void create() {
        MLog.i(TAG ,"node list ######################################## create " +TAG);
        // Walks the list backwards so the decoder is created before the receiver that feeds it;
        // receiving is switched on only after both exist.
        for(int i = mArray.size() - 1; i >= 0; i--)
        {
            Node pThis = mArray.get(i);
            pThis.create();
        }
        if(mReceiver != null) {
            mReceiver.setReceiveState(1);
        }
    }

    public void release() {
        MLog.i(TAG ,"node list ######################################## release " + TAG);
        // Receiving is turned off before any node is destroyed.
        if(mReceiver != null) {
            mReceiver.setReceiveState(0);
        }
        for(Node node : mArray) {
            node.destroy();
        }
        mArray.clear();
        mReceiver = null;
        mDecoder = null;
    }

    public void sendData(byte[] data, int offset, int dataSize) {
        if(mDecoder != null) {
            mDecoder.onData(data, offset, dataSize);
        }
    }

    public long getStreamID() {
        if(mReceiver != null) {
            return mReceiver.getStreamID();
        }
        return 0;
    }

    @Override
    public StreamInfo getInfo(long timeStep) {
        if(mReceiver != null) {
            // Difference times 8 over timeStep, truncated to int; e.g. 12500 * 8 / 1000 = 100.
            // timeStep must not be zero.
            mInfo.setBitrate((int)(mReceiver.getDataSumDiff() * 8 /timeStep));
            mInfo.setFormat(mReceiver.getPayloadStr());
        }
        return mInfo;
    }
}
