/*
 * Four public String fields for one error, with the timestamp held as text.
 */
package com.talrarex.sdk.System;

public class SystemErrorEvent {
    public String errorCode;
    public String errorDescription;
    public String errorTimeStamp;
    public String errorStackTrace;
}
