/*
 * Seven upgrade targets, MCU through USB_UPDATE, in declared order.
 */
package com.talrarex.sdk.System;

public enum SystemUpgradeItem {
    MCU, TOUCH, SCALER, OVERLAYCHIP, ANDROID_OTA, ANDROID_FULL, USB_UPDATE
}
