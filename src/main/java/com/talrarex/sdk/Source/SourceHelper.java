/*
 * Wraps the input-source part of the same remote middleware service. It covers reading and
 * switching the active source, per-source details and names, power-on behaviour, HDMI output, and
 * picture position, clock and phase. The constructor obtains the service through ApiApplication
 * and stores it in a listener callback. Every remote method checks that handle and catches
 * RemoteException, printing the stack trace. Fallbacks differ by method: source getters return
 * ANDROID, other enum getters return null, int methods return 0, and boolean methods return false
 * except getAutoSourceSwitch, which returns true. Enums are converted by ordinal between the SDK's
 * enums and the service's Enum* types, so each pair must keep the same declaration order. Listener
 * registration skips the service handle and calls ApiApplication directly.
 */
package com.talrarex.sdk.Source;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.entity.EntitySourceInformation;
import xbh.platform.middleware.enums.EnumSourceItem;
import xbh.platform.middleware.enums.EnumSourcePCItem;
import xbh.platform.middleware.enums.EnumSourcePowerOnItem;
import xbh.platform.middleware.enums.EnumSourceUSBItem;

public class SourceHelper {

    /**
     * Null until onConnected runs; every remote method below reads it.
     */
    private IMiddleWareAidlInterface mSDKManager;

    public SourceHelper(Context context){
        ApiApplication.getApi(new ServiceConnectListener(){
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                mSDKManager = sdkManager;
            }
        });
    }

    /**
     * Returns SourceItem.ANDROID both when not connected and on RemoteException, so a caller
     * cannot tell those cases from a real ANDROID answer.
     */
    public SourceItem getAtiveSource() {
        try {
            if(mSDKManager != null){
                EnumSourceItem sourceItem = mSDKManager.getSourceAPI().getAtiveSource();
                // Maps by position: service ordinal 3 becomes SourceItem.values()[3], the fourth
                // constant. An ordinal larger than SourceItem allows throws
                // ArrayIndexOutOfBoundsException, which is not caught here.
                return SourceItem.values()[sourceItem.ordinal()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return SourceItem.ANDROID;
    }

    /**
     * Uses the same ANDROID fallback as getAtiveSource.
     */
    public SourceItem getPreviousSource() {
        try {
            if(mSDKManager != null){
                EnumSourceItem sourceItem = mSDKManager.getSourceAPI().getPreviousSource();
                return SourceItem.values()[sourceItem.ordinal()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return SourceItem.ANDROID;
    }

    /**
     * Converts the SDK enum to EnumSourceItem by ordinal before the remote query; false covers no
     * signal, not connected and RemoteException alike.
     */
    public boolean hasSourceSignal(SourceItem value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                result = mSDKManager.getSourceAPI().hasSourceSignal(sourceItem);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the service's answer, or false when not connected or on RemoteException. The value
     * must be non-null once connected, because its ordinal is read.
     */
    public boolean changeSource(SourceItem value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                result = mSDKManager.getSourceAPI().changeSource(sourceItem);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when not connected, when the service has no information for that source, or on
     * RemoteException. Otherwise it returns a new SourceInformationObj with name, resolution,
     * refresh rate, audio flag and colour depth.
     */
    public SourceInformation getSourceInformation(SourceItem value) {
        SourceInformationObj sourceInformationObj = null;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                EntitySourceInformation iSourceInfomation = mSDKManager.getSourceAPI().getSourceInformation(sourceItem);
                if(iSourceInfomation != null){
                    sourceInformationObj = new SourceInformationObj(iSourceInfomation.sourceName, iSourceInfomation.resolution, iSourceInfomation.refreshRate, iSourceInfomation.hasAudio, iSourceInfomation.colorDepth);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sourceInformationObj;
    }

    public boolean setSourceName(SourceItem value, String name) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                result = mSDKManager.getSourceAPI().setSourceName(sourceItem, name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The list is created inside the loop, only when the first item arrives. A null or an empty
     * reply both give null, never an empty list, while a two-item reply gives a two-element list
     * in the same order.
     */
    public List<SourceItem> getAvailableSourceList() {
        List<SourceItem> list = null;
        try {
            if(mSDKManager != null) {
                List<EnumSourceItem> hlist = mSDKManager.getSourceAPI().getAvailableSourceList();
                if(hlist != null){
                    for (int i = 0; i < hlist.size(); i++) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        SourceItem sourceItem = SourceItem.values()[hlist.get(i).ordinal()];
                        list.add(sourceItem);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the same rule as getAvailableSourceList: it returns null, not an empty list, when
     * the service reports nothing.
     */
    public List<SourceItem> getAvailableSignalSourceList() {
        List<SourceItem> list = null;
        try {
            if(mSDKManager != null) {
                List<EnumSourceItem> hlist = mSDKManager.getSourceAPI().getAvailableSignalSourceList();
                if(hlist != null){
                    for (int i = 0; i < hlist.size(); i++) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        SourceItem sourceItem = SourceItem.values()[hlist.get(i).ordinal()];
                        list.add(sourceItem);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike the list methods, the map is created as soon as the reply is non-null, so an empty
     * reply gives an empty map rather than null. Keys are new SourceInformationObj instances,
     * which do not override equals or hashCode. Two sources with identical details therefore
     * become two entries, and a lookup finds a value only with the exact key object returned here.
     */
    public Map<SourceInformation, Boolean> getAllSourceSignalList() {
        Map<SourceInformation, Boolean> sourceInformationList = null;
        try {
            if(mSDKManager != null) {
                List<EntitySourceInformation> hlist = mSDKManager.getSourceAPI().getAllSourceSignalList();
                if (hlist != null) {
                    if (sourceInformationList == null) {
                        sourceInformationList = new HashMap<>();
                    }
                    for (int i = 0; i < hlist.size(); i++) {
                        EntitySourceInformation iSourceInfomation = hlist.get(i);
                        SourceInformation sourceInformation = new SourceInformationObj(iSourceInfomation.sourceName, iSourceInfomation.resolution, iSourceInfomation.refreshRate, iSourceInfomation.hasAudio, iSourceInfomation.colorDepth);
                        Boolean signalState = iSourceInfomation.signalState;
                        sourceInformationList.put(sourceInformation, signalState);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sourceInformationList;
    }

    /**
     * Reads the same remote list as getAllSourceSignalList but stores the source name as the
     * value, so each value equals its key's getName(). An empty reply gives an empty map; a null
     * reply or no connection gives null.
     */
    public Map<SourceInformation, String> getAllSourceNameList() {
        Map<SourceInformation, String> sourceInformationList = null;
        try {
            if(mSDKManager != null) {
                List<EntitySourceInformation> hlist = mSDKManager.getSourceAPI().getAllSourceSignalList();
                if (hlist != null) {
                    if (sourceInformationList == null) {
                        sourceInformationList = new HashMap<>();
                    }
                    for (int i = 0; i < hlist.size(); i++) {
                        EntitySourceInformation iSourceInfomation = hlist.get(i);
                        SourceInformation sourceInformation = new SourceInformationObj(iSourceInfomation.sourceName, iSourceInfomation.resolution, iSourceInfomation.refreshRate, iSourceInfomation.hasAudio, iSourceInfomation.colorDepth);
                        String sourceName = iSourceInfomation.sourceName;
                        sourceInformationList.put(sourceInformation, sourceName);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sourceInformationList;
    }

    /**
     * Returns null rather than a default item when not connected or on RemoteException; the
     * service's item is mapped by ordinal into SourcePowerOnItem.
     */
    public SourcePowerOnItem getPowerOnnSourceState() {
        try {
            if(mSDKManager != null){
                EnumSourcePowerOnItem powerOnItem =  mSDKManager.getSourceAPI().getPowerOnnSourceState();
                SourcePowerOnItem sourcePowerOnItem = SourcePowerOnItem.values()[powerOnItem.ordinal()];
                return sourcePowerOnItem;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts SourcePowerOnItem to EnumSourcePowerOnItem by ordinal; returns false when not
     * connected or on RemoteException.
     */
    public boolean setPowerOnSourceState(SourcePowerOnItem value) {
        try {
            if(mSDKManager != null) {
                EnumSourcePowerOnItem powerOnItem = EnumSourcePowerOnItem.values()[value.ordinal()];
                boolean result = mSDKManager.getSourceAPI().setPowerOnSourceState(powerOnItem);
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the service is unavailable, unlike getAtiveSource, which falls back to
     * ANDROID.
     */
    public SourceItem getPowerOnChannel() {
        try {
            if(mSDKManager != null) {
                EnumSourceItem powerOnItem = mSDKManager.getSourceAPI().getPowerOnChannel();
                SourceItem sourceItem = SourceItem.values()[powerOnItem.ordinal()];
                return sourceItem;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same ordinal conversion and false fallback as changeSource.
     */
    public boolean setPowerOnChannel(SourceItem value) {
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                boolean result = mSDKManager.getSourceAPI().setPowerOnChannel(sourceItem);
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null as its fallback; the USB item is mapped by ordinal into SourceUSBItem.
     */
    public SourceUSBItem getUSBSource() {
        try {
            if(mSDKManager != null) {
                EnumSourceUSBItem usbItem = mSDKManager.getSourceAPI().getUSBSource();
                SourceUSBItem sourceUSBItem = SourceUSBItem.values()[usbItem.ordinal()];
                return sourceUSBItem;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts by ordinal to EnumSourceUSBItem and falls back to false.
     */
    public boolean setUSBSource(SourceUSBItem value) {
        try {
            if(mSDKManager != null) {
                EnumSourceUSBItem sourceItem = EnumSourceUSBItem.values()[value.ordinal()];
                boolean result = mSDKManager.getSourceAPI().setUSBSource(sourceItem);
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    //检测PC是否插入
    public SourcePCItem getPCState() {
        try {
            if(mSDKManager != null) {
                EnumSourcePCItem pcState = mSDKManager.getSourceAPI().getPCState();
                // Logs the raw service value before the ordinal mapping, so the log entry exists
                // even if that mapping throws.
                Log.d("sdk-source", "pcState = " + pcState);
                // Returns null as its fallback, like the other enum getters.
                SourcePCItem sourcePCItem = SourcePCItem.values()[pcState.ordinal()];
                return sourcePCItem;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 is both the fallback and a possible real value, so a 0 result does not prove the service
     * answered.
     */
    public int getNoSignalStandby() {
        try {
            if(mSDKManager != null) {
                int value = mSDKManager.getSourceAPI().getNoSignalStandby();
                return value;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes the int to the service unchanged, with no range check here.
     */
    public boolean setNoSignalStandby(int value) {
        try {
            if(mSDKManager != null) {
                boolean result = mSDKManager.getSourceAPI().setNoSignalStandby(value);
                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * disableInput and enableInput work the same way: convert by ordinal, return the service's
     * boolean, and return false when not connected or on RemoteException.
     */
    public boolean disableInput(SourceItem value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                result = mSDKManager.getSourceAPI().disableInput(sourceItem);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean enableInput(SourceItem value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[value.ordinal()];
                result = mSDKManager.getSourceAPI().enableInput(sourceItem);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does not use mSDKManager, so it can be called before the service connects. The return value
     * is always true, whatever ApiApplication does with the listener.
     */
    public boolean registerNotifyListener(SourceNotifyListener listener) {
        ApiApplication.registerSourceListener(listener);
        return true;
    }

    /**
     * Like registerNotifyListener, it always returns true.
     */
    public boolean unregisterNotifyListener(SourceNotifyListener listener) {
        ApiApplication.unregisterSourceListener(listener);
        return true;
    }

    /**
     * Sends the coordinates and size unchanged, together with the ordinal-converted source;
     * returns false when not connected or on RemoteException.
     */
    public boolean changeSourceAndSetWindow(SourceItem srcIdx,int x, int y, int w, int h){
        boolean res = false;
        try {
            if (mSDKManager != null) {
                EnumSourceItem sourceItem = EnumSourceItem.values()[srcIdx.ordinal()];
                res = mSDKManager.getSourceAPI().changeSourceAndSetWindow(sourceItem,x, y, w, h);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  res;
    }
    /**
     * Returns nothing, so the caller is not told when a missing connection or RemoteException
     * means nothing changed.
     */
    public void setAutoSourceSwitch(boolean auto){
        try {
            if (mSDKManager != null) {
                mSDKManager.getSourceAPI().setAutoSourceSwitch(auto);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to true, not false, when not connected or on RemoteException, so the fallback
     * reads as automatic switching turned on.
     */
    public boolean getAutoSourceSwitch(){
        try {
            if (mSDKManager != null) {
                return  mSDKManager.getSourceAPI().getAutoSourceSwitch();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the service's int code, or 0 when not connected or on RemoteException, and that
     * fallback may match a real code.
     */
    public int enableHdmiOut(boolean onoff) {
        int res = 0;
        try {
            if(mSDKManager != null) {
                res = mSDKManager.getSourceAPI().enableHdmiOut(onoff);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean isHdmiOutEnable(){
        boolean res = false;
        try {
            if(mSDKManager != null) {
                res = mSDKManager.getSourceAPI().isHdmiOutEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The HDMI-out format and picture adjustment methods from here on send ints unchanged and
     * return the service's int. Each returns 0 when not connected or on RemoteException.
     */
    public int setHdmiOutTimmingFormat(int format) {
        int res = 0;
        try {
            if(mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setHdmiOutTimmingFormat(format);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getHdmiOutTimmingFormat() {
        int res = 0;
        try {
            if(mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getHdmiOutTimmingFormat();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int autoAdjust() {
        int res = 0;
        try {
            if(mSDKManager != null) {
                res = mSDKManager.getSourceAPI().autoAdjust();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int setHPosition(int position) {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setHPosition(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getHPosition() {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getHPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int setVPosition(int position) {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setVPosition(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int getVPosition() {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getVPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int setClock(int clock) {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setClock(clock);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getClock() {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getClock();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int setPhase(int phase) {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setPhase(phase);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public int getPhase() {
        int res = 0;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getPhase();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns false when not connected or on RemoteException, as does setLastSourceState below.
     */
    public boolean getLastSourceState(){
        boolean res = false;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().getLastSourceState();
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setLastSourceState(boolean state) {
        boolean res = false;
        try {
            if (mSDKManager != null) {
                res = mSDKManager.getSourceAPI().setLastSourceState(state);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }}
