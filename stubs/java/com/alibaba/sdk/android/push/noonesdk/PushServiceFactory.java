// Stand-in for Alibaba Cloud Mobile Push (com.aliyun.ams:alicloud-android-push, not served): a local push
// service with no push server. It gives the install a device id kept in SharedPreferences; no message ever
// arrives.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Unlike the real push SDK, nothing is sent to a server: register calls back at once on the
 * calling thread with a random hex id kept in SharedPreferences, and getDeviceId stays null until
 * then.
 */
public class PushServiceFactory {
    private static LocalPushService sService;

    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new LocalPushService(context.getApplicationContext());
        }
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    static class LocalPushService implements CloudPushService {
        private final SharedPreferences prefs;
        private String deviceId;

        LocalPushService(Context context) {
            prefs = context.getSharedPreferences("alicloud_push_standin", Context.MODE_PRIVATE);
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", deviceId).apply();
            }
            callback.onSuccess(deviceId);
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("-1", "not registered");
                return;
            }
            callback.onSuccess("on");
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
