package com.android.app.event.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.app.db.ContactsDB;
import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.custom.MyManager;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

public class ActionSession extends BaseAction {
    
    private boolean isShowShareButton = false;
    
	public ActionSession(String viewString, Context context) {
		super(viewString, context);
	}

	@Override
	public void render() {
		
		Map<String, Object> dataMap = UserInfoManager.getInstance().getUserInfo();
        String avatar = MapUtil.getString(dataMap, "avatar");
        String name = MapUtil.getString(dataMap, "name");
        String memberId = MapUtil.getString(dataMap, "memberId");
        String spId = MapUtil.getString(dataMap,"spId");
        
        // 查询用户最新信息
        String contactDetail = MapUtil.getString(ContactsDB.getInstance(mContext).getContactDetail(memberId),"contactDetail");

        // The contact detail is a JSON string. When it is present, it overrides the cached avatar
        // and name. Because dataMap is changed in place and then passed to resetUserInfo, the
        // stored user info is updated as well as this reply.
        if(!"".equals(contactDetail)) {
            Map<String, Object> contact = JSON.parseObject(contactDetail, Map.class);
            avatar = MapUtil.getString(contact,"avatar");
            name = MapUtil.getString(contact,"name");
            dataMap.put("name",name);
            dataMap.put("avatar",avatar);
            UserInfoManager.getInstance().resetUserInfo(mContext,dataMap);
        }

		// The token defaults to an empty string when no Access-Token preference is stored. The log
		// records only whether the token is empty, never its value.
		String accessToken = MyManager.getMyPreference().read("Access-Token", "");
		LogUtil.d("ActionSession", "render: accessToken empty "+" = "+"".equals(accessToken));
		Map<String, Object> returnMap = ObjectFactory.newHashMap();
		returnMap.put("avatar", avatar);
		returnMap.put("name", name);
		// The current time is in milliseconds since the epoch, sent as a string like the other
		// fields.
		returnMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		returnMap.put("token", accessToken);
		returnMap.put("memberId", memberId);
		returnMap.put("spId", spId);

        // This is true only when the package name contains the substring "301". It is put into the
        // map as a Boolean, unlike the string values beside it.
        isShowShareButton = mContext.getPackageName().contains("301");
        returnMap.put("isShowShareButton",isShowShareButton);
		
		LogUtil.d("ActionSession", "render: userssion "+" = "+returnMap.keySet());
		
		EventProcessor.getInstance().addAction("umsapp://data/msession", returnMap, mContext);
	}
}
