/*
 * Vendor push channels; AliPush registers only the first four.
 */
package com.weldenor.browser.push.entity;

public enum PushPhoneType {

    HUAWEI,
    XIAOMI,
    OPPO,
    GCM,
    VIVO,
    MEIZU
}
