/*
 * Gets one location fix and sends it to the server, then stops itself. On each start it installs a
 * callback on the shared LocationHelper and asks for a location. On success it posts memberId,
 * spId, latitude, longitude and adCode to the APP_PICK_LOCATION address from the URL table.
 * Success and failure both end the service.
 */
package com.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.LocationHelper;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 定位服务：取一次当前位置，上报到 APP_PICK_LOCATION
 */
public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helper is shared, so this replaces any callback set before, including one from an
        // earlier start.
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // The raw user info map is used as strings; values are read through MapUtil by
                // key.
                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                Map<String, String> params = ObjectFactory.newHashMap();
                params.put("memberId", MapUtil.getString(userInfo, "memberId"));
                params.put("spId", MapUtil.getString(userInfo, "spId"));
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
                params.put("adCode", location.getAdCode());
                String url = MapUtil.getString(UrlData.getUrlData(), "APP_PICK_LOCATION");
                // The handler overrides nothing, so the reply is left to BaseHttpHandler's
                // defaults.
                OkHttpAnsy.getInstance(LocationService.this).doPost(url, params, new BaseHttpHandler() {
                });
                // The service stops right after the request is handed off, without waiting for the
                // reply.
                stopSelf();
            }

            @Override
            public void onLocationFailed(int code, String msg) {
                stopSelf();
            }
        });
        LocationHelper.getInstance().startLocation();
        // Not sticky: if the system kills the service, it is not restarted to try again.
        return START_NOT_STICKY;
    }
}
