/*
 * Read-only view of one interface's network configuration. Every value except the interface kind
 * and the DHCP flag is returned as a String.
 */
package com.talrarex.sdk.Network;

public interface NetworkSettings {
    NetworkInterfaceItem getInterface();

    String getInterfaceMacAddress();

    boolean getUseDHCP();

    String getIPAddress();

    String getSubnetMask();

    String getDNS1();

    String getDNS2();

    String getGateWay();

    String getUseProxy();

    String getProxyURL();

    String getProxyPort();
}
