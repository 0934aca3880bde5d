package com.android.app.event.action;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.android.app.event.EventProcessor;
import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 获取主题配置（标题栏颜色）
 */
public class ActionGetThemeStyle extends BaseAction {

    public ActionGetThemeStyle(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        int color = ContextCompat.getColor(mContext, R.color.core_title_bg);
        errMsg.put("bgColor", String.format("#%06X", color & 0xFFFFFF));
        errMsg.put("r", Color.red(color));
        errMsg.put("g", Color.green(color));
        errMsg.put("b", Color.blue(color));
        errMsg.put("a", Color.alpha(color));
        EventProcessor.getInstance().addAction("umsapp://data/get-theme-style", errMsg, mContext);
    }
}
