/*
 * Abstract contract for choosing input sources per window, placing windows by RectInfo and reading
 * a window's current source id.
 */
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.vo.RectInfo;

public abstract class SourceManager {

    public abstract int selectSource(int srcId, int mainWindow);
    public abstract int deselectSource(int srcId, boolean bDestroy);
    public abstract int setWindowRect(RectInfo rectInfo, int windowId);
    public abstract RectInfo getWindowRect(int windowId);
    public abstract int getCurSourceId(int window);
}
