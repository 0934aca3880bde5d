/*
 * Five constants for the RS232 event kinds, POWER through KEY.
 */
package xbh.platform.middleware.enums;

public enum EnumSystemRS232Item {
    POWER, VOLUME, MUTE, SOURCE, KEY
}
