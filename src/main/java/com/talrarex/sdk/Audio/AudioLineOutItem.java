/*
 * Two line-out targets, EARPHONE and LINE_OUT, declared in that order.
 */
package com.talrarex.sdk.Audio;

public enum AudioLineOutItem {
    EARPHONE, LINE_OUT
}
