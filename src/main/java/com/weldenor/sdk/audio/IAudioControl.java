package com.weldenor.sdk.audio;

import com.weldenor.sdk.model.HDMIAudioParam;
import com.weldenor.sdk.video.IVideoControl;

public interface IAudioControl {

    /**
     * Mic输入电压默认值(12mV)
     */
    public static final int MIC_POWER_LOW=0;
    /**
     * Mic输入电压(6mV)
     */
    public static final int MIC_POWER_HIGH=1;
    /**
     * Line输入电压(0mV)
     */
    public static final int MIC_POWER_IN=2;

    /**
     * 音频输出设备-内置喇叭
     */
    public static final int AUDIO_OUTPUT_DEVICE_BUILT_IN_SPEAKER=0;
    /**
     * 音频输出设备-LINE
     */
    public static final int AUDIO_OUTPUT_DEVICE_LINE=1;
    /**
     * 音频输出设备-HDMI
     */
    public static final int AUDIO_OUTPUT_DEVICE_HDMI=2;


    /**
     * Receives device audio events such as plug-in and removal, as a type code and a state code.
     */
    public interface IAudioEventListener {
        void onAudioEvent(int type,int state);
    }

    /**
     * Receives PCM frames; len bytes from off are valid, and the array may be reused once the call
     * returns.
     */
    public interface IAudioStreamListener{
        void onAudioStreamData(byte[] data, int off, int len);
    }

    /**
     * @param al 录音事件回调
     * @return
     */
    @Deprecated
    public int init(IAudioEventListener al);

    /**
     * 设备处理服务去初始化
     * @return (0:成功)
     */
    @Deprecated
    public int uninit();
    /**
     * 录音音量设置
     * @param volume 0:更小(-12dB) 1:较小(-6dB) 2:默认(0dB) 3:大(6dB) 4:更大(12dB)
     * @return (0:成功  -1:失败)
     */
    public int setMicVolume(int volume);

    /**
     * 功放录音音量设置
     * @param db 范围 {-80,0}
     * @return
     */
    public int setAudioAoVolume(int db);

    /**
     * 设置音频输出通道
     * @param device {AUDIO_OUTPUT_DEVICE_BUILT_IN_SPEAKER、AUDIO_OUTPUT_DEVICE_HDMI、AUDIO_OUTPUT_DEVICE_LINE}
     * @return
     */
    public int setAudioOutputDevice(int device);

    /**
     * 选择USB输入方式还是LINE IN
     * @param value 0:USB,1:LINEIN
     * @return
     */
    public int audioUSBSet(int value);

    /**
     * 选择USB输入方式还是LINE IN
     * @return 0:USB,1:LINEIN
     */
    public int audioUSBGet();

    /**
     * 设置本地MIC、LINEIN输入电压
     * @param linein
     * @return
     */
    public int setMICAi(int linein);

    /**
     * 是否使能硬件回音消除
     * @param isEnable
     */
    public void enableHardwardAEC(boolean isEnable);

    /**
     * 是否使能软件回音消除
     * @param isEnable
     */
    @Deprecated
    public void enableSoftwareAEC(boolean isEnable);

    /**
     * 设置音频模式
     * @param mode {1:local(硬件mixer、硬件回声消除)、2:network(硬件mixer、软件回声消除)(推荐)、3:default(默认)}
     * @return
     */
    public int setMode(int mode);

    /**
     * 设置HDMI音频流的数据回调
     * @param audioStreamListener 回调接口
     */
    public void setHDMIAudioStreamListener(IAudioStreamListener audioStreamListener);

    /**
     * 获取HDMI采样率和传输格式，通过回调返回数据
     * @param mCallBack
     */
    public void getHDMIAudioInputFormat(IVideoControl.CallBack<HDMIAudioParam> mCallBack);
    /**
     * Sets the HDMI audio input format that getHDMIAudioInputFormat reports.
     */
    public void setHDMIAudioInputFormat(HDMIAudioParam audioParam);
    /**
     * 捕获并播放音频信号，环路测试
     */
    public void startAudioInputFromHDMI();
    /**
     * 关闭音频信号，停止环路测试
     */
    public void stopAudioInputFromHDMI();
    /**
     * 使能硬件的输入到输出的回路，默认使能
     * @param isEnable 是否使能，true（硬件）、false（软件）
     * @return 状态码{0:成功，-1:false}
     */
    public int enableHardwareLoop(boolean isEnable);


    /**
     * 设置音频AI自动调整
     * @param en false-关闭  true-开启
     * @return 0-设置成功  -1-设置失败
     */
    public int setAudioAiAuto(boolean en);

    /**
     * 设置设备音频的事件回调，当设备音频状态（插入拔出等）有改变时，能够接收到对应的事件
     * @param audioEventListener 回调接口
     */
    public void setIAudioEventListener(IAudioEventListener audioEventListener);

    /**
     * 监听音频数据流，可拿来设置做声音波形动画等
     * @param callBack 返回的音频数据流
     */
    public void setAudioDataCallbackForLoop(IAudioStreamListener callBack);

    /**
     * 消除监听音频数据流的回调
     */
    public void removeAudioDataCallBackForLoop();

    /**
     * Returns one of the AUDIO_OUTPUT_DEVICE constants.
     */
    public int getAudioOutputDevice();

    /**
     * Returns the selector last set with setMICAi.
     */
    public int getMICAi();


    public int getMode();


}
