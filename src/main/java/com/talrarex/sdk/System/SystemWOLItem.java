/*
 * OFF and ON states for WOL, with OFF declared first.
 */
package com.talrarex.sdk.System;

public enum SystemWOLItem {
    OFF, ON
}
