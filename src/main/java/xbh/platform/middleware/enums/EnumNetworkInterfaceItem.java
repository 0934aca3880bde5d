/*
 * Constants ETHERNET and WIFI naming the network interface choice.
 */
package xbh.platform.middleware.enums;

public enum EnumNetworkInterfaceItem {
    ETHERNET, WIFI
}
