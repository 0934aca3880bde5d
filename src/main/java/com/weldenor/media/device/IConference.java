package com.weldenor.media.device;

import android.media.projection.MediaProjection;
import android.view.View;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.stream.AudioInputStream;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.webrtcvoe.WebRtcVoe;

import java.util.ArrayList;

/**
 * 音视频接口
 */

public interface IConference {

    /**
     * Registers the receiver for event and network state notifications.
     */
    void setIConferenceCb(IConferenceCb cb);

    /**
     * 设置网络层的接口
     * @param cookie 身份令牌
     */
    void createNet(String cookie);

    /**
     * 设置网络层的接口
     * @param forceTransmission 网络初始化信息
     */
    void createNet(NetInitInfo forceTransmission);

    /**
     * 请求网络穿透
     * @param targetServices 服务器地址
     * @param targetPort  服务器端口
     * @return streamPort本地监听端口，该穿透涵盖视频和音频，否则无法对接
     */
    String networkHole(String targetServices,int targetPort);

    /**
     * 是否无线对接
     * @param isWireless true 无线，false 有线
     */
    void setNetCalculate(boolean isWireless);

    /**
     * 重置Cookie
     * @param cookie
     */
    void resetCookie(String cookie);

    /**
     * 更新配置,可以重新获取各个流的初始化信息
     */
    void updateConfig(ArrayList<StreamLevel> streamLevel);


    /**
     * 需要上音频流
     */
    void upAudioOnlyCapture();

    /**
     * @param audioEncTypes 音频流编码类型，普遍使用AUDIO_OPUS,小型会议可能使用AUDIO_G711
     * @param isNoPlayer 如果为true，则此上音频不实际采集手机音频
     */
    void upAudio(long streamID,int bitrateMimUpAudio,int payLoadType, WebRtcVoe.AudioEncTypes audioEncTypes,boolean isNoPlayer);

    /**
     * Short form of upAudio, taking only the stream id and minimum bitrate.
     */
    void upAudio(long streamID,int bitrateMimUpAudio);

    /**
     * Reports whether an upstream audio stream is currently active.
     */
    boolean isUpAudio();

    /**
     * H264对接的时候，SPS、PPS、I帧是否分开
     * @param value false，合并，true分开
     */
    void setUseIFrame(boolean value);

    /**
     * 通知停止对接视频或者音频
     */
    void release();

    /**
     * 读取声音强度
     * @return
     */
    int getMicIntensity();

    /**
     * 设置麦克风状态
     * @param value
     */
    void setMicState(boolean value);

    /**
     * 设置混合HDMI的电音频
     * @param value
     */
    void setMixHDMIAudio(boolean value);

    /**
     * 停止采集声音,比如不想使用手机的麦克封默，就传入false
     * @param value
     */
    void setMicCollectionState(boolean value);

    /**
     * @param value ，true,有声音，false禁音
     */
    void setSpeakerState(boolean value);

    /**
     * Starts or stops local microphone playback.
     */
    void playMic(boolean isPlay);

    /**
     * Adds or removes speaker playback for the given member id.
     */
    void playSpeaker(String mid, boolean isRemove);

    /**
     * Points an existing output stream at a different camera.
     */
    void switchConfOutputStreamCapture(VideoOutputStream confOutputStream, int cameraID);

    /**
     * 只供HISI3519A使用，设置采集视频的大小
     * @param w 宽度
     * @param h 高度
     * @return 空代表成功，其他代表错误信息
     */
    String setCaptureHW(int w,int h);

    /**
     * 创建一路输出视频流
     * @param confOutputStream 噪声的时候，传入空，补噪时，传入当前需要补噪到的流
     * @param streamID  流id
     * @param level 需要会议配置文件，会议开始时，已经设置好了，直接使用，策略变化时，动态配置
     * @param isNoise true 白噪音
     * @return
     */
    VideoOutputStream createOutStream(VideoOutputStream confOutputStream,
                                      long streamID, int confOutputID, StreamLevel level, boolean isNoise);

    /**
     * 创建一路输出视频流
     * @param confOutputStream 噪声的时候，传入空，补噪时，传入当前需要补噪到的流
     * @param streamID  流id
     * @param level 需要会议配置文件，会议开始时，已经设置好了，直接使用，策略变化时，动态配置
     * @param isNoise true 白噪音
     * @param port 单独使用通道专用
     * @return
     */
    VideoOutputStream createOutStream(VideoOutputStream confOutputStream, long streamID, int confOutputID, StreamLevel level, boolean isNoise, int port);

    /**
     * 开启一路屏幕分享
     * @param mediaProjection 屏幕分享类
     * @param logicStreamID 流id
     * @param confOutputID 输出流位置
     */
    void startUpScreenVideo(MediaProjection mediaProjection, long logicStreamID, int confOutputID);

    /**
     * 释放一路输出视频流
     * @param confOutputStream
     */
    void releaseOutStream(VideoOutputStream confOutputStream);

    /**
     * 切换一路输出视频流,用于补噪
     * @param confOutputStream
     * @return
     */
    VideoOutputStream releaseOutStream(VideoOutputStream confOutputStream, long streamID);

    /**
     * 更改一路视频输出视频的相关参数，尽量使用此接口，而不是先释放后重建
     * @param confOutputStream
     * @return
     */
    VideoOutputStream changeOutStream(VideoOutputStream confOutputStream,long streamID,int confOutputID, StreamLevel level);

    /**
     * 创建循环的视频流
     * @param value
     * @return
     */
    VideoOutputStream createOutStreamLoop(VideoInputStream value);

    /**
     * 创建.保存一路采集视频流
     * @param confOutputID
     * @return
     */
    VideoOutputStream createOutStreamCapture(int confOutputID, View captureView);

    /**
     *创建.保存一路输入视频流
     * @param mid
     * @return
     */
    VideoInputStream playVideo(long mid,View view);
    /**
     * Plays a stream into the view through a caller-supplied receiver.
     */
    VideoInputStream playVideo(long mid,View view, DistReceiverDD dist);
    /**
     * Plays a stream and binds it to a forum screen slot.
     */
    VideoInputStream playVideo(long mid,View view,int forumScreenID);
    /**
     * Like the previous overload, and also passes the received packets to the callback.
     */
    VideoInputStream playVideo(long mid,View view,int forumScreenID,NetDataCallback callback);
    /**
     * Starts audio playback for a member's stream.
     */
    AudioInputStream playAudio(long mid, int streamID);

    /**
     * 管理自采集的VideoInputStream的释放
     * @param videoInputStream
     */
    void releaseInStream(VideoInputStream videoInputStream);



    /**
     * Asks the stream's sender for a new key frame.
     */
    void forceIFrame(long streamId);

    /**
     * Moves an input stream to a new view or screen slot without rebuilding it.
     */
    VideoInputStream changeInputStream(VideoInputStream videoInputStream,View view, int forumScreenID);

    /**
     * Fills the two lists with the audio and video stream info for the member.
     */
    void getAVStreamInfoGroup(ArrayList<StreamInfo> audioInfoArrayList, ArrayList<StreamInfo> videoInfoArrayList, long mid);

    /**
     * Looks up a conference input stream by port.
     */
    VideoInputStream getConfInputStream(long port);

    /**
     * 获取会议中的输出流
     * @param confOutputID
     * @return
     */
    VideoOutputStream getConfOutputStream(int confOutputID);

    /**
     * 会议中所有参数控制
     * @return
     */
    Config getConfig();
}
