/*
 * Five constants for the touch items, one of them ALL.
 */
package xbh.platform.middleware.enums;

public enum EnumSystemTouchItem {
    ACTIVE_PEN, ALL, EMR_PEN, IR, PC
}
