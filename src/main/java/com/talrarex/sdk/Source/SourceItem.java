/*
 * Eight selectable inputs, ANDROID through OPS, in declared order.
 */
package com.talrarex.sdk.Source;

public enum SourceItem {
    ANDROID, HDMI1, HDMI2, HDMI3, DP, VGA, TYPEC, OPS
}
