/*
 * Chooses the third argument for each new stream view from how many input hardware views the
 * layout already holds.
 */
package com.weldenor.browser.device;

import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.IConference;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.media.ui.Rect;

/**
 * TS1500_WHD
 */
public class MediaProxy_TS1500_WHD extends MediaProxy {

    public MediaProxy_TS1500_WHD(HiStreamLayout mHiStreamLayout, IConference mConference, Camera cameraInfo) {
        super(mHiStreamLayout, mConference, cameraInfo);
    }

    @Override
    protected HiVideoView createVideoView(Rect rect, boolean output) {
        // Example: with 3 existing views the new view gets false; from the fourth onward it gets
        // true.
        if(mHiStreamLayout.getInputHwViewSize() < 4) {
           return mHiStreamLayout.addStreamLayout(rect,output, false);
        } else {
            return mHiStreamLayout.addStreamLayout(rect,output, true);
        }
    }
}
