/*
 * Constants EARPHONE and LINE_OUT for the audio line-out choice.
 */
package xbh.platform.middleware.enums;

public enum EnumAudioLineOutItem {
    EARPHONE, LINE_OUT
}
