/*
 * Three power-loss behaviours: LAST_STATE, ON or OFF.
 */
package com.talrarex.sdk.System;

public enum SystemPowerLossItem {
    LAST_STATE, ON, OFF
}
