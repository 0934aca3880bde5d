/*
 * At power-on, choose either the last source or a specified one.
 */
package com.talrarex.sdk.Source;

public enum SourcePowerOnItem {
    LAST_SOURCE, SPECIFIED_SOURCE
}
