/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.talrarex.sdk.Timer;

public class TimerTask {
}
