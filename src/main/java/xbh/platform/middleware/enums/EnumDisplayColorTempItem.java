/*
 * Four constants for the colour temperature, including a USER entry.
 */
package xbh.platform.middleware.enums;

public enum EnumDisplayColorTempItem {
    COOL, STANDARD, WARM, USER
}
