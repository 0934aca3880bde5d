/*
 * Asks ApiApplication for the middleware interface at construction and stores it in mSDKManager
 * when the connect callback fires. Every task operation answers with a fixed result without using
 * that field: false for add, update and delete, and null for lookups.
 */
package com.talrarex.sdk.Timer;

import android.content.Context;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import java.util.List;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public class TimerHelper {
    private IMiddleWareAidlInterface mSDKManager;

    /**
     * onConnected runs inside getApi when the interface is already known, otherwise only after the
     * service bind completes, so mSDKManager may still be null when this returns.
     */
    public TimerHelper(Context context) {
        ApiApplication.getApi(new ServiceConnectListener() {
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                mSDKManager = sdkManager;
            }
        });
    }

    public boolean addTask(TimerTask value) {
        return false;
    }

    public boolean updateTask(TimerTask value) {
        return false;
    }

    public boolean deleteAllTasks() {
        return false;

    }

    public boolean deleteTaskById(int value) {
        return false;
    }

    public TimerTask getTaskById(int value) {
        return null;
    }

    public List<TimerTask> getTasksByGroupId(int value) {
        return null;
    }

    public List<TimerTask> getAllTinmerTasks() {
        return null;

    }
}
