/*
 * Five RS232 event kinds, POWER through KEY, in declared order.
 */
package com.talrarex.sdk.System;

public enum SystemRS232Item {
    POWER, VOLUME, MUTE, SOURCE, KEY
}
