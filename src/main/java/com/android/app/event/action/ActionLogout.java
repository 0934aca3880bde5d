/*
 * Logs the user out. render first runs local cleanup, then tells the server. Cleanup resets the
 * stored user info, clears the cache and contact databases and stops the alert and location
 * services. It also clears the push alias, logs out of IM, posts push status N for the user, stops
 * push, resets the login flag, opens the login view and finishes the current activity. logoutAuth
 * then posts the member id to the USER_LOGOUT url.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.android.app.db.ContactsDB;
import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.AlertService;
import com.android.app.service.LocationService;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登录
 */
public class ActionLogout extends BaseAction {

    public ActionLogout(String actionString, Context context) {
        super(actionString, context);
    }

    /**
     * 输出数据
     */
    @Override
    public void render() {
        //1,释放用户配置信息
        //2,用户退出通知服务端

        logoutConfig();
        // Runs after logoutConfig has reset the user info and finished the activity, so the member
        // id it sends is whatever UserInfoManager returns after that reset.
        logoutAuth();

    }

    /**
     * 通知服务器，用户退出
     */
    private void logoutAuth() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();

        Map<String, String> data = new HashMap<>();
        data.put("memberId", MapUtil.getString(userInfo, "memberId"));

        String urlData = MapUtil.getString(UrlData.getUrlData(), "USER_LOGOUT");
        OkHttpAnsy.getInstance(mContext).doPost(urlData, data, logoutHandler);

    }

    /**
     * 用户退出配置
     */
    private void logoutConfig() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        // userId is read before the reset so it can still be passed to updateJpushStatus below.
        String userId = MapUtil.getString(userInfo, "userId");

        // Changes the current map in place and then hands that same map to resetUserInfo.
        userInfo.put("check", "false");
        //清除 用户登录后企业信息和用户信息
        UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
        // 清除软件升级配置
        MyManager.getMyPreference().write("softUpgrade", true);
        MyDataBase.getInstance(mContext).clearMyDataBase();// 清除数据库中的缓存表
        ContactsDB.getInstance(mContext).clearContactDb();// 清除数据库中的联系表
        // 停止定位服务、停止查询服务
        Intent intent = new Intent(mContext, AlertService.class);
        mContext.stopService(intent);

        Intent locationIntent = new Intent(mContext, LocationService.class);
        mContext.stopService(locationIntent);


        //清除推送别名并退出IM
        JPushInterface.setAlias(mContext, 0, "");
        JMessageClient.logout();

        updateJpushStatus(userId);

        //stopPush
        JPushInterface.stopPush(mContext);

        //saveLoginFlag
        saveLoginFlag();

        EventProcessor.getInstance().addAction("umsapp://view/login", mContext);

        ((MyBaseActivity) mContext).finish();
    }

    /**
     * Callback for the push-status post; its handleMessage is empty, so the reply is dropped.
     */
    private HttpHandler updateJpushHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private void updateJpushStatus(String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("status", "N");
        // The product id is read from the assets config through the application object, not
        // through mContext.
        data.put("productId", AssetsConfigHelper.getInstance(MainApp.getApp()).getProductId());
        data.put("userId", userId);
        // Sends status N with the product and user ids to the CHAT_MESSAGE_JPUSH_STATUS url,
        // before stopPush below halts push.
        String urlData = MapUtil.getString(UrlData.getUrlData(), "CHAT_MESSAGE_JPUSH_STATUS");
        OkHttpAnsy.getInstance(mContext).doPost(urlData, data, updateJpushHandler);
    }

    /**
     * 用户退出请求回调
     */
    private BaseHttpHandler logoutHandler = new BaseHttpHandler(mContext, "正在登出") {

        @Override
        public void onMessageHandle(Message msg) {

        }
    };

    //退出重置
    private void saveLoginFlag() {
        // Writes false to loginFlag in preferences, after push has been stopped and before the
        // login view is opened.
        MyManager.getMyPreference().write("loginFlag", false);
    }
}
