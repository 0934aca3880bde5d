/*
 * Four colour temperature choices: COOL, STANDARD, WARM and USER.
 */
package com.talrarex.sdk.Display;

public enum DisplayColorTempItem {
    COOL, STANDARD, WARM, USER
}
