/*
 * Constants OFF and ON for the PC source setting.
 */
package xbh.platform.middleware.enums;

public enum EnumSourcePCItem {
    OFF, ON
}
