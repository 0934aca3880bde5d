// Stand-in for Alibaba Cloud Mobile Push (com.aliyun.ams:alicloud-android-push, not served): the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    String getDeviceId();
}
