/*
 * Constants LAST_STATE, ON and OFF for the power-loss behaviour.
 */
package xbh.platform.middleware.enums;

public enum EnumSystemPowerLossItem {
    LAST_STATE, ON, OFF
}
