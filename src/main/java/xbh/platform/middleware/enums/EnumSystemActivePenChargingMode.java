/*
 * Constants ON and STANDBY for the active pen charging mode.
 */
package xbh.platform.middleware.enums;

public enum EnumSystemActivePenChargingMode {
    ON, STANDBY
}
