/*
 * Builds an uplink audio chain: a capture node, made by the overridable createCapture(),
 * optionally linked at slot 0 to a DistSenderAA that sends over the NetManager. With capture true
 * the stream only captures and has no sender. changeStreamID() can later add a sender, or replace
 * it when the id differs, keeping mArray as capture followed by sender. create() and release()
 * walk mArray, and getInfo() fills a cached StreamInfo with the sender's bitrate.
 */
package com.weldenor.media.stream;

import com.weldenor.media.base.Node;
import com.weldenor.media.capture.AudioCapture;
import com.weldenor.media.capture.AudioCaptureAndroid;
import com.weldenor.media.dispatcher.DistSenderAA;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.webrtcvoe.WebRtcVoe;

import java.util.ArrayList;

public class AudioOutputStream extends BaseIOStream{
    private final String TAG = this.getClass().getSimpleName();
    protected ArrayList<Node> mArray = new ArrayList<Node>();
    protected AudioCapture mCapture;
    protected DistSenderAA mSender;
    private NetManager mNetBase;
    private StreamInfo info = new StreamInfo();

    public AudioOutputStream(long mid, int rate, WebRtcVoe.AudioEncTypes encTypes, boolean capture, NetManager socket){
        // init() runs inside the constructor, so a subclass's createCapture() override is called
        // before that subclass's own fields are initialized.
        init(rate, encTypes, mid, capture, socket);
    }

    protected void init(int rate, WebRtcVoe.AudioEncTypes encTypes, long mid, boolean capture, NetManager socket) {
        mCapture = createCapture(rate, encTypes);
        // Capture only: no sender is built, so getStreamID() returns 0 and getInfo() leaves the
        // bitrate unset.
        if(capture) {
            mArray.clear();
            mArray.add(mCapture);
        } else {
            mSender = new DistSenderAA(mid, 48000, rate, encTypes.getPayload(), socket);
            mCapture.link(mSender, 0);
            mArray.clear();
            mArray.add(mCapture);
            mArray.add(mSender);
        }
        info.setMid(mid);
        info.setFormat(mCapture.getFormatStr());
        info.setDirection("up");
        // Kept so changeStreamID() can build a sender later for a capture-only stream.
        mNetBase = socket;
    }

    protected  AudioCapture createCapture(int rate, WebRtcVoe.AudioEncTypes encTypes) {
        return new AudioCaptureAndroid(rate, encTypes);
    }

    /**
     * Applies the new rate and encoding to the capture node, then switches the sender to the new
     * id and refreshes the cached id and format.
     */
    public void change(long mid, int rate, WebRtcVoe.AudioEncTypes encTypes) {
        if(mCapture != null) {
            mCapture.setBitRate(rate);
            mCapture.setEncTypes(encTypes);
        }
        changeStreamID(mid);
        info.setMid(mid);
        info.setFormat(mCapture.getFormatStr());
    }

    public void changeStreamID(long mid) {
        if(mSender != null) {
            // Same id: the existing sender is kept as is.
            if(getStreamID() == mid) {
                return;
            }
            // Copies bitrate, payload and NetManager from the old sender so only the id changes.
            // The old sender is then destroyed and removed from mArray. The new one is linked to
            // the capture at slot 0, appended and created.
            DistSenderAA newSender = new DistSenderAA(mid, 48000, mSender.getBitrate(), mSender.getPayload(), mSender.getNetManager());
            mSender.destroy();
            mArray.remove(mSender);
            mSender = newSender;
            mCapture.link(mSender, 0);
            mArray.add(mSender);
            mSender.create();
        }else if(mCapture != null){
            mSender = new DistSenderAA(mid, 48000, mCapture.getBitRate(), mCapture.getEncTypes().getPayload(), mNetBase);
            mCapture.link(mSender, 0);
            mArray.clear();
            mArray.add(mCapture);
            mArray.add(mSender);
            mSender.create();
        }
    }

    public void create() {
        MLog.i(TAG ,"node list ######################################## create " +TAG);
        // Reverse order creates the sender before the capture that feeds it.
        for(int i = mArray.size() - 1; i >= 0; i--)
        {
            Node pThis = mArray.get(i);
            pThis.create();
        }
    }

    public void release() {
        MLog.i(TAG ,"node list ######################################## release " + TAG);
        for(Node node : mArray) {
            node.destroy();
        }
        mArray.clear();
        mCapture = null;
        mSender = null;
    }

    public boolean isOnlyCapture() {
        return mCapture != null && mSender == null;
    }

    @Override
    public StreamInfo getInfo(long timeStep) {
        if(mSender != null) {
            // Same formula as the input streams; e.g. 4000 * 8 / 1000 = 32. timeStep must not be
            // zero.
            info.setBitrate((int)(mSender.getDataSumDiff() * 8 /timeStep));
        }
        return info;
    }

    public long getStreamID() {
        if(mSender != null) {
            return mSender.getStreamID();
        }
        return 0;
    }

    public void setStreamID(long mid) {
        // Changes the id on the existing sender in place, whereas changeStreamID() builds a new
        // sender.
        if(mSender != null) {
            mSender.setStreamID(mid);
        }
    }

    public void setBitRate(int rate) {
        if(mCapture != null) {
            mCapture.setBitRate(rate);
        }
    }

    public int getBitRate() {
        if(mCapture != null) {
            return mCapture.getBitRate();
        }
        return 0;
    }

    public int getMicIntensity() {
        if(mCapture != null) {
            return mCapture.getMicIntensity();
        }
        return 0;
    }
}
