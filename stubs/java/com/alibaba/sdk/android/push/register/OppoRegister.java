// Stand-in for the vendor channel registration of Alibaba Cloud Mobile Push (alicloud-android-third-push, not
// served): there is no vendor push service here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

public class OppoRegister {
    public static void register(android.content.Context context, String id, String secret) {
    }
}
