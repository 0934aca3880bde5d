/*
 * Conference variant that installs the LG stream configuration capped at 720P and picks one of
 * three video output stream types by camera id and device setting; the rest comes from
 * Conference_Android.
 */
package com.weldenor.media.device;

import android.content.Context;
import android.view.View;

import com.weldenor.langguo.DeviceType;
import com.weldenor.media.config.StreamConfigLG;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStreamLG;
import com.weldenor.media.stream.VideoOutputStreamLGScreen;

public class Conference_LG extends Conference_Android {

    public Conference_LG(Context context) {
        super(context);
    }

    public Conference_LG(Context context, int localShowType) {
        super(context,localShowType);
    }


    @Override
    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfigLG();
        mConfig.setLimit720P();
    }

    @Override
    public VideoOutputStream createOutStreamCapture(int forumScreenID, View textureView) {
       // Adds nothing to the base behaviour and only forwards to Conference_Android.
       return super.createOutStreamCapture(forumScreenID, textureView);
    }

    @Override
    protected VideoOutputStream createVideoOutputStream(int cameraID, View captureView) {
        // camera id 1 is the screen capture source
        if (cameraID == 1) {
            return new VideoOutputStreamLGScreen(cameraID, mConfig, mContext);
        } else if(DeviceType.isUseNetSDK(mContext) == 1) {
            return new VideoOutputStreamLG(cameraID, 0, captureView, mConfig);
        }else {
            // The generic stream gets the current display rotation, or 0 when there is no window
            // manager.
            return new VideoOutputStream(cameraID, mWindowManager != null ? mWindowManager.getDefaultDisplay().getRotation() : 0, captureView, mConfig);
        }
    }
}
