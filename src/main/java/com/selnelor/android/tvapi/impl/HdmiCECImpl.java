/*
 * Implements the HdmiCEC API as a lazily created singleton that forwards each operation to
 * HitvManager as a numbered command. Most operations pass the command code and int arguments to
 * excuteCommandGet or excuteCommandSet. Booleans are sent as 1 or 0, and only a result of 1 is
 * read as true. getDeviceList instead sends a Parcel through invoke and decodes a variable-length
 * list of device records from the reply. Results are logged, and retStatu labels 0 as success.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.HdmiCEC;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;

import java.util.ArrayList;

public class HdmiCECImpl extends HdmiCEC {

    private static final String TAG = "HiMW@HdmiCECImpl";

    private static final boolean DEBUG = false;

    /**
     * Native handle copied from HitvManager once, in the constructor.
     */
    private long mNativeContext;

    private static volatile HdmiCECImpl hdmiCECImplinstance = null;

    /**
     * Double-checked locking on the class, with the volatile field ensuring other threads see a
     * fully built instance.
     */
    public static HdmiCECImpl getInstance() {
        if (hdmiCECImplinstance == null) {
            synchronized (HdmiCECImpl.class) {
                if (hdmiCECImplinstance == null) {
                    hdmiCECImplinstance = new HdmiCECImpl();
                }
            }
        }
        return hdmiCECImplinstance;
    }

    private HdmiCECImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Log suffix helper; for example, ret = 0 gives ", execute successed   ret = 0".
     */
    private String retStatu(int ret) {
        return ", execute " + (ret == 0 ? "successed" : "failed") + "   ret = " + ret;
    }

    @Override
    public boolean getUIStatus(int uiMenu) {
        int ret = HitvManager.getInstance().excuteCommandGet(20480,uiMenu);
        Log.i(TAG, "getUIStatus, uiMenu:"+ uiMenu +", status:" + (1 == ret));
        // Any result other than exactly 1, including error codes, reads as false.
        return (1 == ret)?true:false;
    }

    @Override
    public int setUIStatus(int uiMenu,boolean bState) {
        // The boolean state travels as 1 or 0 alongside the menu id.
        int para1 = bState?1:0;
        int ret = HitvManager.getInstance().excuteCommandSet(20481,uiMenu,para1);
        Log.i(TAG, "setUIStatus, uiMenu:"+ uiMenu +", state:" + bState + retStatu(ret));
        return ret;
    }

    @Override
    public int setUICommand(int uiCommand) {
       int ret = HitvManager.getInstance().excuteCommandSet(20482,uiCommand);
       Log.i(TAG, "setUICommand, uiCommand:"+uiCommand + retStatu(ret));
       return ret;
    }

    @Override
    public ArrayList<HdmiCecDeviceInfo> getDeviceList() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(20484);

        // The reply is decoded regardless of ret; a reply with no data yields an empty list.
        int ret = HitvManager.getInstance().invoke(request, reply);
        int cnt = 0;
        ArrayList<HdmiCecDeviceInfo> info = new ArrayList<HdmiCecDeviceInfo>();

        // Each record is read in order: port int, logical address int, name string, vendor id int.
        // The loop repeats until no bytes remain, so two full records give a list of size 2 and
        // cnt 2.
        while (reply.dataAvail() != 0) {
            int HdmiDevPort = reply.readInt();
            int LogicAddr = reply.readInt();
            String strName = reply.readString();
            int DevVendID = reply.readInt();
            HdmiCecDeviceInfo temp = new HdmiCecDeviceInfo(HdmiDevPort,LogicAddr,strName,DevVendID);
            info.add(temp);
            // cnt++ indexes the record just appended, so the index and the list size advance
            // together.
            Log.i(TAG, "getDeviceList " + info.get(cnt++).toString());
        }

        Log.i(TAG, "getDeviceList, lenght:" + cnt + retStatu(ret));

        // Recycling happens only after the loop has consumed the reply.
        request.recycle();
        reply.recycle();
        return info;
    }

    @Override
    public int requestMenuStat(int logicAddr, boolean bMenuActived) {
        // Menu-active flag is sent as 1 or 0 with the logical address.
        int para2 = bMenuActived?1:0;
        int ret = HitvManager.getInstance().excuteCommandSet(20485,logicAddr,para2);
        Log.i(TAG, "requestMenuStat, logicAddr:"+logicAddr+", bMenuActived:"+bMenuActived + retStatu(ret));
        return ret;
    }

    @Override
    public int selectDevice(int logicAddr) {
        int ret = HitvManager.getInstance().excuteCommandSet(20486,logicAddr);
        Log.i(TAG, "selectDevice, logicAddr:"+logicAddr + retStatu(ret));
        return ret;
    }

    @Override
    public int setMenuLag(int menuLanguage) {
        int ret = HitvManager.getInstance().excuteCommandSet(20487,menuLanguage);
        Log.i(TAG, "setMenuLag, menuLanguage:"+menuLanguage + retStatu(ret));
        return ret;
    }

    @Override
    public int broadcastVendorID(int VendorID) {
        int ret = HitvManager.getInstance().excuteCommandSet(20488,VendorID);
        Log.i(TAG, "broadcastVendorID, VendorID:"+VendorID + retStatu(ret));
        return ret;
    }
 }
