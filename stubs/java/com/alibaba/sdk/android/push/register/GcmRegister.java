// Stand-in for the vendor channel registration of Alibaba Cloud Mobile Push (alicloud-android-third-push, not
// served): records that the channel was registered; there is no vendor push service here.
package com.alibaba.sdk.android.push.register;

public class GcmRegister {
    public static void register(android.content.Context context, String id, String secret) {
        HuaWeiRegister.REGISTERED.add("Gcm");
    }
}
