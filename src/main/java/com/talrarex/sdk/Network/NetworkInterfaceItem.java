/*
 * Two interface kinds, ETHERNET and WIFI, returned by NetworkSettings.getInterface.
 */
package com.talrarex.sdk.Network;

public enum NetworkInterfaceItem {
    ETHERNET, WIFI
}
