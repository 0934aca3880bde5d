/*
 * Five constants for the audio preset, including a USER entry.
 */
package xbh.platform.middleware.enums;

public enum EnumAudioPresetItem {
    STANDARD, MOVIE, MUSIC, NEWS, USER
}
