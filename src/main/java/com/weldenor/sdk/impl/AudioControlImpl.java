/*
 * Implements the audio control calls by passing each one to a WeldenorJni native function and
 * returning its status unchanged. setMicVolume first maps a level to decibels, and the HDMI format
 * calls go to HVideoParser instead. Three listener fields hold callbacks: native data posts go to
 * both stream listeners, and state posts go to the event listener.
 */
package com.weldenor.sdk.impl;

import com.weldenor.sdk.WeldenorJni;
import com.weldenor.sdk.audio.IAudioControl;
import com.weldenor.sdk.model.HDMIAudioParam;
import com.weldenor.sdk.video.IVideoControl;

/**
 * Singleton bridge from IAudioControl calls to WeldenorJni native functions; native code calls back
 * through postDataFromNative and postStateFromNative.
 */
public class AudioControlImpl implements IAudioControl {

    private static AudioControlImpl ins;

    private IAudioEventListener mIAudioEventListener;
    //音频数据的回调
    private IAudioStreamListener mAudioDataCallback;

    /**
     * Loop monitoring slot; AudioMixer registers itself here to receive HDMI frames.
     */
    private IAudioStreamListener mAudioDataForLoop;


    /**
     * Created on first call; the second check inside the lock stops two threads that both passed
     * the first check from each creating an instance.
     */
    public static AudioControlImpl getInstance(){
        if (ins==null){
            synchronized (AudioControlImpl.class){
                if (ins==null){
                    ins=new AudioControlImpl();
                }
            }
        }
        return ins;
    }

    private AudioControlImpl(){   }



    /**
     * HDMI的音频发送到Java层
     * @param size
     * @param objectArray
     */
    public void postDataFromNative(int size, Object objectArray)
    {
        //收到数据
        IAudioStreamListener callback=mAudioDataCallback;
        // Each listener is read into a local before the null check, so a listener cleared on
        // another thread between check and call is never invoked as null. Both listeners get the
        // same array, offset 0, size bytes; the cast requires a byte array from native code.
        if(callback!=null){
            callback.onAudioStreamData((byte[])objectArray,0,size);
        }

        //环路监听的回调
        IAudioStreamListener forLoop=mAudioDataForLoop;
        if(forLoop!=null){
            forLoop.onAudioStreamData((byte[])objectArray,0,size);
        }
    }

    public void postStateFromNative(int state, int errorcode){
        // Same local copy as in postDataFromNative; the two ints go to the listener in the same
        // order.
        IAudioEventListener listener=mIAudioEventListener;
        if (listener!=null){
            listener.onAudioEvent(state,errorcode);
        }
    }


    @Override
    public int init(IAudioEventListener al) {
        // A non-null event listener argument is stored; events can also be set through
        // setIAudioEventListener.
        if (al!=null){
            // A null argument leaves any listener set earlier in place.
            this.mIAudioEventListener=al;
        }
        return WeldenorJni._initAudioZL38051();
    }

    @Override
    public int uninit() {
        return WeldenorJni._audioCleanup();
    }

    @Override
    public int setMicVolume(int volume) {
        int value;
        // Level to decibels, e.g. 3 gives 6 dB and 0 gives -12 dB; any value outside 0 to 4, such
        // as 7, falls to 0 dB, the same as level 2.
        switch (volume){
            case 0:
                value=-12;
                break;
            case 1:
                value=-6;
                break;
            case 2:
                value=0;
                break;
            case 3:
                value=6;
                break;
            case 4:
                value=12;
                break;
            default:
                value=0;
                break;
        }
        return  WeldenorJni._audioAiVolumeSet(value);
    }

    @Override
    public int setAudioAoVolume(int db) {
        return WeldenorJni._audioAoVolumeSet(db);
    }

    @Override
    public int setAudioOutputDevice(int device) {
        return WeldenorJni._audioChannelOutSet(device);
    }

    @Override
    public int audioUSBSet(int value) {
        return WeldenorJni._audioUSBSet(value);
    }

    @Override
    public int audioUSBGet() {
        return WeldenorJni._audioUSBGet();
    }

    @Override
    public int setMICAi(int linein) {
        return WeldenorJni._audioAiMicSet(linein);
    }

    @Override
    public void enableHardwardAEC(boolean isEnable) {
        WeldenorJni._audioAecEn(isEnable);
    }

    @Override
    public void enableSoftwareAEC(boolean isEnable) {

    }

    @Override
    public int setMode(int mode) {
        return WeldenorJni._audioSetMode(mode);
    }

    @Override
    public void setHDMIAudioStreamListener(IAudioControl.IAudioStreamListener audioStreamListener) {
        // Single slot: a new listener replaces the old one and null turns data delivery to it off.
        this.mAudioDataCallback = audioStreamListener;
    }

    @Override
    public void getHDMIAudioInputFormat(IVideoControl.CallBack<HDMIAudioParam> mCallBack) {
        // The result comes back through the callback, not as a return value.
        HVideoParser.getInstance().getHDMIAudioInputFormat(mCallBack);
    }

    @Override
    public void setHDMIAudioInputFormat(HDMIAudioParam audioParam) {
        HVideoParser.getInstance().setHDMIAudioInputFormat(audioParam);
    }

    @Override
    public void startAudioInputFromHDMI() {
        WeldenorJni._startHDMIAudio();
    }

    @Override
    public void stopAudioInputFromHDMI() {
        WeldenorJni._stopHDMIAudio();
    }

    @Override
    public int enableHardwareLoop(boolean isEnable) {
        // The native status is returned as is.
        int status= WeldenorJni._audioLoop(isEnable);
        return status;
    }

    @Override
    public int setAudioAiAuto(boolean en) {
        return WeldenorJni._audioAiAutoSet(en);
    }

    @Override
    public void setIAudioEventListener(IAudioEventListener audioEventListener) {
        this.mIAudioEventListener=audioEventListener;
    }

    @Override
    public void setAudioDataCallbackForLoop(IAudioStreamListener callBack) {
        // Single slot shared by all users: registering replaces the previous callback, and
        // removeAudioDataCallBackForLoop clears it whoever set it.
        this.mAudioDataForLoop = callBack;
    }

    @Override
    public void removeAudioDataCallBackForLoop() {
        this.mAudioDataForLoop = null;
    }

    @Override
    public int getAudioOutputDevice() {
        return WeldenorJni._audioChannelOutGet();
    }

    @Override
    public int getMICAi() {
        return WeldenorJni._audioAiMicGet();
    }

    @Override
    public int getMode() {
        return WeldenorJni._audioGetMode();
    }
}
