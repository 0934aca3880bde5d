/*
 * Constants LAST_SOURCE and SPECIFIED_SOURCE for the power-on source choice.
 */
package xbh.platform.middleware.enums;

public enum EnumSourcePowerOnItem {
    LAST_SOURCE, SPECIFIED_SOURCE
}
