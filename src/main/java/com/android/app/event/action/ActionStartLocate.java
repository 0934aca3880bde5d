/*
 * Starts LocationService with an explicit intent from mContext; no params are read and nothing is
 * reported back to the page.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.android.app.service.LocationService;

/**
 * 开始定位：启动定位服务，把位置上报服务端
 */
public class ActionStartLocate extends BaseAction {

    public ActionStartLocate(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        mContext.startService(new Intent(mContext, LocationService.class));
    }
}
