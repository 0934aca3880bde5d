/*
 * Runs a conference session on Android. It owns one network manager, chosen at construction, and
 * keeps registries of video input streams keyed by stream id, video output streams keyed by camera
 * id, audio input streams keyed by the caller's id, and a single audio output stream. The create
 * and play methods release any earlier entry under the same key before storing and creating the
 * new one, and release() tears everything down, with the network manager last. Network events
 * arrive through onEvent and go to the callback set with setIConferenceCb. Subclasses swap the
 * device config and the stream factories by overriding createStreamConfig, createVideoOutputStream
 * and createAudioUp.
 */
package com.weldenor.media.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamConfig;
import com.weldenor.media.config.StreamConfigLG;
import com.weldenor.media.config.StreamConfigMi8;
import com.weldenor.media.config.StreamConfigTV;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistReceiver;
import com.weldenor.media.dispatcher.DistReceiverDD;
import com.weldenor.media.dispatcher.DistSender;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.net.NetRakNet;
import com.weldenor.media.net.NetRakNet2Client;
import com.weldenor.media.net.NetRakNet2Server;
import com.weldenor.media.stream.AudioInputStream;
import com.weldenor.media.stream.AudioOutputStream;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamLoop;
import com.weldenor.media.stream.VideoOutputStreamScreen;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetEventCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.webrtcvoe.WebRtcVoe;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Conference_Android implements IConference, NetEventCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Keyed by each stream's getStreamID(). addInputStream releases any stream already stored
     * under that id before replacing it.
     */
    private LongSparseArray<VideoInputStream> mVideoInputStreams = new LongSparseArray<>();//多输入，一个流一个
    /**
     * Keyed by getCameraID(). The screen stream in startUpScreenVideo also lives here, under key
     * 2, so it shares the key space with cameras.
     */
    private SparseArray<VideoOutputStream> mVideoOutputStreams = new SparseArray<>();//多输出，多摄
    /**
     * Null whenever nothing is capturing or uploading. isUpAudio and getMicIntensity both depend
     * on that.
     */
    protected AudioOutputStream mAudioOutputStream = null;//单输出
    /**
     * Keyed by the id passed to playAudio. Each id holds at most one stream.
     */
    private LongSparseArray<AudioInputStream> mAudioInputStreams = new LongSparseArray<>(4);//多输入，
    protected Context mContext;
    /**
     * Set only when the context is an Activity, and then used only to read the display rotation
     * for new capture streams.
     */
    protected WindowManager mWindowManager;
    private IConferenceCb mIConferenceCb;
    protected NetManager mNetBase;
    private MediaPlayer mMediaPlayer;
    protected Config mConfig = new Config();

    /**
     * Index handed to each new AudioInputStream, increased after every creation and reset to 0
     * only when the audio map becomes empty. For example, ids 5 and then 9 get 0 and 1; closing
     * only 5 leaves the next new stream at 2.
     */
    private int inStreamID = 0;//输入流ID，语音，自增长


    public Conference_Android(Context context) {
        this(context, 0);
    }

    /**
     * Any net_Type other than 1 or 2, including 0, gives NetRakNet. createStreamConfig runs inside
     * this constructor, so an override in a subclass runs before that subclass's own field
     * initializers.
     */
    public Conference_Android(Context context, int net_Type) {
        this.mContext = context;
        if (context instanceof Activity) {
            mWindowManager = ((Activity) context).getWindowManager();
        }
        createStreamConfig();

        if (net_Type == 0) {//rakNet
            mNetBase = new NetRakNet();
        } else if (net_Type == 1) {//raknet2 client
            mNetBase = new NetRakNet2Client();
        } else if (net_Type == 2) {//raknet2 server
            mNetBase = new NetRakNet2Server();
        } else {
            mNetBase = new NetRakNet();
        }
        // The manager holds this object only weakly, so it does not keep the conference alive.
        // Connection events come back through onEvent.
        mNetBase.setEventSubscriber(new WeakReference<NetEventCallback>(this));
    }

    @Override
    public void setIConferenceCb(IConferenceCb iConferenceCb) {
        this.mIConferenceCb = iConferenceCb;
    }

    /**
     * Picks a device-specific stream config by matching Build.DEVICE together with MODEL or BOARD,
     * and falls back to the generic StreamConfig. In every case the capture limit is then set to
     * 720P.
     */
    protected void createStreamConfig() {
        MLog.d(TAG, "initConfig Build.DEVICE=" + Build.DEVICE);
        if ("dipper".equals(Build.DEVICE) && "MI 8".equals(Build.MODEL)) {
            mConfig.mStreamConfig = new StreamConfigMi8();
        } else if ("XBHV811".equals(Build.DEVICE) && "bigfish".equals(Build.BOARD)) {
            mConfig.mStreamConfig = new StreamConfigLG();
        } else if ("Hi3798MV310".equals(Build.DEVICE)&&"bigfish".equals(Build.BOARD)) {
            mConfig.mStreamConfig = new StreamConfigTV();
        } else {
            mConfig.mStreamConfig = new StreamConfig();
        }
        MLog.d(TAG, "initConfig " + mConfig.mStreamConfig.getClass().getSimpleName());
        mConfig.setLimit720P();
    }



    @Override
    public void createNet(String cookie) {
        MLog.d(TAG, "cookie create=" + (cookie == null ? "null" : cookie));
        if (cookie == null || cookie.isEmpty()) {
            release();
        } else {
            int state_init = mNetBase.init(cookie);
            MLog.d(TAG, "mNetBase create=" + state_init);
        }
    }

    @Override
    public void createNet(NetInitInfo info) {
        MLog.d(TAG, "cookie create=" + (info == null ? "null" : info.toString()));
        if (info == null) {
            if (mNetBase != null)
                mNetBase.release();
        } else {
            int state_init = mNetBase.init(info);
            MLog.d(TAG, "mNetBase create=" + state_init);
        }
    }

    @Override
    public void resetCookie(String cookie) {
        if (mNetBase != null)
            mNetBase.init_re(cookie);
    }

    @Override
    public void updateConfig(ArrayList<StreamLevel> listConfig) {
        mConfig.mStreamConfig.updateConfig(listConfig);
    }

    @Override
    public void setNetCalculate(boolean isNet) {
        // These are static flags, so they change every sender and receiver in the process, not
        // just this conference's.
        DistSender.ISNET = isNet;
        DistReceiver.ISNET = isNet;
    }

    @Override
    public void getAVStreamInfoGroup(ArrayList<StreamInfo> video_info, ArrayList<StreamInfo> audio_info, long timeStampStep) {
        if (mVideoInputStreams != null) {
            for (int i = 0; i < mVideoInputStreams.size(); i++) {
                VideoInputStream mConfInputStream = mVideoInputStreams.valueAt(i);
                if (mConfInputStream == null) continue;
                StreamInfo info = mConfInputStream.getInfo(timeStampStep);
                video_info.add(info);
            }
        }

        if (mVideoOutputStreams != null) {
            for (int i = 0; i < mVideoOutputStreams.size(); i++) {
                VideoOutputStream videoOutputStream = mVideoOutputStreams.valueAt(i);
                if (videoOutputStream == null) continue;
                video_info.addAll(videoOutputStream.getInfoList(timeStampStep));
            }
        }

        if (mAudioInputStreams != null) {
            for (int i = 0; i < mAudioInputStreams.size(); i++) {
                AudioInputStream mAudioInputStream = mAudioInputStreams.valueAt(i);
                if (mAudioInputStream == null) continue;
                StreamInfo info = mAudioInputStream.getInfo(timeStampStep);
                audio_info.add(info);
            }
        }

        if (mAudioOutputStream != null && !mAudioOutputStream.isOnlyCapture()) {
            audio_info.add(mAudioOutputStream.getInfo(timeStampStep));
        }


    }


    //capture视频输出流
    @Override
    public VideoOutputStream createOutStreamCapture(int camerID, View textureView) {
        // Registering under the camera id releases any stream already open on that camera.
        VideoOutputStream mConfOutputStreamNew = createVideoOutputStream(camerID, textureView);
        addOutputStream(mConfOutputStreamNew);
        return mConfOutputStreamNew;
    }


    @Override
    public VideoOutputStream createOutStream(VideoOutputStream output, long mid, int mbit, StreamLevel level, boolean useCapture) {
        return createOutStream(output, mid, mbit, level, useCapture, 0);
    }

    @Override
    public VideoOutputStream changeOutStream(VideoOutputStream output, long mid, int mbit, StreamLevel level) {
        if (output != null) {
            VideoOutputStream.OutputStream env = output.getOutputStream(mid);
            output.changeUpStream(env, mbit, level);
        }
        return output;
    }

    //上传给服务器
    @Override
    public VideoOutputStream createOutStream(VideoOutputStream output, long mid, int mbit, StreamLevel level, boolean useCapture, int streamTYPE) {
        if (output != null) {
            output.startUpStream(mid, mbit, level, useCapture, mNetBase, streamTYPE);
        }
        return output;
    }





    //loop预览
    @Override
    public VideoOutputStream createOutStreamLoop(VideoInputStream videoInputStream) {
        VideoOutputStreamLoop mConfOutputStreamNew = new VideoOutputStreamLoop(videoInputStream);
        addOutputStream(mConfOutputStreamNew);
        return mConfOutputStreamNew;
    }

    @Override
    public VideoOutputStream releaseOutStream(VideoOutputStream output, long mid) {
        if (output != null) releaseOutByMid(output, mid);
        return output;
    }

    @Override
    public void releaseOutStream(VideoOutputStream videoOutputStream) {
        releaseOut(videoOutputStream);
    }

    @Override
    public VideoOutputStream getConfOutputStream(int cameraID) {
        if (mVideoOutputStreams != null)
            return mVideoOutputStreams.get(cameraID);
        return null;
    }

    @Override
    public void releaseInStream(VideoInputStream videoInputStream) {
        releaseIn(videoInputStream);
    }

    @Override
    public void switchConfOutputStreamCapture(VideoOutputStream out, int toCamerID) {
        if (mVideoOutputStreams != null) {
            int idOri = out.getCameraID();
            out.changeCapture(toCamerID);
            mVideoOutputStreams.remove(idOri);
            mVideoOutputStreams.put(toCamerID, out);
        }
    }

    protected VideoOutputStream createVideoOutputStream(int camerID, View textureView) {
        int rotation = 0;
        if (mWindowManager != null)
            rotation = mWindowManager.getDefaultDisplay().getRotation();
        return new VideoOutputStream(camerID, rotation, textureView, mConfig);
    }

    @Override
    public VideoInputStream playVideo(long mid, View viewStaic) {
        return playVideo(mid, viewStaic, 0);
    }

    @Override
    public VideoInputStream playVideo(long mid, View viewStaic, int videoType) {
        return playVideo(mid, viewStaic, videoType, null);
    }

    @Override
    public VideoInputStream playVideo(long mid, View viewStaic, int videoType, NetDataCallback mCallback) {
        // Receives through the network manager. A stream with the same mid already playing is
        // released and replaced.
        VideoInputStream mConfInputStreamNew = new VideoInputStream(mid, viewStaic, mNetBase, videoType, mCallback);
        addInputStream(mConfInputStreamNew);
        return mConfInputStreamNew;
    }
    @Override
    public VideoInputStream playVideo(long mid, View viewStaic, DistReceiverDD mCallback) {
        // Takes its data from the given DistReceiverDD instead of the network manager.
        VideoInputStream mConfInputStreamNew = new VideoInputStream(mid, viewStaic, mCallback);
        addInputStream(mConfInputStreamNew);
        return mConfInputStreamNew;
    }

    @Override
    public VideoInputStream changeInputStream(VideoInputStream videoInputStream, View viewStaic, int videoType) {
        if (videoInputStream != null) {
            videoInputStream.changeVideoView(viewStaic, videoType);
        }
        return videoInputStream;
    }

    /**
     * Id 0 releases every audio input, resets the index and returns null. Any other id with on
     * nonzero creates a stream if none exists, and on 0 releases an existing one. The return value
     * is the stream that existed before the call, so the first playAudio(7, 1) returns null even
     * though it created a stream.
     */
    @Override
    public AudioInputStream playAudio(long id, int on) {
        MLog.d(TAG, "playAudio mid=" + id + " bEnable=" + on);

        if (id == 0) {//全关
            for (int i = 0; i < mAudioInputStreams.size(); i++) {
                AudioInputStream audioInputStream = mAudioInputStreams.valueAt(i);
                audioInputStream.release();
            }
            mAudioInputStreams.clear();
            inStreamID = 0;
            MLog.d(TAG, "playAudio all release");
            return null;
        } else {

            AudioInputStream audioInputStream = mAudioInputStreams.get(id);
            if (audioInputStream != null) {//一个id一个类型服务器只发送一个，不存在相同的情况
                if (on == 0) {
                    audioInputStream.release();
                    mAudioInputStreams.remove(id);
                    if (mAudioInputStreams.size() == 0) {
                        inStreamID = 0;
                    }
                    MLog.d(TAG, "playAudio release mid=" + id);
                } else {
                    MLog.e(TAG, "playAudio mid=" + id + " has");
                }


            } else {
                if (on != 0) {
                    AudioInputStream audioInputStreamNew = new AudioInputStream(id, inStreamID, mNetBase);
                    audioInputStreamNew.create();
                    mAudioInputStreams.put(id, audioInputStreamNew);

                    MLog.d(TAG, "playAudio add mid=" + id + " inStreamID=" + inStreamID);
                    inStreamID++;
                } else {
                    MLog.e(TAG, "playAudio mid=" + id + " no found");

                }
            }
            return audioInputStream;
        }
    }


    //上传麦克风语音
    @Override
    public void upAudio(long mid, int on) {
        upAudio(mid, on, false);
    }

    public void upAudio(long mid, int on, boolean isOnlyCapture) {
        upAudio(mid, on, mConfig.audio_default_bitrate, mConfig.audio_default_type, isOnlyCapture);
    }
    @Override
    public void upAudioOnlyCapture() {
        // Uses stream id 0, which never matches a real upload id, so the mic is captured without
        // being sent.
        upAudio(0, 1, mConfig.audio_default_bitrate, mConfig.audio_default_type, true);
    }

    @Override
    public void upAudio(long mid, int on, int bit, WebRtcVoe.AudioEncTypes type, boolean isOnlyCapture) {
        MLog.d(TAG, "upAudio mid=" + mid + " bEnable" + on);
        if (on == 0) {//停止
            if (mAudioOutputStream != null) {
                mAudioOutputStream.release();
                mAudioOutputStream = null;
            }
        } else {//开始
            if (mAudioOutputStream != null) {
                long old_mid = mAudioOutputStream.getStreamID();
                if (old_mid == mid) {
                    MLog.d(TAG, "upAudio but all same!");
                    return;//一样的直接返回，
                } else if (mAudioOutputStream.isOnlyCapture() && !isOnlyCapture) {//仅采集转为上传，只需要改下ID
                    mAudioOutputStream.change(mid, bit, type);
                    MLog.d(TAG, "upAudio changeStreamID=" + mid);
                } else {//ID有问题，释放，重新创建
                    mAudioOutputStream.release();
                    mAudioOutputStream = null;
                    mAudioOutputStream = createAudioUp(mid, bit, type, isOnlyCapture);
                    mAudioOutputStream.create();
                    MLog.d(TAG, "upAudio new audio");

                }
            } else {//创建，单例
                mAudioOutputStream = createAudioUp(mid, bit, type, isOnlyCapture);
                mAudioOutputStream.create();
                MLog.d(TAG, "upAudio new audio");
            }
        }
    }

    @Override
    public boolean isUpAudio() {
        return mAudioOutputStream != null;
    }

    protected AudioOutputStream createAudioUp(long mid, int bitrate, WebRtcVoe.AudioEncTypes type, boolean isOnlyCapture) {
        return new AudioOutputStream(mid, bitrate, type, isOnlyCapture, mNetBase);
    }

    @Override
    public void setMicCollectionState(boolean on) {
        // Inverts the flag because the native call takes a mute value: on true sends 0.
        WebRtcVoe.setMicCollectionMute(!on ? 1 : 0);
    }

    @Override
    public void setMicState(boolean on) {
        WebRtcVoe.setMicMute(!on ? 1 : 0);
    }

    @Override
    public void setSpeakerState(boolean on) {
        // Speaker mute goes through the network manager, so it is skipped when none exists.
        if (mNetBase != null)
            mNetBase.playOutMute(!on);
    }

    @Override
    public void forceIFrame(long mid) {
        // Stops at the first output stream that reports it handled mid, so at most one stream is
        // forced.
        for (int i = 0; i < mVideoOutputStreams.size(); i++) {
            VideoOutputStream videoOutputStream = mVideoOutputStreams.valueAt(i);
            if (videoOutputStream!=null){
                if (videoOutputStream.forceIFrame(mid))return;
            }
        }
    }

    /**
     * No-ops here; Conference_HISI stores these flags for the streams it creates.
     */
    @Override
    public void setUseIFrame(boolean bUse){}
    @Override
    public void setMixHDMIAudio(boolean bUse){}

    @Override
    public void startUpScreenVideo(MediaProjection myMediaProjection, long mid, int bitRate) {
        // A bitRate of 0 means stop: the mid upstream is ended and the whole stream at key 2 is
        // released. Otherwise the stream at key 2 is reused if present, or created as a screen
        // stream. Whatever is stored at key 2 is used, even a camera stream.
        int idScreen = 2;
        if (bitRate == 0) {
            VideoOutputStream videoOutputStream = getConfOutputStream(idScreen);
            if (videoOutputStream != null) {
                MLog.d(TAG, "upVideo release stream mid=" + mid);
                releaseOutByMid(videoOutputStream, mid);
                releaseOut(videoOutputStream);
            } else {
                MLog.e(TAG, "upVideo release stream, but no found! mid=" + mid);
            }
        } else {//开始，创建
            // Starting requires a projection even when a stream at key 2 already exists.
            if (myMediaProjection == null) return;
            VideoOutputStream videoOutputStream = getConfOutputStream(idScreen);
            if (videoOutputStream != null) {
                MLog.d(TAG, "upVideo start stream");
                videoOutputStream.startUpStream(mid, bitRate, null, true, mNetBase);
            } else {
                MLog.d(TAG, "upVideo add stream Screen");
                videoOutputStream = new VideoOutputStreamScreen(idScreen, myMediaProjection, mConfig);
                addOutputStream(videoOutputStream);
                videoOutputStream.startUpStream(mid, bitRate, null, true, mNetBase);
            }
        }
    }

    @Override
    public String networkHole(String ip, int port) {
        if (mNetBase != null) {
            return mNetBase.networkHole(ip, port);
        }
        return null;
    }

    /**
     * Sets the capture size and caps the stream config's maximum height at the same height. It
     * returns null in every case.
     */
    @Override
    public String setCaptureHW(int width, int height) {
        mConfig.mCaptureCapture.capture_width = width;
        mConfig.mCaptureCapture.capture_height = height;
        if (mConfig.mStreamConfig!=null){
            mConfig.mStreamConfig.setMAX_HEIGHT(height);
        }
        return null;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }


    /**
     * The old stream is released before the new one takes its key, and create() is called only
     * after the new one is stored.
     */
    protected void addInputStream(VideoInputStream mConfInputStreamNew) {
        if (mConfInputStreamNew != null) {
            VideoInputStream mConfInputOld = mVideoInputStreams.get(mConfInputStreamNew.getStreamID());
            if (mConfInputOld != null) {
                mConfInputOld.release();
            }
            mVideoInputStreams.put(mConfInputStreamNew.getStreamID(), mConfInputStreamNew);
            mConfInputStreamNew.create();
        }
    }

    private void addOutputStream(VideoOutputStream mConfOutputStreamNew) {
        if (mConfOutputStreamNew != null) {
            VideoOutputStream mConfOutputOld = mVideoOutputStreams.get(mConfOutputStreamNew.getCameraID());
            if (mConfOutputOld != null) {
                mConfOutputOld.release();
            }
            mVideoOutputStreams.put(mConfOutputStreamNew.getCameraID(), mConfOutputStreamNew);
            mConfOutputStreamNew.create();
        }
    }

    @Override
    public VideoInputStream getConfInputStream(long mid) {
        if (mVideoInputStreams != null)
            return mVideoInputStreams.get(mid);
        return null;
    }

    private void releaseOut(VideoOutputStream videoOutputStream) {
        videoOutputStream.release();
        mVideoOutputStreams.remove(videoOutputStream.getCameraID());
    }

    private void releaseOutByMid(VideoOutputStream videoOutputStream, long mid) {
        videoOutputStream.releaseOutStream(mid);
    }

    /**
     * A null stream is ignored.
     */
    protected void releaseIn(VideoInputStream videoInputStream) {
        if (videoInputStream != null) {
            videoInputStream.release();
            mVideoInputStreams.remove(videoInputStream.getStreamID());
        }
    }

    @Override
    public void release() {
        if (mVideoInputStreams != null) {
            for (int i = 0; i < mVideoInputStreams.size(); i++) {
                VideoInputStream mConfInputStream = mVideoInputStreams.valueAt(i);
                mConfInputStream.release();
            }
            mVideoInputStreams.clear();
        }

        if (mVideoOutputStreams != null) {
            for (int i = 0; i < mVideoOutputStreams.size(); i++) {
                VideoOutputStream mConfOutputStream = mVideoOutputStreams.valueAt(i);
                mConfOutputStream.release();
            }
            mVideoOutputStreams.clear();
        }
        if (mAudioOutputStream != null) {
            mAudioOutputStream.release();
            mAudioOutputStream = null;
        }

        if (mAudioInputStreams != null) {
            for (int i = 0; i < mAudioInputStreams.size(); i++) {
                AudioInputStream audioInputStream = mAudioInputStreams.valueAt(i);
                audioInputStream.release();
            }
            mAudioInputStreams.clear();
            inStreamID = 0;
        }
        playSpeaker(null, false);
        if (mNetBase != null) mNetBase.release();
    }

    //播放本地mic声音
    @Override
    public void playMic(boolean isPlay) {
        // Uses the capture-only path with id 0. Turning it on while an upload is active replaces
        // that upload with a capture-only stream, and turning it off stops any audio output,
        // upload included.
        upAudio(0, isPlay ? 1 : 0, true);
    }

    @Override
    public int getMicIntensity() {
        if (mAudioOutputStream != null)
            return mAudioOutputStream.getMicIntensity();
        return 0;
    }

    @Override
    public void playSpeaker(String pathSpeaker, boolean isLoop) {
        //播放扬声器声音
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (pathSpeaker != null && !pathSpeaker.isEmpty()) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setLooping(isLoop);
                String path = pathSpeaker;
                if (path.startsWith("assets:")) {
                    path = path.substring(7);
                    AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                } else {
                    mMediaPlayer.setDataSource(path);
                }
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onEvent(int type, String json) {
        switch (type) {
            case 0:
                if (mIConferenceCb != null) mIConferenceCb.onNetConnectState(true);
                break;
            //DISCONNECTION_OR_CONNECTION_LOST
            case 1:
                if (mIConferenceCb != null) mIConferenceCb.onNetConnectState(false);
                break;
            //其他通知
            case 3:
            case 6:
                if (mIConferenceCb != null) mIConferenceCb.onEventNotify(type, json);
                break;
            default:
                break;
        }
    }


}
