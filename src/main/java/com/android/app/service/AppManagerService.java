/*
 * Runs an Android service that can be both started and bound. Binding hands out one empty binder,
 * and each start request is logged and answered with START_NOT_STICKY; a null start intent also
 * stops the service.
 */
package com.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.util.LogUtil;

public class AppManagerService extends Service {

    private static final String TAG = "AppManagerService";

    public static final String ACTION_ADD_APP = "com.appstore.action_add_app";
    public static final String ACTION_REMOVE_APP = "com.appstore.action_remove_app";
    public static final String PACKAGE_NAME = "packageName";

    /**
     * One instance is created per service object and returned to every client that binds.
     */
    private IBinder mServiceBinder = new ServiceBinder();

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate()");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "intent = " + intent + ",flags = " + flags + ",startId = " + startId);
        super.onStartCommand(intent, flags, startId);
        return processAction(intent);
    }

    // MARK: - 内部方法
    private int processAction(Intent intent) {
        // A null intent stops the service.
        if (intent == null) {
            stopSelf();
        }
        // The system will not recreate it after it is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class ServiceBinder extends Binder {
    }
}
