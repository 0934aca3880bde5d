/*
 * Routes camera and video play requests either to an extended-screen path, when the target Rect
 * has a screen id above 0, or to the inherited main-screen handling. Extended windows are tracked
 * by window id in mVideoExtStreams. The field mLocalInfo holds the single entry that currently
 * owns the output binding or conference input stream, and each createExt call replaces it after
 * stopLocalStream. adjustRect and destroyRect take over extended-screen rects and hand every other
 * rect to the superclass. Moving a window from an extended screen to the main screen stops the
 * local stream and deletes that window's entry before delegating.
 */
package com.weldenor.browser.device;

import android.util.SparseArray;

import com.weldenor.browser.mode.PlayCameraParam;
import com.weldenor.browser.mode.PlayVideoParam;
import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.media.ui.Rect;
import com.weldenor.sdk.Weldenor;

/**
 * 多屏的管理，多屏集控
 */
public class MediaProxy_MultiScreen extends MediaProxy_HISI3798 {
    /**
     * Marks a StreamInfo field that was never set. It is kept apart from -1, which createExtVideo
     * stores as the camera ID of a window that plays a conference stream.
     */
    private final static int EMPTY = -2;
    /**
     * Keyed by Rect window id. Entries are added by the createExt methods and removed by
     * destroyRect or by a move to the main screen.
     */
    protected SparseArray<StreamInfo> mVideoExtStreams = new SparseArray<>();
    protected StreamInfo mLocalInfo = null;   //本地媒体

    /**
     * Records what one extended window shows: a conference stream mid or a camera ID, plus the
     * rect it was created with, which adjustRect compares to detect a change of screen.
     */
    protected class StreamInfo {
        long mHDMIStreamID = EMPTY;
        int mHDMICameraID = EMPTY;
        Rect mHDMIExtRect;

        public StreamInfo(Rect rect) {
            mHDMIExtRect = rect;
        }
    }

    public MediaProxy_MultiScreen(HiStreamLayout mHiStreamLayout, IConference mConference, Camera cameraInfo) {
        super(mHiStreamLayout, mConference, cameraInfo);
    }

    @Override
    public void playCamera(PlayCameraParam cameraParam, int cameraID) {
        Rect mNewRect = cameraParam.getRect();
        // Within this method, this local hides the field of the same name and holds the entry for
        // the requested window id.
        StreamInfo mLocalInfo = mVideoExtStreams.get(mNewRect.getWinID());
        if (mLocalInfo != null) {
            if (mNewRect.getScreenId() > 0)      //--->multi screen
            {
                MLog.d(TAG, "playCamera=" + cameraID + " 辅->辅");
                createExtCamera(mNewRect, cameraID);
            } else                                    //--->full screen
            {
                MLog.d(TAG, "playCamera=" + cameraID + " 辅->主");
                // Releases whatever the field mLocalInfo currently holds, then drops this window's
                // entry so the superclass starts main-screen playback with no extended record left
                // behind.
                stopLocalStream();
                mVideoExtStreams.delete(mNewRect.getWinID());
                super.playCamera(cameraParam,cameraID);
            }
        } else {
            if (mNewRect.getScreenId() > 0)      //--->multi screen
            {
                MLog.d(TAG, "playCamera=" + cameraID + " 主(无)->辅");
                // A view already shown for this rect on the main screen is torn down through
                // destroyRect with its old rect before extended playback begins.
                HiVideoView videoView = mHiStreamLayout.getStreamViewByRect(mNewRect);
                if (videoView != null) {
                    Rect oldRect = videoView.getRectInfo();
                    destroyRect(oldRect);
                }
                createExtCamera(mNewRect, cameraID);
            } else                                    //--->full screen
            {
                MLog.d(TAG, "playCamera=" + cameraID + " 主(无)->主");
                super.playCamera(cameraParam,cameraID);
            }
        }
    }

    @Override
    public void playVideo(PlayVideoParam mParam) {
        Rect mNewRect = mParam.getRect();
        StreamInfo mLocalInfo = mVideoExtStreams.get(mNewRect.getWinID());

        if (mLocalInfo != null) {
            if (mNewRect.getScreenId() > 0)      //--->multi screen
            {
                MLog.d(TAG, "playVideo=" + mParam.getMid() + " 辅->辅");
                createExtVideo(mNewRect, mParam.getMid());
            } else                                    //--->full screen
            {   MLog.d(TAG, "playVideo=" + mParam.getMid() + " 辅->主");
                stopLocalStream();
                mVideoExtStreams.delete(mNewRect.getWinID());
                super.playVideo(mParam);
            }

        } else {
            if (mNewRect.getScreenId() > 0)      //--->multi screen
            {
                MLog.d(TAG, "playVideo=" + mParam.getMid() + " 主(无)->辅");
                HiVideoView videoView = mHiStreamLayout.getStreamViewByRect(mNewRect);
                if (videoView != null) {
                    Rect oldRect = videoView.getRectInfo();
                    destroyRect(oldRect);
                }
                createExtVideo(mNewRect, mParam.getMid());
            } else                                    //--->full screen
            {
                MLog.d(TAG, "playVideo=" + mParam.getMid() + " 主(无)->主");
                super.playVideo(mParam);
            }
        }
    }

    /**
     * 创建一个扩展屏，则开启解码通道，并绑定VO通路
     * @param mNewRect 新的Rect
     * @param cameraID  cameraID==-1则不做绑定操作
     */
    protected void createExtCamera(Rect mNewRect, int cameraID) {
        // Read before stopLocalStream nulls the field, so the bind check below can still compare
        // against the previous camera.
        StreamInfo old = mLocalInfo;

        stopLocalStream();

        // Example: previous camera 0 and new camera 0 sends no bind; new camera 2 sends
        // sendVOBindVI(2). A negative cameraID skips binding but is still recorded.
        if (cameraID >= 0) {     //当不属于本地视频图像的情况，要做绑定处理
            if (old == null || old.mHDMICameraID != cameraID) {
                Weldenor.getIVideoControl().sendVOBindVI(cameraID);
            }
        }

        mLocalInfo = new StreamInfo(mNewRect);
        mLocalInfo.mHDMICameraID = cameraID;
        mVideoExtStreams.put(mNewRect.getWinID(), mLocalInfo);
    }

    /**
     * 创建一个扩展屏，则开启解码通道，并绑定VO通路
     * @param mNewRect 新的Rect
     * @param mid item id
     */
    private void createExtVideo(Rect mNewRect, long mid) {
        StreamInfo old = mLocalInfo;
        // When the same mid is placed again, its input stream is released before the lookup below.
        if (old != null && old.mHDMIStreamID == mid) {
            stopLocalStream();
        }
        VideoInputStream mStream = mConference.getConfInputStream(mid);
        // Only a mid with no existing input stream gets played; a mid still playing elsewhere is
        // logged and left alone.
        if (mStream == null) {
            // Stream playback records -1 as its camera. A bind is sent only if the previous entry
            // held a different camera ID.
            int cameraID = -1;
            if (old == null || old.mHDMICameraID != cameraID) {
                Weldenor.getIVideoControl().sendVOBindVI(cameraID);
            }

            // A previous entry with a different mid was not stopped above, so it is stopped here
            // before being replaced.
            stopLocalStream();
            mLocalInfo = new StreamInfo(mNewRect);
            mLocalInfo.mHDMIStreamID = mid;
            mLocalInfo.mHDMICameraID = cameraID;
            mConference.playVideo(mid,null,1);
            mVideoExtStreams.put(mNewRect.getWinID(), mLocalInfo);
        } else {
            MLog.e(TAG, "playVideo mid" + mid + " Rect="+mNewRect + " but mid already play");
        }
    }

    @Override
    public void adjustRect(Rect newRect) {
        // For an extended rect that already has a view, the view is destroyed and replayed: as a
        // camera with the view's camera ID when getOutput is true, otherwise as a video with its
        // mid.
        if (newRect.getScreenId() > 0) {
            MLog.d(TAG, "adjustRect newRect" + newRect);
            HiVideoView videoView = mHiStreamLayout.getStreamViewByRect(newRect);
            if(videoView != null) {
                Rect oldRect = videoView.getRectInfo();
                destroyRect(oldRect);
                if(videoView.getOutput()) {
                    MLog.d(TAG,"adjustRect -> playCamera ,newRect="+newRect);
                    playCamera(new PlayCameraParam(newRect), videoView.getCameraID());
                } else {
                    MLog.d(TAG,"adjustRect -> playVideo ,newRect="+newRect);
                    playVideo(new PlayVideoParam(videoView.getMid(),newRect));
                }
                return;
            }
        }

        // Reached for main-screen rects and for extended rects with no view. An entry whose
        // recorded screen differs from the new one is replayed on the new screen.
        StreamInfo info = mVideoExtStreams.get(newRect.getWinID());
        if (info != null && info.mHDMIExtRect != null) {
            MLog.d(TAG,"adjustRect newRect is mHDMIExtRect");
            if(info.mHDMIExtRect.getScreenId() != newRect.getScreenId()) {      //如果有ScreenID的不同则按播放来处理
                if (info.mHDMIStreamID != EMPTY) {
                    MLog.d(TAG,"adjustRect -> playVideo ,newRect="+newRect);
                    playVideo(new PlayVideoParam(info.mHDMIStreamID,newRect));
                }
                // Example: an entry from createExtVideo has a mid and camera -1, so only playVideo
                // runs here.
                if (info.mHDMICameraID != EMPTY && info.mHDMICameraID >= 0) {
                    MLog.d(TAG,"adjustRect -> playCamera ,newRect="+newRect);
                    playCamera(new PlayCameraParam(newRect), info.mHDMICameraID);
                }
                return;
            }
        }

        // Same screen or no extended entry: the inherited resize applies.
        super.adjustRect(newRect);
    }

    @Override
    public void destroyRect(Rect mRectOld) {
        if (mRectOld.getScreenId() > 0) {
            MLog.d(TAG, "destroyRect " + mRectOld);

            // Only the window that currently owns the local stream stops it; any other extended
            // window just loses its map entry.
            if (mLocalInfo != null && mRectOld.getWinID() == mLocalInfo.mHDMIExtRect.getWinID()) {
                stopLocalStream();
            }
            mVideoExtStreams.delete(mRectOld.getWinID());
        } else {
            super.destroyRect(mRectOld);
        }
    }

    /**
     * Releases the conference input stream of the recorded mid if it still exists. It sends no
     * unbind for a camera and clears the owner field.
     */
    protected void stopLocalStream() {
        if (mLocalInfo != null) {
            if (mLocalInfo.mHDMIStreamID != EMPTY) {
                VideoInputStream mVideoInputStream = mConference.getConfInputStream(mLocalInfo.mHDMIStreamID);
                if (mVideoInputStream != null) {
                    MLog.d(TAG, "destroyRect releaseInStream mHDMIStreamID=" + mLocalInfo.mHDMIStreamID);
                    mConference.releaseInStream(mVideoInputStream);
                }
            }
            mLocalInfo = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
    }
}
