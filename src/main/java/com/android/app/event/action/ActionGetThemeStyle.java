/*
 * Turns the header colour in the theme config into a packed ARGB value and replies on
 * get-theme-style with the background image, a hex string and the four channels.
 */
package com.android.app.event.action;

import android.content.Context;
import android.graphics.Color;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 获取主题配置（标题栏颜色、背景图，取自主题配置的 header）
 */
public class ActionGetThemeStyle extends BaseAction {

    public ActionGetThemeStyle(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> header = MapUtil.getMap(UrlData.getConfigData(), "header");
        Map<String, Object> bgColor = MapUtil.getMap(header, "bgColor");
        // Alpha is stored as a fraction: an a of 0.5 gives (int) 127.5 = 127.
        int color = Color.argb((int) (MapUtil.getDouble(bgColor, "a") * 255),
                MapUtil.getInt(bgColor, "r"), MapUtil.getInt(bgColor, "g"), MapUtil.getInt(bgColor, "b"));
        errMsg.put("bgImage", MapUtil.getString(header, "bgImage"));
        // The mask drops alpha, so r 255, g 128, b 0 gives "#FF8000" whatever a is.
        errMsg.put("bgColor", String.format("#%06X", color & 0xFFFFFF));
        errMsg.put("r", Color.red(color));
        errMsg.put("g", Color.green(color));
        errMsg.put("b", Color.blue(color));
        errMsg.put("a", Color.alpha(color));
        EventProcessor.getInstance().addAction("umsapp://data/get-theme-style", errMsg, mContext);
    }
}
