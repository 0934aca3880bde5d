package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.custom.MyManager;

/**
 * 恢复默认设置（字体大小）
 */
public class ActionResetSetting extends BaseAction {

    public ActionResetSetting(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Only fontSize is reset, to a scale of 1.0. The page then gets the success payload.
        MyManager.getMyPreference().write("fontSize", 1.0F);
        EventProcessor.getInstance().addAction("umsapp://data/reset-setting", errMsg, mContext);
    }
}
