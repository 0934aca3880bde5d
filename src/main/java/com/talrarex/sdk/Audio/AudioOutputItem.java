/*
 * Audio output choice: SPEAKER, LINE_OUT, or BOTH at once.
 */
package com.talrarex.sdk.Audio;

public enum AudioOutputItem {
    SPEAKER, LINE_OUT, BOTH
}
