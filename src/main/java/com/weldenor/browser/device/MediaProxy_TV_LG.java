/*
 * Extends the TV proxy so that texture rendering is always on, a fixed encode setup is applied
 * once a non-empty cookie arrives, and output views are HiSurfaceViewLG instances. Extra uplink
 * video goes through upVideo on camera 1 instead of the screen-capture callback. upVideo creates,
 * changes or removes per-mid output streams on a camera's capture, and removes the capture and its
 * view once no mid is left on it.
 */
package com.weldenor.browser.device;

import android.view.View;

import com.weldenor.browser.mode.UpVideoParam;
import com.weldenor.browser.module.Camera;
import com.weldenor.dahuanet.EncodeModule;
import com.weldenor.dahuanet.NetSDKLib;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.HiSurfaceViewLG;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.media.ui.Rect;

/**
 * 兼容LG设备
 */
public class MediaProxy_TV_LG extends MediaProxy_TV {
    private EncodeModule mEncodeModule;

    public MediaProxy_TV_LG(HiStreamLayout mHiStreamLayout, IConference mConference, Camera cameraInfo) {
        super(mHiStreamLayout, mConference, cameraInfo);
        // Set on every board, unlike the parent's board check.
        mHiStreamLayout.setUseTexture(true);
    }

    @Override
    public void setCookie(String cookie) {
        super.setCookie(cookie);
        // A null or empty cookie leaves the encoder untouched; the superclass still receives it.
        if(cookie != null && !cookie.isEmpty()) {      //LG特有设置
            mEncodeModule = NetSDKLib.getInstance().getEncodeModule();
            int screenCap = 2;
            if(mEncodeModule != null ) {
                // The settings are rewritten and applied only when the resolution on this channel
                // differs from 640x360. If only fps or bitrate differ, nothing changes.
                if(!mEncodeModule.isResolveSame(640, 360, screenCap)) {
                    mEncodeModule.updateResolve(640, 360, screenCap);
                    mEncodeModule.updateFps(10, screenCap);      //固定为10帧
                    mEncodeModule.updateBitRate(256, screenCap);
                    mEncodeModule.updateMode("H.264",screenCap);
                    mEncodeModule.updateIFrameInterval(150,screenCap);
                    mEncodeModule.updateBitRateControl(0,screenCap);

                    MLog.d(TAG,"setCookie setEncodeConfig 640*360");
                    mEncodeModule.setEncodeConfig();
                }
            }
        }
    }

    @Override
    protected void createOutStream(VideoOutputStream outputStream, long mid, int bitrate, StreamLevel level, boolean isHardware, int type) {
        super.createOutStream(outputStream, mid, bitrate, level, isHardware, type);
    }

    @Override
    protected HiVideoView createVideoView(Rect rect, boolean output) {
        if(output) {
            // An existing view for the rect is reused as it is; only a newly built view is marked
            // as output.
            HiVideoView mHiVideoView = mHiStreamLayout.getStreamViewByRect(rect);
            if(mHiVideoView == null) {
                mHiVideoView = new HiSurfaceViewLG(mHiStreamLayout.getContext());
                mHiVideoView.setOutput(true);
            }
            return mHiStreamLayout.addStreamLayout(mHiVideoView, rect);
        } else {
            return mHiStreamLayout.addStreamLayout(rect, false, false);
        }
    }

    @Override
    public void adjustRect(Rect newRect) {
        super.adjustRect(newRect);
    }

    @Override
    public void upVideoExtra(UpVideoParam mParam) {
        // Bitrates under 10, such as 5, become 0 so upVideo takes the release path. Extra video
        // always uses camera 1.
        if (mParam.getBitrate() < 10) {
            mParam.setBitrate(0);
        }
        MLog.d(TAG,"upVideoExtra=" + mParam.getMid() + " bitrate=" + mParam.getBitrate());
        upVideo(1, mParam.getMid(), mParam.getBitrate(),mParam.getType());
    }

    @Override
    protected void upVideo(int cameraID, long mid, int bitrate,int type) {
        // The same clamp applies to callers that reach upVideo directly.
        if (bitrate < 10) {
            bitrate = 0;
        }

        VideoOutputStream videoOutputStream = mConference.getConfOutputStream(cameraID);
        if (bitrate == 0) {
            // Removes this mid from the capture. When the returned capture reports no output
            // streams left, the capture itself and its view are removed.
            VideoOutputStream outputStream = mConference.releaseOutStream(videoOutputStream,mid);
            if(outputStream != null) {
                int result = outputStream.getOutStreamSize();
                if(result == 0) {
                    HiVideoView videoView = (HiVideoView) outputStream.getTextureView();
                    // A view whose canRelease is false keeps both itself and its capture, to be
                    // released elsewhere.
                    if(videoView != null && !videoView.canRelease()) {      //如果非自动释放的下，交由外界去释放
                        return ;
                    }
                    mConference.releaseOutStream(outputStream);
                    mHiStreamLayout.removeStreamView(videoView);
                    MLog.d(TAG,"upVideo release stream all cameraID=" + outputStream.getCameraID());
                }
            }

        } else {
            if (videoOutputStream != null) {
                MLog.d(TAG, "upVideo cameraID=" + cameraID + " capture had");
                VideoOutputStream.OutputStream stream = videoOutputStream.getOutputStream(mid);
                // A mid already on this capture gets its bitrate changed; a new mid gets a new
                // output stream.
                if (stream != null) {
                    mConference.changeOutStream(videoOutputStream, mid, bitrate,null);
                } else {
                    createOutStream(videoOutputStream, mid, bitrate, null, true, type);
                }
            } else {
                MLog.d(TAG, "upVideo cameraID=" + cameraID + " capture create");
                // 创建捕捉
                if (bitrate < 80) {
                    bitrate = 80;
                }

                HiVideoView mTextureView = null;

                // Only camera 0 gets a zero-sized view marked releasable, so the release path
                // above can remove it. Other cameras, including camera 1 from upVideoExtra, pass a
                // null view.
                if(cameraID == 0) {
                    mTextureView = createVideoView(new Rect(0.0, 0.0, 0, 0.0, 0.0),true);
                    mTextureView.setCameraID(cameraID);
                    mTextureView.setRelease(true);
                }
                videoOutputStream = mConference.createOutStreamCapture(cameraID, (View) mTextureView);
                createOutStream(videoOutputStream, mid, bitrate, null, true, type);
            }
        }
    }

}
