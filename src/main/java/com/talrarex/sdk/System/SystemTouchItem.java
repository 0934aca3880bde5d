/*
 * Five touch input choices, ACTIVE_PEN to PC, including ALL.
 */
package com.talrarex.sdk.System;

public enum SystemTouchItem {
    ACTIVE_PEN, ALL, EMR_PEN, IR, PC
}
