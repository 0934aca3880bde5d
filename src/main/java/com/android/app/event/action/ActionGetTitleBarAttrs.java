/*
 * Answers a page's request for title-bar sizes. It reads the platform status-bar height in pixels,
 * converts it to dp, and posts it to the event processor under the get-title-bar-attrs address,
 * together with a fixed title-bar height of 44 and title text size of 18.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.custom.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取标题栏属性
 */
public class ActionGetTitleBarAttrs extends BaseAction {

    public ActionGetTitleBarAttrs(String actionString, Context context) {
        super(actionString, context);
    }

    /**
    * 输出数据
    */
    @Override
    public void render() {
        //标题栏高度
        DensityUtil.dp2px(mContext, 44f);
        //标题字体大小
        DensityUtil.sp2px(mContext, 18f);

        // 状态栏高度
        int statusBarHeight = getStatusBarHeight(mContext);

        //统一单位为dp
        int titleBarHeight = 44;
        int titleTextSize = 18;
        // The status bar is converted so that all three values use dp. The int cast truncates, so
        // 24.6 dp is sent as 24.
        statusBarHeight = (int) DensityUtil.px2dp(mContext,statusBarHeight);

        Map<String, Object> jsData = new HashMap<>();
        jsData.put("titleBarHeight", titleBarHeight);
        jsData.put("titleTextSize", titleTextSize);
        jsData.put("statusBarHeight", statusBarHeight);

        EventProcessor.getInstance().addAction("umsapp://data/get-title-bar-attrs", jsData, mContext);
    }

    private int getStatusBarHeight(Context context) {

        int result = 0;
        // Looks up the platform's own status_bar_height dimension. getIdentifier returns 0 when
        // the resource is absent, so the result stays 0 and the reported height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
