/*
 * Empty class with no fields; instances carry only their type.
 */
package com.weldenor.sdk.model;

public class VideoOutMode {
}
