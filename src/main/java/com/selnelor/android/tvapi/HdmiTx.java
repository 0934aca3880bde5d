/*
 * Abstract contract for an HDMI output: timing, color and HDMI formats with lists of the supported
 * values, connection and HDCP state, HDCP setup and audio/video mute, with setters returning int
 * results defined by implementations.
 */
package com.selnelor.android.tvapi;

import android.os.Parcel;
import java.util.ArrayList;

public abstract class HdmiTx {

    public abstract int setTimmingFormat(int format);
    public abstract int getTimmingFormat();
    public abstract ArrayList<Integer> getTimmingFormatList();
    public abstract int setColorFormat(int format);
    public abstract int getColorFormat();
    public abstract ArrayList<Integer> getColorFormatList();
    public abstract int setHdmiFormat(int format);
    public abstract boolean isHdmiTxConnected();
    public abstract int setHdmiTxHdcp(boolean onoff, int format);
    public abstract ArrayList<Integer> getHdcpCapability();
    public abstract int muteAV(boolean mute);
    public abstract boolean isHdcpAuthSuccess();
}
