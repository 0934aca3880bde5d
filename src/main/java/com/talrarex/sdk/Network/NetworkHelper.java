/*
 * Wraps the network part of a remote middleware service, translating between the SDK's network
 * types and the service's entity and enum types. The constructor asks ApiApplication for the
 * service and stores the handle when its listener fires. Every method checks that handle first and
 * uses a fallback (false, null or doing nothing) while it is null. Most methods also catch
 * RemoteException, print it and return the same fallback, so a caller sees a failed call and an
 * unconnected helper the same way. Enums cross the boundary by ordinal, so each paired enum must
 * declare its constants in the same order.
 */
package com.talrarex.sdk.Network;

import android.content.Context;
import android.os.RemoteException;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import java.util.List;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.entity.EntityNetworkSettings;
import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;

public class NetworkHelper {
    /**
     * Null until the ApiApplication listener delivers the service; each method reads it on every
     * call.
     */
    private IMiddleWareAidlInterface mSDKManager;

    public NetworkHelper(Context context){
        // The field is written only from onConnected, so calls made before that callback runs take
        // the not-connected fallback path.
        ApiApplication.getApi(new ServiceConnectListener(){
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                mSDKManager = sdkManager;
            }
        });
    }

    /**
     * Returns null when there is no service yet, when the service returns no entity, or when the
     * remote call throws RemoteException; otherwise it copies each field into a new
     * NetworkSettingsObj.
     */
    public NetworkSettings getNetworkDetails() {
        NetworkSettingsObj mNetworkSettingsObj = null;
        try {
            if(mSDKManager != null) {
                EntityNetworkSettings mINetworkSettings = mSDKManager.getNetworkAPI().getNetworkDetails();
                if (mINetworkSettings != null) {
                    mNetworkSettingsObj = new NetworkSettingsObj();

                    // Maps by position: if the service reports the constant at ordinal 1,
                    // values()[1] picks the second constant of NetworkInterfaceItem. An ordinal
                    // past the end of that enum throws ArrayIndexOutOfBoundsException, which the
                    // RemoteException catch does not handle.
                    int interfaceType = mINetworkSettings.mNetworkInterfaceItem.ordinal();
                    mNetworkSettingsObj.mNetworkInterfaceItem = NetworkInterfaceItem.values()[interfaceType];
                    mNetworkSettingsObj.mMacAddress = mINetworkSettings.mMacAddress;
                    mNetworkSettingsObj.mUseDHCP = mINetworkSettings.mUseDHCP;
                    mNetworkSettingsObj.mIPAddress = mINetworkSettings.mIPAddress;
                    mNetworkSettingsObj.mSubnetMask = mINetworkSettings.mSubnetMask;
                    mNetworkSettingsObj.DNS1 = mINetworkSettings.DNS1;
                    mNetworkSettingsObj.DNS2 = mINetworkSettings.DNS2;
                    mNetworkSettingsObj.mGateWay = mINetworkSettings.mGateWay;
                    mNetworkSettingsObj.mUseProxy = mINetworkSettings.mUseProxy;
                    mNetworkSettingsObj.mProxyURL = mINetworkSettings.mProxyURL;
                    mNetworkSettingsObj.mProxyPort = mINetworkSettings.mProxyPort;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mNetworkSettingsObj;
    }

    /**
     * Builds a new EntityNetworkSettings from the getters and sends it in one remote call. The
     * result is false when not connected or on RemoteException, otherwise the service's answer;
     * value must be non-null once connected.
     */
    public boolean setNetworkSettings(NetworkSettings value){
        boolean result = false;
        try {
            if(mSDKManager != null) {
                EntityNetworkSettings entityNetworkSettings = new EntityNetworkSettings();
                int networkItem = value.getInterface().ordinal();
                entityNetworkSettings.mNetworkInterfaceItem = EnumNetworkInterfaceItem.values()[networkItem];
                entityNetworkSettings.mMacAddress = value.getInterfaceMacAddress();
                entityNetworkSettings.mUseDHCP = value.getUseDHCP();
                entityNetworkSettings.mIPAddress = value.getIPAddress();
                entityNetworkSettings.mSubnetMask = value.getSubnetMask();
                entityNetworkSettings.DNS1 = value.getDNS1();
                entityNetworkSettings.DNS2 = value.getDNS2();
                entityNetworkSettings.mGateWay = value.getGateWay();
                entityNetworkSettings.mUseProxy = value.getUseProxy();
                entityNetworkSettings.mProxyURL = value.getProxyURL();
                entityNetworkSettings.mProxyPort = value.getProxyPort();

                result = mSDKManager.getNetworkAPI().setNetworkSettings(entityNetworkSettings);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The interface-state getters and setters below all return false when not connected or on
     * RemoteException, so false cannot tell "off" from "unknown".
     */
    public boolean getWiFiInterfaceState() {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                result = mSDKManager.getNetworkAPI().getWiFiInterfaceState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setWiFiInterfaceState(boolean value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                result = mSDKManager.getNetworkAPI().setWiFiInterfaceState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasWiFiModule() {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                result = mSDKManager.getNetworkAPI().hasWiFiModule();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getEthernetInterfaceState() {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                result = mSDKManager.getNetworkAPI().getEthernetInterfaceState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean setEthernetInterfaceState(boolean value) {
        boolean result = false;
        try {
            if(mSDKManager != null) {
                result = mSDKManager.getNetworkAPI().setEthernetInterfaceState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when not connected or on RemoteException; the interface enum is converted by
     * ordinal, as in getNetworkDetails.
     */
    public String getMacAddress(NetworkInterfaceItem networkInterfaceItem) {
        String result = null;
        try {
            if(mSDKManager != null) {
                int interfaceType = networkInterfaceItem.ordinal();
                result = mSDKManager.getNetworkAPI().getMacAddress(EnumNetworkInterfaceItem.values()[interfaceType]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Unlike the other methods, this one passes RemoteException on to the caller. When not
     * connected it does nothing and reports nothing.
     */
    public void setGlobalProxy(String ip, int port, List<String> exclList) throws RemoteException {
        if(mSDKManager != null) {
            mSDKManager.getNetworkAPI().setGlobalProxy(ip, port, exclList);
        }
    }

    /**
     * Follows the same rules as setGlobalProxy: it silently does nothing without the service and
     * passes RemoteException on otherwise.
     */
    public void closeGlobalProxy() throws RemoteException {
        if(mSDKManager != null) {
            mSDKManager.getNetworkAPI().closeGlobalProxy();
        }
    }
}
