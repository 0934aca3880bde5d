/*
 * Variant of MediaProxy that switches the layout to texture rendering when constructed and creates
 * views with two extra false flags. It reports the extra camera as available from the HDMI status.
 * It uploads extra video through the extra camera's capture path instead of screen recording, so
 * the bitrate-0 stop and 80 kbps floor of upVideo apply there too.
 */
package com.weldenor.browser.device;

import com.weldenor.browser.mode.UpVideoParam;
import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.media.ui.Rect;
import com.weldenor.sdk.Weldenor;

public class MediaProxy_HISI3798 extends MediaProxy {

    public MediaProxy_HISI3798(HiStreamLayout mHiStreamLayout, IConference mConference, Camera mCameraInfo) {
        super(mHiStreamLayout, mConference, mCameraInfo);
        mHiStreamLayout.setUseTexture(true);
    }

    @Override
    public boolean getCameraExtraInfo() {
        int nStatus = Weldenor.getIVideoControl().getHDMIStatus();
        // True only when the status is exactly 1; any other value counts as no extra camera.
        return nStatus==1;
    }

    @Override
    protected HiVideoView createVideoView(Rect rect, boolean randerView) {
        return mHiStreamLayout.addStreamLayout(rect, randerView,false,false);
    }

    @Override
    public void upVideoExtra(UpVideoParam mParam) {
        int cameraID = mCameraInfo.getExtraCameraID();
        if (cameraID < 0) {
            MLog.e(TAG, "upVideoExtra not support");
            return;
        }
        upVideo(cameraID, mParam.getMid(), mParam.getBitrate(), mParam.getType());
    }
}
