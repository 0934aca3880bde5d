/*
 * Hands photo selection to the hosting activity; render casts mContext to MyBaseActivity, so any
 * other context throws ClassCastException.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.MyBaseActivity;

/**
 * 从相册选择图片；上传结果由 ImageForJs 回传页面
 */
public class ActionPhotoSelect extends BaseAction {

    public ActionPhotoSelect(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        ((MyBaseActivity) mContext).chooseImage();
    }
}
