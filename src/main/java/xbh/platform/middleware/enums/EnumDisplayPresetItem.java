/*
 * Four constants for the display preset, including a USER entry.
 */
package xbh.platform.middleware.enums;

public enum EnumDisplayPresetItem {
    STANDARD, VIVID, SOFT, USER
}
