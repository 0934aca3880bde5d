/*
 * Turns browser-level media commands into calls on an IConference and a HiStreamLayout: camera
 * preview, video and audio upload, remote playback and window layout. Each video window is a
 * HiVideoView found by its Rect. A camera ID of 0 or more marks a local capture view and -1 marks
 * a remote one, and destroyRect uses this to choose which stream to release. The view's release
 * flag is shared between preview and upload: playCamera clears it, destroyRect sets it, and
 * upVideo tears a capture down only when its last upload stops and the flag allows it.
 */
package com.weldenor.browser.device;

import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.view.View;

import com.weldenor.browser.mode.ForceIFrameParam;
import com.weldenor.browser.mode.PlayAudioParam;
import com.weldenor.browser.mode.PlayCameraParam;
import com.weldenor.browser.mode.PlayVideoParam;
import com.weldenor.browser.mode.SetFillColorParam;
import com.weldenor.browser.mode.UpAudioParam;
import com.weldenor.browser.mode.UpVideoParam;
import com.weldenor.browser.module.Camera;
import com.weldenor.browser.module.Media;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.media.ui.Rect;

public class MediaProxy implements Camera.CameraChange {
    protected final String TAG = getClass().getSimpleName();
    protected HiStreamLayout mHiStreamLayout;
    protected Camera mCameraInfo;
    protected IConference mConference;
    /**
     * Optional listener for float-view, recording and screen-capture events. It is set only
     * through setMediaCallback, and every use checks it for null.
     */
    protected Media.MediaCallback mMediaCallback;

    /**
     * Registers this proxy as the camera change listener, so a main camera change reaches
     * switchMainCamera. mCameraInfo must be non-null.
     */
    public MediaProxy(HiStreamLayout mHiStreamLayout, IConference mConference, Camera mCameraInfo) {
        this.mHiStreamLayout = mHiStreamLayout;
        this.mConference = mConference;
        this.mCameraInfo = mCameraInfo;
        this.mCameraInfo.setCameraChange(this);
    }

    public Rect createRect(Rect newRect) {
        // Asks the layout for a new rect built from the argument's position, size and screen ID,
        // and returns the layout's rect rather than the argument.
        return mHiStreamLayout.createRect(newRect.getX(), newRect.getY(), newRect.getZ(), newRect.getW(), newRect.getH(), newRect.getScreenId());
    }

    public void adjustRect(Rect newRect) {
        mHiStreamLayout.adjustStreamLayout(newRect);
    }

    public void setFillColor(SetFillColorParam mColor) {
        if (mHiStreamLayout != null) {
            // Color.rgb packs the three components into an opaque ARGB int; for example, 255, 0, 0
            // gives 0xFFFF0000.
            int color = Color.rgb(mColor.getR(), mColor.getG(), mColor.getB());
            mHiStreamLayout.setBackgroundColor(color);
        }
    }

    public void setCookie(String cookie) {
        // The network is created for any cookie, null or empty included. Only a non-empty cookie
        // also starts audio-only capture, and only when audio is not already being uploaded. Mic
        // collection is switched off before that capture starts.
        mConference.createNet(cookie);
        if(cookie!=null && !cookie.isEmpty()) {
            if (!mConference.isUpAudio()) {
                mConference.setMicCollectionState(false);
                mConference.upAudioOnlyCapture();
            }
        }
    }

    public void resetCookie(String cookie) {
        if (mConference != null) {
            mConference.resetCookie(cookie);
        }
    }

    //播放主摄像头
    public void playCamera(PlayCameraParam mRect) {
        // A negative ID means there is no main camera, so nothing is shown.
        int cameraID = mCameraInfo.getMainCameraID();
        if (cameraID < 0) {
            MLog.e(TAG, "upVideo not support");
            return;
        }
        playCamera(mRect, cameraID);
    }

    //播放扩展摄像头
    public void playExtraCamera(PlayCameraParam mRect) {
        int cameraID = mCameraInfo.getExtraCameraID();
        if (cameraID < 0) {
            MLog.e(TAG, "playExtraCamera not support");
            return;
        }
        playCamera(mRect, cameraID);
    }

    //播放指定摄像头
    public void playCamera(PlayCameraParam mRect, int cameraID) {
        // Three cases follow. A capture stream that already has a view moves that view to the
        // rect. A stream without a view gets a new one if the rect is free. With no stream at all,
        // the view and capture are created together. A rect that already holds a view is only
        // logged.
        VideoOutputStream output = mConference.getConfOutputStream(cameraID);
        if (output != null) {
            HiVideoView textureView = (HiVideoView) output.getTextureView();
            if (textureView == null) {
                HiVideoView streamView = mHiStreamLayout.getStreamViewByRect(mRect.getRect());
                if (streamView == null) {
                    textureView = createVideoView(mRect.getRect(), true);
                    textureView.setCameraID(cameraID);
                    // Clearing the release flag keeps this capture alive when the last upload on
                    // this camera stops in upVideo.
                    textureView.setRelease(false);
                    output.setTextureView((View) textureView);
                    MLog.d(TAG, "previewCamera add in stream cameraID=" + cameraID);
                } else {
                    MLog.e(TAG, "previewCamera mRect already used");
                }
            } else {
                mHiStreamLayout.adjustStreamLayout(textureView, mRect.getRect());
                textureView.setCameraID(cameraID);
                textureView.setRelease(false);
                MLog.d(TAG, "previewCamera all ready has, replace it, cameraID=" + cameraID);
            }
        } else {
            HiVideoView streamView = mHiStreamLayout.getStreamViewByRect(mRect.getRect());
            if (streamView == null) {
                HiVideoView textureView = createVideoView(mRect.getRect(), true);
                textureView.setCameraID(cameraID);
                textureView.setRelease(false);
                mConference.createOutStreamCapture(cameraID, (View) textureView);
                MLog.d(TAG, "previewCamera create cameraID=" + cameraID);
            } else {
                MLog.e(TAG, "previewCamera mRect already used");
            }
        }
    }

    public void destroyRect(Rect mRectOld) {
        if (mRectOld == null) {
            MLog.e(TAG, "destroyRect Rect==null!");
            return;
        }
        MLog.d(TAG, "destroyRect mRectOld=" + mRectOld);
        HiVideoView videoView = mHiStreamLayout.getStreamViewByRect(mRectOld);
        if (videoView == null) {
            MLog.e(TAG, "destroyRect mRectOld=" + mRectOld.getWinID() + " no found");
            return;
        }
        // The view is marked releasable first, so a view that is only hidden below can still be
        // torn down later by upVideo once its uploads end.
        videoView.setRelease(true);

        if (videoView.getCameraID() >= 0) {//视频窗口为capture
            VideoOutputStream mOutStream = mConference.getConfOutputStream(videoView.getCameraID());
            if (mOutStream != null) {
                if (mOutStream.getOutStreamSize() != 0) {//有上屏，隐藏显示，不释放
                    MLog.d(TAG, "destroyRect view no release, only change");
                    // Shrinking to 0x0 hides the view while the capture and its uploads stay
                    // alive.
                    mRectOld.setH(0);
                    mRectOld.setW(0);
                    mHiStreamLayout.adjustStreamLayout(mRectOld);

                } else {//无上屏，释放VideoOutputStream
                    MLog.d(TAG, "destroyRect view and OutputStream release");
                    mConference.releaseOutStream(mOutStream);
                    mHiStreamLayout.removeStreamView(videoView);
                }
            } else {
                MLog.e(TAG, "destroyRect Rect no have VideoOutputStream");
                mHiStreamLayout.removeStreamView(videoView);
            }
        } else {//视频窗口为InputStream
            // Remote views are matched to their input stream by the mid that playVideo set. The
            // view is removed whether or not the stream is found.
            VideoInputStream inputStream = mConference.getConfInputStream(videoView.getMid());
            if (inputStream != null) {
                mConference.releaseInStream(inputStream);
            } else {
                MLog.e(TAG, "destroyRect Rect no found InputStream");
            }
            mHiStreamLayout.removeStreamView(videoView);
            MLog.d(TAG, "destroyRect Rect ");
        }
    }

    /**
     * Hook that lets subclasses pass extra layout options. randerView is true for camera views and
     * false for remote playback.
     */
    protected HiVideoView createVideoView(Rect rect, boolean randerView) {
        return mHiStreamLayout.addStreamLayout(rect, randerView);
    }

    @Override
    public void onMainCameraChange(int oldCameraID, int newCameraID) {
        switchMainCamera(oldCameraID, newCameraID);
    }

    @Override
    public void onExtraCameraChange(int oldCameraID, int newCameraID) {
    }


    public void upVideo(UpVideoParam mParam) {
        int cameraID = mCameraInfo.getMainCameraID();
        if (cameraID < 0) {
            MLog.e(TAG, "upVideo not support");
            return;
        }
        upVideo(cameraID, mParam.getMid(), mParam.getBitrate(), mParam.getType());
    }

    public void showFloatView(long mid, String name) {
        if (mMediaCallback != null) {
            mMediaCallback.onShowFloatView(mid, name);
        }
    }


    public void upVideoExtra(UpVideoParam mParam) {
        // Bitrate 0 stops screen upload by passing no projection and bitrate 0, then reports
        // recording off. Any other bitrate starts nothing here: it reports recording on and hands
        // mid and bitrate to the callback through onStartPushStream.
        if (mParam.getBitrate() == 0) {
            startUpScreenVideo(null, mParam.getMid(), mParam.getBitrate());
            if (mMediaCallback != null) {
                mMediaCallback.onRecordState(false);
            }
        } else {
            if (mMediaCallback != null) {
                mMediaCallback.onRecordState(true);
                mMediaCallback.onStartPushStream(mParam.getMid(), mParam.getBitrate());
            }
        }
    }

    public void requestRecordScreen() {//请求屏幕录制权限
        if (mMediaCallback != null) {
            mMediaCallback.onRequestScreenCapture();
        }
    }

    //上指定摄像头视频流
    protected void upVideo(int cameraID, long mid, int bitrate, int type) {
        VideoOutputStream capture = mConference.getConfOutputStream(cameraID);//获取指定摄像头的VideoOutputStream
        if (bitrate == 0) {//关闭上屏
            // Bitrate 0 stops only the upload for mid. The capture and its view are released as
            // well when no uploads remain and the view is releasable, or when there is no view.
            VideoOutputStream videoOutputStream = mConference.releaseOutStream(capture, mid);
            if (videoOutputStream != null) {
                int outStreamSize = videoOutputStream.getOutStreamSize();
                if (outStreamSize == 0) {//释放VideoOutputStream
                    HiVideoView hiVideoView = (HiVideoView) videoOutputStream.getTextureView();
                    if (hiVideoView != null && !hiVideoView.canRelease()) {
                        // Returning here keeps a capture that a preview still shows, because
                        // playCamera cleared that view's release flag.
                        return;
                    }
                    mConference.releaseOutStream(videoOutputStream);
                    mHiStreamLayout.removeStreamView(hiVideoView);
                    MLog.d(TAG, "upVideo release stream all cameraID=" + videoOutputStream.getCameraID());
                }
            }
        } else {//开启上屏
            if (capture != null) {//已经存在VideoOutputStream
                MLog.d(TAG, "upVideo cameraID=" + cameraID + " capture had");
                VideoOutputStream.OutputStream outputStream = capture.getOutputStream(mid);
                if (outputStream != null) {//已经存在指定上屏
                    mConference.changeOutStream(capture, mid, bitrate, null);
                } else {//不存在指定上屏
                    createOutStream(capture, mid, bitrate, null, true, type);
                }
            } else {//不存在VideoOutputStream
                MLog.d(TAG, "upVideo cameraID=" + cameraID + " capture create");
                // The 80 kbps floor applies only when the capture is created here. A bitrate of 50
                // becomes 80 for a new capture but stays 50 when the capture already exists.
                if (bitrate < 80) {//保证最小码率为80kbps
                    bitrate = 80;
                }
                // A 0x0 view gives the capture a surface without showing it. Marking it releasable
                // lets it go when the last upload on this camera stops.
                HiVideoView textureView = createVideoView(new Rect(0, 0, 0, 0, 0), true);
                textureView.setCameraID(cameraID);
                textureView.setRelease(true);
                capture = mConference.createOutStreamCapture(cameraID, (View) textureView);
                createOutStream(capture, mid, bitrate, null, true, type);
            }
        }
    }

    protected void createOutStream(VideoOutputStream capture, long mid, int bitrate, StreamLevel level, boolean isBitrate, int type) {
        mConference.createOutStream(capture, mid, bitrate, level, isBitrate, type);
    }

    public void switchCamera(Rect mRect, int newCameraID) {
        // Acts only when the rect holds a view and the new camera has no stream of its own. The
        // view's current stream is then moved to newCameraID.
        HiVideoView findView = mHiStreamLayout.getStreamViewByRect(mRect);
        if (findView != null) {
            VideoOutputStream capture = mConference.getConfOutputStream(newCameraID);
            if (capture == null) {
                capture = mConference.getConfOutputStream(findView.getCameraID());
                capture.changeCapture(newCameraID);
            } else {
                MLog.e(TAG, "VideoOutputStream already had ,CameraID" + newCameraID);
            }
        }
    }

    //切换主摄像头
    public void switchMainCamera(int mOldCameraID, int mNewCameraID) {
        MLog.d(TAG, "switchMainCamera oldCameraID=" + mOldCameraID + " newCameraID=" + mNewCameraID);
        // Skips the switch when the main camera ID already equals the new one. Otherwise the old
        // camera's stream moves to the new camera and its view is relabelled, so later lookups by
        // the view's camera ID, as in destroyRect, still find the stream.
        if (mCameraInfo.getMainCameraID() != mNewCameraID) {
            VideoOutputStream videoOutputStream = mConference.getConfOutputStream(mOldCameraID);
            if (videoOutputStream != null) {
                //切换cameraID
                mConference.switchConfOutputStreamCapture(videoOutputStream, mNewCameraID);
                HiVideoView hiVideoView = (HiVideoView) videoOutputStream.getTextureView();
                if (hiVideoView != null) {
                    hiVideoView.setCameraID(mNewCameraID);
                }
            }
        } else {
            MLog.d(TAG, "switchMainCamera CameraID no change,newCameraID=" + mNewCameraID);
        }
    }

    //强制关键帧
    public void forceIFrame(ForceIFrameParam mParam) {
        mConference.forceIFrame(mParam.getMid());
    }

    //播放视频流
    public void playVideo(PlayVideoParam mParam) {
        HiVideoView videoView = mHiStreamLayout.getStreamViewByRect(mParam.getRect());
        if (videoView == null) {
            // randerView false and camera ID -1 mark this as a remote view, so destroyRect
            // releases its input stream by mid.
            videoView = createVideoView(mParam.getRect(), false);
            if (videoView != null) {
                videoView.setMid(mParam.getMid());
                videoView.setCameraID(-1);
            }
            mConference.playVideo(mParam.getMid(), (View) videoView);
        } else {
            MLog.e(TAG, "playVideo mRect already used");
        }
    }

    /**
     * Fixed answers here; a subclass overrides getCameraExtraInfo with a hardware check.
     */
    public boolean getCameraInfo() {
        return true;
    }

    public boolean getCameraExtraInfo() {
        return false;
    }

    //播放音频流
    public void playAudio(PlayAudioParam mParam) {
        mConference.playAudio(mParam.getMid(), mParam.getbEnable());
    }

    //上麦
    public void upAudio(UpAudioParam mParam) {
        // bEnable 0 only stops mic collection and makes no upload call. Any other value uploads
        // audio for mid first and then enables collection.
        if (mParam.getbEnable() == 0) {
            mConference.setMicCollectionState(false);
        } else {
            mConference.upAudio(mParam.getMid(), mParam.getbEnable());
            mConference.setMicCollectionState(true);
        }
    }

    //开启或关闭麦克风
    public void setMicState(boolean micState) {
        mConference.setMicState(micState);
    }

    //   关闭通话
    public void clear() {
        // Releases the conference, then removes every view, then tells the callback to stop
        // recording.
        mConference.release();
        mHiStreamLayout.removeAllStreamView();
        if (mMediaCallback != null) {
            mMediaCallback.onStopRecrod();
        }
    }

    //设置硬件扬声器状态
    public void setSpeakerState(boolean state) {
        mConference.setSpeakerState(state);
    }

    public void playMic(boolean state) {
        mConference.playMic(state);
    }

    public int getMicIntensity() {
        return mConference.getMicIntensity();
    }

    public void playSpeaker(String path, boolean mMusicState) {
        mConference.playSpeaker(path, mMusicState);
    }

    //设置分辨率（宽，高）
    public void videoCapture(int mCaptureW, int mCaptureH) {
        mConference.setCaptureHW(mCaptureW, mCaptureH);
    }

    public void startUpScreenVideo(MediaProjection mediaProjection, long mid, int bitrate) {
        mConference.startUpScreenVideo(mediaProjection, mid, bitrate);
    }

    public void setMediaCallback(Media.MediaCallback mMediaCallback) {
        this.mMediaCallback = mMediaCallback;
    }
}
