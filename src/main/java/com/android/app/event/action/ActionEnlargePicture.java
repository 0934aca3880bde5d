/*
 * Opens ShowChatPictureActivity for the url parameter, passing it through IntentUtil both under
 * "url" and as the only item of "imageList".
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.ShowChatPictureActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 放大图片，参数 url
 */
public class ActionEnlargePicture extends BaseAction {

    public ActionEnlargePicture(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String url = MapUtil.getString(protocolParam, "url");
        List<String> imageList = new ArrayList<>();
        // The list is built from just this url, so imageList and url always agree.
        imageList.add(url);
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("imageList", imageList);
        IntentUtil.startActivity(mContext, ShowChatPictureActivity.class, map);
    }
}
