/*
 * Stand-in for the Alipay SDK's EnvUtils (not served): the stand-in PayTask has one environment only.
 */
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { ONLINE, SANDBOX }

    public static void setEnv(EnvEnum e) {
    }
}
