package com.selnelor.android.tvapi;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;
import java.util.ArrayList;

public abstract class SourceManager {

    public abstract int selectSource(int srcId, int mainWindow);
    public abstract int selectSource(int srcId, int mainWindow, int atvChannelId);
    public abstract int deselectSource(int srcId, boolean bDestroy);
    public abstract int setWindowRect(RectInfo rectInfo, int windowId);
    public abstract RectInfo getWindowRect(int windowId);
    public abstract int enableDualDisplay(boolean enable);
    public abstract int setDisplayOnLeft(boolean onleft, int window);
    public abstract int setFocusWindow(int window);
    public abstract int getCurSourceId(int window);
    public abstract int getSelectSourceId();
    public abstract int setBootSource(int value);
    public abstract int getBootSource();
    public abstract ArrayList<Integer> getSourceList();
    public abstract ArrayList<Integer> getAvailSourceList();
    public abstract TimingInfo getTimingInfo();
    public abstract int getSignalStatus();
    public abstract boolean isDVIMode();
    public abstract boolean isMHLStatus();
    public abstract boolean isMHLPortInUse();
    public abstract int getMhlSignalStatus();
    public abstract boolean getMhlCbusStatus();
    public abstract int sendRcpKey(int keyCode, boolean paramBoolean);
    public abstract int showTTX(int layer);
    public abstract boolean isTTXVisible();
    public abstract int setTTXCommand(int value);
    public abstract int setTTXLanguage(int lan);
    public abstract int getTTXLanguage();
    public abstract int setTTXSurface(SurfaceHolder surfaceHolder);
    public abstract int setVideoDisplay(SurfaceHolder surfaceHolder);
    public abstract int clearVideoDisplay(SurfaceHolder surfaceHolder);
    public abstract int setTTXSurface(Surface surface);
    public abstract int setVideoDisplay(Surface surface);
    public abstract int clearVideoDisplay(Surface surface);
    public abstract boolean isTTXAvailable();
    public abstract boolean getGraphicMode();
    public abstract int getVideoDefinition();
    public abstract int showSubtitle();
    public abstract int setCcEnable(int enable);
    public abstract int getCcEnable();
    public abstract int showCc(int show);
    public abstract boolean isCcVisible();
    public abstract int setCcChannel(int channel);
    public abstract int getCcChannel();
    public abstract ArrayList<Integer> getCcVchipInfo();
    public abstract int setCcSurface(SurfaceHolder surfaceHolder);
}
