/*
 * Conference variant that installs the TS1500 stream configuration capped at 1080P and replaces
 * both the video and the audio upload streams with WHD versions; the rest comes from
 * Conference_Android.
 */
package com.weldenor.media.device;

import android.content.Context;
import android.view.View;

import com.weldenor.media.config.StreamConfigTS1500;
import com.weldenor.media.stream.AudioOutputStream;
import com.weldenor.media.stream.AudioOutputStreamWHD;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamWHD;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class Conference_WHD extends Conference_Android {

    private final String TAG = getClass().getSimpleName();


    public Conference_WHD(Context context) {
        super(context);
    }

    public Conference_WHD(Context context, int localShowType) {
        super(context,localShowType);
    }

    @Override
    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfigTS1500();
        mConfig.setLimit1080P();
    }

    @Override
    protected VideoOutputStream createVideoOutputStream(int cameraID, View captureView) {
        // Every camera id, negative ones included, gets a WHD stream, with 0 as its second
        // argument.
        return new VideoOutputStreamWHD(cameraID, 0, captureView, mConfig);
    }

    @Override
    protected AudioOutputStream createAudioUp(long streamID, int bitrate, WebRtcVoe.AudioEncTypes audioEncTypes, boolean onlyCapture ){
        // Audio upload uses the WHD audio stream, which sends through the conference's mNetBase.
        return new AudioOutputStreamWHD(streamID, bitrate,audioEncTypes,onlyCapture, mNetBase);
    }

}
