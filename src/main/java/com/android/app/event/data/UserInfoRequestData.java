package com.android.app.event.data;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.app.db.ContactsDB;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 获取用户信息数据渲染
 */
public class UserInfoRequestData extends BaseData {

    private static final String TAG = "UserInfoRequestData";

    public UserInfoRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    @Override
    public void render() {
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        // 获取本地用户信息数据
        String contactDetail = MapUtil.getString(ContactsDB.getInstance(mContext).getContactDetail(memberId), "contactDetail");
        // When the stored detail string is empty, no event is posted.
        if(!"".equals(contactDetail)) {
            // The stored string is JSON, parsed into a map so the event carries the same map type
            // the server handler posts.
            Map<String, Object> localMap = JSON.parseObject(contactDetail, Map.class);
            EventProcessor.getInstance().addAction( "umsapp://data/user-info", localMap, mContext); //事件驱动
        }
    }

    private BaseHttpHandler userInfoHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // Only the nested "data" object is forwarded; errcode is not checked here, so the
            // listener receives whatever "data" holds.
            Map<String, Object> data = MapUtil.getMap(map, "data");
            Log.d(TAG, "onMessageHandle: map = " + data);
            EventProcessor.getInstance().addAction("umsapp://data/user-info", data, mContext); //事件驱动
        }
        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    private void requestUserInfo(){
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo,"spId");
        // isolationId comes from the app's assets configuration, not from the user info map.
        String isolationId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        // URL read from the shared UrlData map under the key USER_INFO.
        String urlGetUserInfo = MapUtil.getString(UrlData.getUrlData(), "USER_INFO");

        Map<String, String> reqParams = ObjectFactory.newHashMap();
        reqParams.put("memberId", memberId);
        reqParams.put("spId", spId);
        reqParams.put("isolationId", isolationId);
        OkHttpAnsy.getInstance(mContext).doPost(urlGetUserInfo, reqParams, userInfoHandler);
    }

}
