/*
 * Enters a corporation. It merges the protocol parameters into the current user info and posts
 * userId and corpId to the CORP_ENTER URL. On an errcode of "0" it merges the returned member
 * data, saves the info, and logs in to JMessage. It then starts locating and restarts HomeActivity
 * with menu_index 1.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;

import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 进入/切换企业：向服务端确认成员身份，保存用户信息后进入首页
 */
public class ActionEnterCorp extends BaseAction {

    /**
     * Shared by render and the response handler, which keeps adding to the same map.
     */
    private Map<String, String> userInfo;

    public ActionEnterCorp(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // Protocol parameters overwrite keys of the same name, so a corpId passed in wins over the
        // stored one.
        userInfo.putAll(protocolParam);
        Map<String, String> data = ObjectFactory.newHashMap();
        data.put("userId", MapUtil.getString(userInfo, "userId"));
        data.put("corpId", MapUtil.getString(userInfo, "corpId"));
        String url = MapUtil.getString(UrlData.getUrlData(), "CORP_ENTER");
        OkHttpAnsy.getInstance(mContext).doPost(url, data, enterCorpHandler);
    }

    /**
     * Built at construction, so it already exists when render posts; any errcode other than "0"
     * shows errmsg in a toast and stops there.
     */
    private BaseHttpHandler enterCorpHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            if (!"0".equals(MapUtil.getString(result, "errcode"))) {
                UIUtils.showToast(mContext, MapUtil.getString(result, "errmsg"));
                return;
            }
            Map<String, Object> member = MapUtil.getMap(result, "data");
            for (String key : member.keySet()) {
                // Values are stored as strings and overwrite earlier keys of the same name.
                userInfo.put(key, MapUtil.getString(member, key));
            }
            userInfo.put("check", "true");
            UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);

            // memberId is read after the merge, so the id returned by the server is the one used;
            // the login result is not checked.
            JMessageClient.login(MapUtil.getString(userInfo, "memberId"), "<IM_PASSWORD>", new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
            EventProcessor.getInstance().addAction("umsapp://action/start-locate", mContext);

            // 重新进入首页，清除原有页面
            Protocol.clearFragmentTag();
            Map<String, String> extras = ObjectFactory.newHashMap();
            extras.put("menu_index", "1");
            Intent intent = new Intent(mContext, HomeActivity.class);
            // CLEAR_TASK with NEW_TASK clears the current task before HomeActivity starts, and
            // finishing an Activity context removes the caller too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentUtil.setData(intent, extras);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    };
}
