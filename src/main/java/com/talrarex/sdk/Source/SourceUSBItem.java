/*
 * Two USB targets, ANDROID and OPS, declared in that order.
 */
package com.talrarex.sdk.Source;

public enum SourceUSBItem {
    ANDROID, OPS
}
