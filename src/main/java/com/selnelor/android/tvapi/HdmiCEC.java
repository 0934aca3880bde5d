/*
 * Abstract contract for HDMI-CEC control, with implementations supplying every method: UI menu
 * state and commands, listing devices and selecting them by logical address, menu language and
 * vendor id broadcast, mostly returning int results.
 */
package com.selnelor.android.tvapi;

import android.os.Parcel;
import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;
import java.util.ArrayList;

public abstract class HdmiCEC {

    public abstract boolean getUIStatus(int uiMenu);
    public abstract int setUIStatus(int uiMenu,boolean bState);
    public abstract int setUICommand(int uiCommand);
    public abstract ArrayList<HdmiCecDeviceInfo> getDeviceList();
    public abstract int requestMenuStat(int logicAddr, boolean bMenuActived);
    public abstract int selectDevice(int logicAddr);
    public abstract int setMenuLag(int menuLanguage);
    public abstract int broadcastVendorID(int VendorID);
}
