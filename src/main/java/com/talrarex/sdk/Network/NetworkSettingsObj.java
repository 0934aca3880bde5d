/*
 * Implements NetworkSettings with public fields that each getter returns unchanged. Callers fill
 * the object by assigning the fields directly and read it through the interface. Nothing is
 * validated or defaulted: unset strings come back null, mUseDHCP false and the interface null.
 */
package com.talrarex.sdk.Network;

public class NetworkSettingsObj implements NetworkSettings {
    public NetworkInterfaceItem mNetworkInterfaceItem;
    public String mMacAddress;
    public boolean mUseDHCP;
    public String mIPAddress;
    public String mSubnetMask;
    /**
     * Unlike the other fields, DNS1 and DNS2 lack the m prefix; they are read the same way.
     */
    public String DNS1;
    public String DNS2;
    public String mGateWay;
    /**
     * A String, not a boolean, to match the return type of getUseProxy in the interface.
     */
    public String mUseProxy;
    public String mProxyURL;
    public String mProxyPort;

    @Override
    public NetworkInterfaceItem getInterface() {
        return mNetworkInterfaceItem;
    }

    @Override
    public String getInterfaceMacAddress() {
        return mMacAddress;
    }

    @Override
    public boolean getUseDHCP() {
        return mUseDHCP;
    }

    @Override
    public String getIPAddress() {
        return mIPAddress;
    }

    @Override
    public String getSubnetMask() {
        return mSubnetMask;
    }

    @Override
    public String getDNS1() {
        return DNS1;
    }

    @Override
    public String getDNS2() {
        return DNS2;
    }

    @Override
    public String getGateWay() {
        return mGateWay;
    }

    @Override
    public String getUseProxy() {
        return mUseProxy;
    }

    @Override
    public String getProxyURL() {
        return mProxyURL;
    }

    @Override
    public String getProxyPort() {
        return mProxyPort;
    }
}
