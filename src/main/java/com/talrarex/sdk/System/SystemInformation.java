/*
 * Empty marker interface; SystemInformationObj implements it and carries the data.
 */
package com.talrarex.sdk.System;

public interface SystemInformation {
}
