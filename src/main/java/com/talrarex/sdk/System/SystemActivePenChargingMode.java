/*
 * Two charging modes for the active pen: ON or STANDBY.
 */
package com.talrarex.sdk.System;

public enum SystemActivePenChargingMode {
    ON, STANDBY
}
