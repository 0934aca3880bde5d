/*
 * Implements the empty SystemInformation interface with thirteen public String fields: a serial
 * number, several version strings and otherItems. Callers assign and read the fields directly, and
 * any left unset stay null.
 */
package com.talrarex.sdk.System;

public class SystemInformationObj implements SystemInformation {
    public String serialNumber;
    public String productVersion;
    public String panelVersion;
    public String androidVersion;
    public String mainCodeVersion;
    public String mcuVersion;
    public String touchVersion;
    public String scalerVersion;
    public String overlayVersion;
    public String otherItems;
    public String softwareVersion;
    public String systemVersion;
    public String firmwareVersion;
}
