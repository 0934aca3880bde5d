/*
 * Turns the page configuration into a map and posts this action on the default EventBus, where a
 * subscriber reads it through getconfigData.
 */
package com.android.app.event.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面配置（标题栏、右上角按钮），通过 EventBus 交给 MyWebViewActivity / MyWebViewFragment
 */
public class ActionViewSetting extends BaseAction {

    private Map<String, Object> configData;

    /**
     * object may be a map, JSON text or null; null or empty text gives an empty map.
     */
    public ActionViewSetting(String actionString, Object object, Context context) {
        super(actionString, context);
        if (object instanceof Map) {
            configData = (Map<String, Object>) object;
        } else if (object != null && !"".equals(String.valueOf(object))) {
            configData = JSON.parseObject(String.valueOf(object), Map.class);
        } else {
            configData = new HashMap<>();
        }
        // a page link carries the style as JSON text
        if (configData.get("style") instanceof String && !"".equals(configData.get("style"))) {
            configData.put("style", JSON.parseObject((String) configData.get("style"), Map.class));
        }
    }

    public Map<String, Object> getconfigData() {
        return configData;
    }

    @Override
    public void render() {
        EventBus.getDefault().post(this);
    }
}
