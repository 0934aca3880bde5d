/*
 * Runs the Android conference on HISI hardware. It swaps in StreamConfigHISI with a 1080P limit
 * and builds HISI video and audio output streams. Two flags, set through setUseIFrame and
 * setMixHDMIAudio, are passed to those streams when they are built.
 */
package com.weldenor.media.device;

import android.content.Context;
import android.view.View;

import com.weldenor.media.config.StreamConfigHISI;
import com.weldenor.media.stream.AudioOutputStream;
import com.weldenor.media.stream.AudioOutputStreamHISI;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamHISI;
import com.weldenor.webrtcvoe.WebRtcVoe;

public class Conference_HISI extends Conference_Android {

    public Conference_HISI(Context context) {
        super(context);
    }

    public Conference_HISI(Context context, int net_type) {
        super(context,net_type);
    }

    @Override
    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfigHISI();
        mConfig.setLimit1080P();
    }

    @Override
    protected VideoOutputStream createVideoOutputStream(int camerID, View textureView) {
        return new VideoOutputStreamHISI(camerID, 0, textureView, mConfig,bUpHDMIAudio,bUseIFrame);
    }
    
    @Override
    protected AudioOutputStream createAudioUp(long mid, int bitrate, WebRtcVoe.AudioEncTypes type, boolean isOnlyCapture) {
        return new AudioOutputStreamHISI(mid, bitrate, type, isOnlyCapture, mNetBase,bUpHDMIAudio);
    }

    /**
     * Read only when a stream is built, so changing either flag affects only streams created
     * afterwards.
     */
    private boolean bUseIFrame = false;


    @Override
    public void setUseIFrame(boolean bUse){
        bUseIFrame = bUse;
    }
    private boolean bUpHDMIAudio = false;
    @Override
    public void setMixHDMIAudio(boolean bUse){
        bUpHDMIAudio = bUse;
    }

}
