/*
 * Opens HomeActivity and passes the index param under the key menu_index to choose a bottom menu
 * entry; the value is passed on as a string, unparsed.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.HomeActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 选中首页底部菜单，参数 index
 */
public class ActionSelectBottomMenu extends BaseAction {

    public ActionSelectBottomMenu(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> map = new HashMap<>();
        map.put("menu_index", MapUtil.getString(protocolParam, "index"));
        IntentUtil.startActivity(mContext, HomeActivity.class, map);
    }
}
