// Stand-in for the vendor channel registration of Alibaba Cloud Mobile Push (alicloud-android-third-push, not
// served): records that the channel was registered; there is no vendor push service here.
package com.alibaba.sdk.android.push.register;

public class HuaWeiRegister {
    /** Vendor channels registered in this process. */
    public static final java.util.Set<String> REGISTERED = new java.util.HashSet<>();

    public static void register(android.app.Application application) {
        HuaWeiRegister.REGISTERED.add("HuaWei");
    }
}
