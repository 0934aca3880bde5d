/*
 * Shared contract for video views: placement from a Rect inside a RelativeLayout, the stream and
 * camera ids shown, and flags for release, stacking and output.
 */
package com.weldenor.media.ui;

import android.widget.RelativeLayout;

/**
 * 视频窗口（SurfaceView/TextureView/GLSurfaceView）的共同接口
 */
public interface HiVideoView {

    RelativeLayout.LayoutParams setLayoutParams(RelativeLayout layout, Rect rect);

    Rect getRectInfo();

    long getMid();

    void setMid(long mid);

    int getCameraID();

    void setCameraID(int cameraID);

    boolean canRelease();

    void setRelease(boolean canRelease);

    void setTop(boolean top);

    void setOutput(boolean output);

    boolean getOutput();
}
