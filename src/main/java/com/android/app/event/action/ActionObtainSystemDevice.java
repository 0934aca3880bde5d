/*
 * Replies to a system-device request with the device model, brand and OS version. The reply goes
 * straight to the page through the hosting activity's requestTOJs, not through the event
 * processor.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取系统设备型号
 */
public class ActionObtainSystemDevice extends BaseAction {

    public ActionObtainSystemDevice(String actionString, Context context) {
        super(actionString, context);
    }

    /**
    * 输出数据
    */
    @Override
    public void render() {
        // 设备型号
        Map<String, Object> data = new HashMap<>();
        data.put("model", DeviceUtil.getDeviceModel());
        data.put("brand", DeviceUtil.getDeviceBrand());
        data.put("os_version", DeviceUtil.getDeviceVersion());
        ((MyBaseActivity) mContext).requestTOJs("umsapp://data/system-device", data);
    }
}
