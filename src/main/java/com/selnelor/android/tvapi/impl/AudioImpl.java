/*
 * Implements the Audio API as a lazily created singleton that forwards each call to the
 * HitvManager singleton as a numbered command. Simple getters and setters pass the command code
 * and any int arguments to excuteCommandGet or excuteCommandSet. Booleans are sent as 1 or 0, and
 * only a result of exactly 1 is read back as true. Calls that carry several values (pre-scaler,
 * AVC attributes, stream info) instead build a Parcel request whose first int is the command code,
 * pass it to invoke, and read the reply fields in a fixed order. Most calls log their arguments
 * and result, and retStatu labels a return of 0 as success.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.Audio;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.AVCInfo;
import com.selnelor.android.tvapi.vo.AudioPreScalerInfo;
import com.selnelor.android.tvapi.vo.AudioStreamInfo;

public class AudioImpl extends Audio {
    private static final String TAG = "HiMW@AudioImpl";

    private static final boolean DEBUG = false;

    /**
     * Native handle copied from HitvManager once, when the singleton is constructed.
     */
    private long mNativeContext;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AudioImpl audioImplinstance = null;

    /**
     * The outer null test skips locking once the instance exists, and the inner test under the
     * class lock stops two racing threads from both constructing one.
     */
    public static AudioImpl getInstance() {
        if (audioImplinstance == null) {
            synchronized (AudioImpl.class) {
                if (audioImplinstance == null) {
                    audioImplinstance = new AudioImpl();
                }
            }
        }
        return audioImplinstance;
    }

    /**
     * Private, so instances come only from getInstance; HitvManager.getInstance() must already be
     * usable when the first call arrives.
     */
    private AudioImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Builds the log suffix, treating 0 as success and anything else as failure; for example, ret
     * = -1 gives ", execute failed   ret = -1".
     */
    private String retStatu(int ret) {
        return ", execute " + (ret == 0 ? "successed" : "failed") + "   ret = " + ret;
    }

    @Override
    public int getSoundMode() {
        // The int from excuteCommandGet is returned unchanged, so the caller gets whatever the
        // command yields, with no separate error signal.
        int ret = HitvManager.getInstance().excuteCommandGet(8193);
        Log.i(TAG, "getSoundMode, mode:" + ret);
        return ret;
    }

    @Override
    public int setSoundMode(int sndmode) {

        int ret = HitvManager.getInstance().excuteCommandSet(8192, sndmode);

        Log.i(TAG, "setSoundMode, mode:" + sndmode + retStatu(ret));
        return ret;
    }

    @Override
    public int getHangMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(8195);
        Log.i(TAG, "getHangMode, mode:" + ret);
        return ret;
    }

    @Override
    public int setHangMode(int hangmode) {
        int ret = HitvManager.getInstance().excuteCommandSet(8194, hangmode);
        Log.i(TAG, "setHangMode, mode:" + hangmode + retStatu(ret));
        return ret;
    }

    @Override
    public int getInputVolume() {
        int ret = HitvManager.getInstance().excuteCommandGet(8197);
        Log.i(TAG, "getInputVolume, volume:" + ret);
        return ret;
    }

    @Override
    public int setInputVolume(int vol) {
        int ret = HitvManager.getInstance().excuteCommandSet(8196, vol);
        Log.i(TAG, "setInputVolume, volume:" + vol + retStatu(ret));
        return ret;
    }

    @Override
    public int getVolume(int channel) {
        // Channel is passed as an extra argument, and unlike the setter this read is not logged.
        int ret = HitvManager.getInstance().excuteCommandGet(8199, channel);
        return ret;
    }

    @Override
    public int setVolume(int channel, int vol) {
        int ret = HitvManager.getInstance().excuteCommandSet(8198, channel, vol);
        Log.i(TAG, "setVolume, channel:" + channel + ", volume:" + vol + retStatu(ret));
        return ret;
    }

    @Override
    public int setArcVolume(boolean up) {
        // Direction is encoded as 1 for true and 0 for false before being sent.
        int upvolume = up ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8221, upvolume);
        Log.i(TAG, "set Arc Volume, up:" + up + ", " + retStatu(ret));
        return ret;
    }

    @Override
    public boolean getMute(int channel) {
        // Only a result of exactly 1 maps to true; 0 or any other value, including a negative
        // status, reports not muted.
        int ret = HitvManager.getInstance().excuteCommandGet(8207, channel);
        Log.i(TAG, "getMute, channel:" + channel + ", mute:" + (1 == ret));
        return (1 == ret) ? true : false;
    }

    @Override
    public int setUsrAudioMute(int source, boolean onoff) {
        int mute = onoff ? 1 : 0;
        // Sends the source and the 1/0 mute flag; the log line reuses the "setMute" label and a
        // fixed type of 0.
        int ret = HitvManager.getInstance().excuteCommandSet(8257, source, mute);
        Log.i(TAG, "setMute, source:" + source + ", mute:" + onoff + ", type:" + 0 + retStatu(ret));
        return ret;
    }

    @Override
    public int setMute(int channel, boolean onoff) {

        int mute = onoff ? 1 : 0;
        // Third command argument, always 0 here; the log prints it as "type:0".
        int flag = 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8206, channel, mute, flag);
        Log.i(TAG, "setMute, channel:" + channel + ", mute:" + onoff + ", type:" + 0 + retStatu(ret));
        return ret;
    }

    @Override
    public int getStereoMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(8201);
        Log.i(TAG, "getStereoMode, mode:" + ret);
        return ret;
    }

    @Override
    public int setStereoMode(int stereo) {
        int ret = HitvManager.getInstance().excuteCommandSet(8200, stereo);
        Log.i(TAG, "setStereoMode, mode:" + stereo + retStatu(ret));
        return ret;
    }

    @Override
    public int setAVsync(int ms) {
        int ret = HitvManager.getInstance().excuteCommandSet(8202, ms);
        Log.i(TAG, "setAVsync, AVsync:" + ms + retStatu(ret));
        return ret;
    }

    @Override
    public int getAVsync() {
        int ret = HitvManager.getInstance().excuteCommandGet(8203);
        Log.i(TAG, "getAVsync, AVsync:" + ret);
        return ret;
    }

    @Override
    public int getSpeakerOutput() {
        int ret = HitvManager.getInstance().excuteCommandGet(8205);
        Log.i(TAG, "getSpeakerOutput, output:" + ret);
        return ret;
    }

    @Override
    public int setSpeakerOutput(int output) {
        int ret = HitvManager.getInstance().excuteCommandSet(8204, output);
        Log.i(TAG, "setSpeakerOutput, output:" + output + retStatu(ret));
        return ret;
    }

    @Override
    public int enableSpdif(boolean onoff) {
        int enable = onoff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8210, enable);
        Log.i(TAG, "enableSpdif, enable:" + onoff + retStatu(ret));
        return ret;
    }

    @Override
    public boolean isSpdifEnable() {
        // As with the other boolean getters, only 1 counts as enabled.
        int ret = HitvManager.getInstance().excuteCommandGet(8211);
        Log.i(TAG, "isSpdifEnable, enable:" + (ret == 1));
        return (ret == 1) ? true : false;

    }

    @Override
    public int setSpdifMode(int spdifMode) {
        int ret = HitvManager.getInstance().excuteCommandSet(8212, spdifMode);
        Log.i(TAG, "setSpdifMode, mode:" + spdifMode + retStatu(ret));
        return ret;
    }

    @Override
    public int getSpdifMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(8213);
        Log.i(TAG, "getSpdifMode, mode:" + ret);
        return ret;
    }

    @Override
    public int enableARC(boolean onoff) {
        int enable = onoff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8219, enable);
        Log.i(TAG, "enableARC, enable:" + onoff + retStatu(ret));
        return ret;
    }

    @Override
    public boolean isARCEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(8220);
        Log.i(TAG, "isARCEnable, enable:" + (1 == ret));
        return (1 == ret) ? true : false;

    }

    @Override
    public int setARCMode(int arcMode) {
        int ret = HitvManager.getInstance().excuteCommandSet(8216, arcMode);
        Log.i(TAG, "setARCMode, mode:" + arcMode + retStatu(ret));
        return ret;
    }

    @Override
    public int getARCMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(8217);
        Log.i(TAG, "getARCMode, mode:" + ret);
        return ret;
    }

    @Override
    public boolean isArcSupported() {
        int ret = HitvManager.getInstance().excuteCommandGet(8218);
        Log.i(TAG, "isArcSupported, " + ((1 == ret) ? "yes" : "no"));
        return (1 == ret) ? true : false;
    }

    @Override
    public int enableSubWoofer(boolean onoff) {
        int enable = onoff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8222, enable);
        Log.i(TAG, "enableSubWoofer, enable:" + onoff + retStatu(ret));
        return ret;
    }

    @Override
    public boolean isSubWooferEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(8223);
        Log.i(TAG, "isSubWooferEnable, enable:" + (1 == ret));
        return (1 == ret) ? true : false;
    }

    @Override
    public int setSubWooferVolume(int value) {
        int ret = HitvManager.getInstance().excuteCommandSet(8224, value);
        Log.i(TAG, "setSubWooferVolume, volume:" + value + retStatu(ret));
        return ret;
    }

    @Override
    public int getSubWooferVolume() {
        int ret = HitvManager.getInstance().excuteCommandGet(8225);
        Log.i(TAG, "getSubWooferVolume, volume:" + ret);
        return ret;
    }

    @Override
    public int setPreScaler(int channel, AudioPreScalerInfo PreScaler) {
        // Both Parcels come from the platform pool and are recycled before returning. The request
        // fields go in the order channel, integer gain, decimal gain after the command code, and
        // that order is part of the exchange with the receiver.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(8226);
        request.writeInt(channel);
        request.writeInt(PreScaler.getIntegerGain());
        request.writeInt(PreScaler.getDecimalGain());

        // Only the status from invoke is used; the reply Parcel is obtained but not read in this
        // setter.
        int ret = HitvManager.getInstance().invoke(request, reply);
        Log.i(TAG, "setPreScaler, channel:" + channel + "  " + PreScaler.toString() + retStatu(ret));

        request.recycle();
        reply.recycle();
        return ret;
    }

    @Override
    public AudioPreScalerInfo getPreScaler(int channel) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(8227);
        request.writeInt(channel);
        // The reply is read whatever ret is, so a failed invoke still yields an object filled from
        // the reply contents.
        int ret = HitvManager.getInstance().invoke(request, reply);
        // Starts at (0, 0) and is then overwritten by the two reply ints.
        AudioPreScalerInfo PreScaler = new AudioPreScalerInfo(0, 0);

        // Reads must follow the reply layout: integer gain first, then decimal gain.
        PreScaler.setIntegerGain(reply.readInt());
        PreScaler.setDecimalGain(reply.readInt());

        Log.i(TAG, "getPreScaler, " + PreScaler.toString() + retStatu(ret));
        // Recycling comes after all reads; reading a recycled Parcel is not valid.
        request.recycle();
        reply.recycle();
        return PreScaler;
    }

    @Override
    public int enableAmplifierMute(boolean bmute) {

        int mute = bmute ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(8228, mute);
        Log.i(TAG, "enableAmplifierMute, mute:" + bmute + retStatu(ret));
        return ret;
    }

    @Override
    public boolean isAmplifierMute() {
        int ret = HitvManager.getInstance().excuteCommandGet(8229);
        Log.i(TAG, "isAmplifierMute, mute:" + (1 == ret));
        return (1 == ret) ? true : false;
    }

    @Override
    public int setEffectParameter(int type, int value) {
        Log.i(TAG, "setEffectParameter enter, type:" + type + ", value:" + value);
        int ret = HitvManager.getInstance().excuteCommandSet(8230, type, value);
        Log.i(TAG, "setEffectParameter" + retStatu(ret));
        return ret;
    }

    @Override
    public int getEffectParameter(int type) {
        int ret = HitvManager.getInstance().excuteCommandGet(8231, type);
        Log.i(TAG, "getEffectParameter, type:" + type + ", value:" + ret);
        return ret;
    }

    @Override
    public int setAdvancedEffectParameter(int type, int value) {
        int ret = HitvManager.getInstance().excuteCommandSet(8232, type, value);
        Log.i(TAG, "setAdvancedEffectParameter, type:" + type + ", value:" + value + retStatu(ret));
        return ret;
    }

    @Override
    public int getAdvancedEffectParameter(int type) {
        int ret = HitvManager.getInstance().excuteCommandGet(8233, type);
        Log.i(TAG, "getAdvancedEffectParameter, type:" + type + ", value:" + ret);
        return ret;
    }

    @Override
    public int setAvcAttr(AVCInfo avcInfo) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(8236);
        // Five AVC fields follow the command code in the order attack, release, threshold, gain,
        // limiter, matching the read order in getAvcAttr.
        request.writeInt(avcInfo.getAttackTime());
        request.writeInt(avcInfo.getReleaseTime());
        request.writeInt(avcInfo.getThresholdLevel());
        request.writeInt(avcInfo.getGain());
        request.writeInt(avcInfo.getLimiterLevel());

        int ret = HitvManager.getInstance().invoke(request, reply);
        // Appends the raw ret rather than the retStatu suffix.
        Log.i(TAG, "setAvcAttr, " + avcInfo + ret);

        request.recycle();
        reply.recycle();
        return ret;
    }

    @Override
    public AVCInfo getAvcAttr() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(8237);
        // The reply is decoded even when ret is nonzero.
        int ret = HitvManager.getInstance().invoke(request, reply);
        AVCInfo info = new AVCInfo();

        // Read order mirrors the five-field write order in setAvcAttr; swapping any two reads
        // would shift every later field.
        info.setAttackTime(reply.readInt());
        info.setReleaseTime(reply.readInt());
        info.setThresholdLevel(reply.readInt());
        info.setGain(reply.readInt());
        info.setLimiterLevel(reply.readInt());
        Log.i(TAG, "getAvcAttr, " + info.toString() + retStatu(ret));

        request.recycle();
        reply.recycle();
        return info;
    }

    @Override
    public int setDolbyMode(int dolbymode) {
        int ret = HitvManager.getInstance().excuteCommandSet(8214, dolbymode);
        Log.i(TAG, "setDolbyMode, mode:" + dolbymode + retStatu(ret));
        return ret;
    }

    @Override
    public int getDolbyMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(8215);
        Log.i(TAG, "getDolbyMode, mode:" + ret);
        return ret;
    }

    @Override
    public int setAudioDev(int AudioDev) {
        int ret = HitvManager.getInstance().excuteCommandSet(8234, AudioDev);
        Log.i(TAG, "setAudioDev, AudioDev:" + AudioDev + retStatu(ret));
        return ret;
    }

    @Override
    public int getAudioDev() {
        int ret = HitvManager.getInstance().excuteCommandGet(8235);
        Log.i(TAG, "getAudioDev, AudioDev:" + ret);
        return ret;
    }

    @Override
    public AudioStreamInfo getAudioStreamInfo() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(8256);

        int ret = HitvManager.getInstance().invoke(request, reply);
        AudioStreamInfo info = new AudioStreamInfo();
        // The reply carries type first, then value.
        info.setType(reply.readInt());
        info.setValue(reply.readInt());
        Log.i(TAG, "getAudioStreamInfo, " +info.toString()+ retStatu(ret));

        request.recycle();
        reply.recycle();
        return info;
    }

    @Override
    public int getAudioOutputState() {
        // Returned without logging or status interpretation.
        int ret = HitvManager.getInstance().excuteCommandGet(10244);
        return ret;
    }

    @Override
    public boolean setAudioOutputState(int value) {
        int ret;
        Log.i(TAG, "setAudioOutputState, index:" + value);
        ret = HitvManager.getInstance().excuteCommandSet(10243, value);
        // Turns the command status into a boolean: true only when excuteCommandSet returns 0.
        return (ret == 0);
    }

    @Override
    public int getLineOutState() {
        int ret = HitvManager.getInstance().excuteCommandGet(10242);
        Log.i(TAG, "getLineOutState, State:" + ret);
        return ret;
    }

    @Override
    public boolean setLineOutState(int value) {
        int ret;
        // The log label here differs from the method name.
        Log.i(TAG, "AudioLineOutItem, value:" + value);
        ret = HitvManager.getInstance().excuteCommandSet(10241, value);
        // Success is reported only for a status of 0.
        return (ret == 0);
    }
}
