/*
 * Five audio preset constants, STANDARD through USER, in declared order.
 */
package com.talrarex.sdk.Audio;

public enum AudioPresetItem {
    STANDARD, MOVIE, MUSIC, NEWS, USER
}
