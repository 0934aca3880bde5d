/*
 * Opens the image preview screen and passes the urls and index params through unchanged as
 * strings, so the urls JSON array text is left for ImagePreviewActivity to read.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.ImagePreviewActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 预览多张图片，参数 urls（JSON 数组）、index
 */
public class ActionPreviewImages extends BaseAction {

    public ActionPreviewImages(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> map = new HashMap<>();
        // urls stays as the raw JSON array text; no parsing happens here.
        map.put("urls", MapUtil.getString(protocolParam, "urls"));
        map.put("index", MapUtil.getString(protocolParam, "index"));
        IntentUtil.startActivity(mContext, ImagePreviewActivity.class, map);
    }
}
