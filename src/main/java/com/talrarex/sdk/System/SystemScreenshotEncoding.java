/*
 * Two screenshot image formats, PNG and JPEG, in that order.
 */
package com.talrarex.sdk.System;

public enum SystemScreenshotEncoding {
    PNG, JPEG
}
