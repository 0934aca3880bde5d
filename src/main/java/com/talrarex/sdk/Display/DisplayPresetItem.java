/*
 * Four display presets: STANDARD, VIVID, SOFT and USER, in that order.
 */
package com.talrarex.sdk.Display;

public enum DisplayPresetItem {
    STANDARD, VIVID, SOFT, USER
}
