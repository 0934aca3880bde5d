/*
 * Seven constants naming the targets that updateSystem can upgrade.
 */
package xbh.platform.middleware.enums;

public enum EnumSystemUpgradeItem {
    MCU, TOUCH, SCALER, OVERLAYCHIP, ANDROID_OTA, ANDROID_FULL, USB_UPDATE
}
