/*
 * Proxy that turns on texture rendering for one board and routes extra uplink video by bitrate.
 */
package com.weldenor.browser.device;

import android.os.Build;

import com.weldenor.browser.mode.UpVideoParam;
import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.IConference;
import com.weldenor.media.ui.HiStreamLayout;

/**
 * 带有屏幕共享的设备
 */
public class MediaProxy_TV extends MediaProxy {
    public MediaProxy_TV(HiStreamLayout mHiStreamLayout, IConference mConference, Camera cameraInfo) {
        super(mHiStreamLayout, mConference, cameraInfo);

        // Build.BOARD is compared to a fixed name; every other board keeps the layout's default
        // rendering.
        if("bigfish".equals( Build.BOARD)) {
            mHiStreamLayout.setUseTexture(true);
        }
    }

    @Override
    public void upVideoExtra(UpVideoParam mParam) {
        // Bitrate 0 goes straight to startUpScreenVideo with a null source. Any other bitrate asks
        // the callback for screen capture, and the request is dropped if no callback is set.
        if (mParam.getBitrate() == 0) {
            startUpScreenVideo(null,mParam.getMid(),mParam.getBitrate());
        } else {
            if(mMediaCallback != null) {
                mMediaCallback.onRequestScreenCapture(mParam.getMid(),mParam.getBitrate());
            }
        }
    }
}
