/*
 * Answers a get-user-info request. It takes the member id, sp id, name and avatar from
 * UserInfoManager's map, adds the access token kept in preferences, and posts all five in one map
 * to the event processor under the get-user-info address.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.custom.MyManager;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 获取用户信息
 */
public class ActionGetUserInfo extends BaseAction {

    public ActionGetUserInfo(String actionString, Context context) {
        super(actionString, context);
    }

    /**
    * 输出数据
    */
    @Override
    public void render() {

        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo, "spId");
        // The token comes from preferences, not from the user-info map, and is an empty string
        // when no Access-Token has been written.
        String token = MyManager.getMyPreference().read("Access-Token","");
        String userName = MapUtil.getString(userInfo,"name");

        String headImg = MapUtil.getString(userInfo, "avatar");

        // The reply uses these map keys, not the local variable names; for example, headImg is
        // sent under avatar.
        Map<String, Object> jsData = ObjectFactory.newHashMap();
        jsData.put("memberId", memberId);
        jsData.put("spId", spId);
        jsData.put("token", token);
        jsData.put("name", userName);
        jsData.put("avatar", headImg);

        EventProcessor.getInstance().addAction("umsapp://data/get-user-info", jsData, mContext);

    }

}
