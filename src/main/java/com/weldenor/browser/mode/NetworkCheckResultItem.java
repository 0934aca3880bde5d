/*
 * One network check: result code, measured values, error text and raw data.
 */
package com.weldenor.browser.mode;

public class NetworkCheckResultItem {
    public int result;
    public double bandwidth;
    public double jitter;
    public double loss;
    public double delay;
    public String errMsg;
    public String rawData;
}
