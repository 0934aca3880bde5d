/*
 * Eight constants for the input sources, ANDROID through OPS.
 */
package xbh.platform.middleware.enums;

public enum EnumSourceItem {
    ANDROID, HDMI1, HDMI2, HDMI3, DP, VGA, TYPEC, OPS
}
