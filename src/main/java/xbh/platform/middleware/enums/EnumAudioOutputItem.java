/*
 * Constants SPEAKER, LINE_OUT and BOTH for the audio output choice.
 */
package xbh.platform.middleware.enums;

public enum EnumAudioOutputItem {
    SPEAKER, LINE_OUT, BOTH
}
