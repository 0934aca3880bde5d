/*
 * OFF and ON states, with OFF declared first as ordinal zero.
 */
package com.talrarex.sdk.Source;

public enum SourcePCItem {
    OFF, ON
}
