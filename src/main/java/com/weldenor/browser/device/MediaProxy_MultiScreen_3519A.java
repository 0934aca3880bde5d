/*
 * Extended-screen variant that keeps the parent's routing and changes only how a camera is bound
 * to the output.
 */
package com.weldenor.browser.device;

import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.IConference;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.Rect;
import com.weldenor.sdk.Weldenor;

/**
 * 多屏的管理，集控的状态
 */
public class MediaProxy_MultiScreen_3519A extends MediaProxy_MultiScreen {
    public MediaProxy_MultiScreen_3519A(HiStreamLayout mHiStreamLayout, IConference mConference, Camera cameraInfo) {
        super(mHiStreamLayout, mConference, cameraInfo);
    }

    /**
     * 仅修改绑定的cameraID
     */
    @Override
    protected void createExtCamera(Rect mNewRect, int cameraID) {
        StreamInfo old = mLocalInfo;

        stopLocalStream();

        // Whenever a non-negative camera differs from the previous one, input 1 is bound, whatever
        // ID was asked for. Example: switching from camera 0 to 2 sends a bind of 1, and the entry
        // records 2.
        if (cameraID >= 0) {     //当不属于本地视频图像的情况，要做绑定处理
            if (old == null || old.mHDMICameraID != cameraID) {
                Weldenor.getIVideoControl().sendVOBindVI(1);   //改为VO绑定VI 1
            }
        }

        mLocalInfo = new StreamInfo(mNewRect);
        mLocalInfo.mHDMICameraID = cameraID;
        mVideoExtStreams.put(mNewRect.getWinID(), mLocalInfo);
    }
}
