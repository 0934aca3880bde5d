/*
 * One RS232 event: an item kind plus four payload fields of different types.
 */
package com.talrarex.sdk.System;

public class SystemRS232Event {
    public SystemRS232Item systemRS232Item;
    public String StringPayload;
    public int IntPayload;
    public float FloatPayload;
    public boolean BooleanPayload;
}
