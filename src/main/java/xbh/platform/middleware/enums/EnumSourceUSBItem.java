/*
 * Constants ANDROID and OPS for the USB source choice.
 */
package xbh.platform.middleware.enums;

public enum EnumSourceUSBItem {
    ANDROID, OPS
}
