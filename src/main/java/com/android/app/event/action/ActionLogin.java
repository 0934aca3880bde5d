/*
 * Logs a user in from an action string carrying mobile, password, encryptedPassword and
 * verifyCode. When LoginManger requires verification, the SMS code is checked first and only a "0"
 * result chains into the login POST; otherwise login is posted directly. On success the handler
 * saves the login flag and access token, registers push tags, alias and push status, stores the
 * corp list and fills the shared user-info map. It then enters a corp (the configured one, the
 * only one, or the one already stored) or opens the corp list. The handlers read fields set in
 * render, so render runs first.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.CorpManager;
import com.android.app.manager.EnterCorpManager;
import com.android.app.manager.LoginManger;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.HttpConfig;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.recommend.RecommendSDK;
import com.android.recommend.utils.ToastUtils;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.android.util.Utils;
import com.android.util.net.NetworkUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 账户登录
 */
public class ActionLogin extends BaseAction {

    private static final String TAG = "ActionLogin";
    private String account;
    private String password;
    /**
     * This is what is sent to the server as the login password; the plain password is only copied
     * into user info.
     */
    private String encryptedPassword;
    private String verifyCode;
    /**
     * The map held by UserInfoManager, filled in the login handler and passed back through
     * resetUserInfo.
     */
    private Map<String, String> userInfo;

    public ActionLogin(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // 获取协议传递过来的参数
        final BasicProtocol protocol = new BasicProtocol(actionString);
        Map<String, String> protocolParam = protocol.getParams();

        account = MapUtil.getString(protocolParam, "mobile");
        password = MapUtil.getString(protocolParam, "password");
        encryptedPassword = MapUtil.getString(protocolParam, "encryptedPassword");
        verifyCode = MapUtil.getString(protocolParam, "verifyCode");
        //验证手机号码
        if (TextUtils.isEmpty(account) || (account!=null && account.length() < 11) || (!TextUtils.isEmpty(verifyCode)&&verifyCode.length()!=6)) {
            ToastUtils.show("请输入正确的手机号和手机验证码");
            return;
        }
        //验证短信验证码
        if (LoginManger.getInstance().getIsVerifyCode()) {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.show("验证码不能为空");
                return;
            }
            checkSmsCode(account, verifyCode);
        } else if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(encryptedPassword) && NetworkUtil.isConnected(mContext)) {
            //登录操作
            userLogin();
        }
    }

    //手机号码验证码校对
    private void checkSmsCode(String account, String verifyCode) {
        // Both login URLs come from the UrlData table by key.
        String urlData = (String) UrlData.getUrlData().get("USER_VALIDATE_VCODE");
        Map<String, String> data = new HashMap<>();
        data.put("mobile", account);
        data.put("vcode", verifyCode);
        OkHttpAnsy.getInstance(mContext).doPost(urlData, data, checkCodeHandler);
    }

    //账户登录操作
    private void userLogin() {
        String urlData = MapUtil.getString(UrlData.getUrlData(), "USER_LOGIN");
        Map<String, String> data = new HashMap<>();
        data.put("loginId", account);
        data.put("password", encryptedPassword);
        // loginId carries the mobile number entered in the action.
        OkHttpAnsy.getInstance(mContext).doPost(urlData, data, userLoginHandler);
    }

    //验证码
    private BaseHttpHandler checkCodeHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, String> resultData = (Map<String, String>) msg.obj;
            String resultCode = MapUtil.getString(resultData, "errcode");
            String message = MapUtil.getString(resultData, "errmsg");
            // Only "0" continues; any other code shows the server's errmsg.
            if ("0".equals(resultCode)) {
                // Repeats render's guard, so a verified code still needs an encrypted password and
                // a connection before login.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(encryptedPassword) && NetworkUtil.isConnected(
                        mContext)) {
                    // 登录操作
                    userLogin();
                }
            } else {
                LogUtil.d(TAG, "WWW=v==message1" + message);
                UIUtils.showToast(mContext, message);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

    //登录
    private BaseHttpHandler userLoginHandler = new BaseHttpHandler(mContext, mContext.getString(R.string.login_now)) {
        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, String> resultData = (Map<String, String>) msg.obj;
            String resultCode = MapUtil.getString(resultData, "errcode");
            // data and corpList are read before the code check but only used on success.
            Map<String, Object> data = MapUtil.getMap(resultData, "data");
            List<Map<String, String>> corpList = MapUtil.getList(data, "corpList");
            if ("0".equals(resultCode)) {
                saveLoginFlag();
                // 注册标签, alias
                JPushInterface.resumePush(mContext);
                // Hyphens become underscores, e.g. "a-b-c" gives "a_b_c"; this value is used for
                // the tag, the alias, the push-status call and the stored userId.
                String userId = MapUtil.getString(data, "userId").replaceAll("-", "_");
                String corpId;
                Set<String> tags = new HashSet<>();
                tags.add(userId);
                Log.d(TAG, "onMessageHandle: userId = " + userId);
                JPushInterface.setTags(mContext, 1, tags);
                JPushInterface.setAlias(mContext, 1, userId);
                updateJpushStatus(userId);
                // Reads Access-Token from HttpConfig's header map as it stands after this
                // response.
                saveAccessToken();
                RecommendSDK.setUserInfo(account, userId);
                // Runs before corp selection, so the stored corp list matches the one selected
                // from.
                updateLocalCorpList(corpList);

                // Entries added here reach storage only through resetUserInfo at the end of the
                // success branch.
                userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.put("userId", userId);
                userInfo.put("user_count", account);
                userInfo.put("password", password);


                boolean isSuc = false;
                //配置了直接集成的企业
                if (EnterCorpManager.getInstance().isConfigCorporation()) {
                    // The loop does not break, so each matching entry dispatches enter-corp.
                    for (Map<String, String> corp : corpList) {
                        String currentCorp = MapUtil.getString(corp, "corpId");
                        //有直接集成的企业
                        if (EnterCorpManager.getInstance().configCorpId().equals(currentCorp)) {
                            isSuc = true;
                            //保存全局变量中的spId 跳转到首页之后 spID 作为参数一直传递
                            userInfo.put("memberId", MapUtil.getString(corp, "memberId"));
                            userInfo.put("corpId", MapUtil.getString(corp, "corpId"));
                            userInfo.put("spId", MapUtil.getString(corp, "spId"));
                            // userInfo is turned into protocol parameters by
                            // BasicProtocol.mapToProtocol and appended to the enter-corp action.
                            EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                        }
                    }

                    if (!isSuc) {
                        //账号未录入系统,获取corpList逻辑验证失败
                        String errorStrsId = mContext.getResources().getString(R.string.account_not_write_system);
                        UIUtils.showToast(mContext, errorStrsId);
                    }

                } else {
                    // With no corps a message is shown and nothing is dispatched, but user info is
                    // still saved below.
                    if (corpList.size() == 0) {
                        String errorStrsId = mContext.getResources().getString(R.string.have_no_corp);
                        UIUtils.showToast(mContext, errorStrsId);
                    } else if (corpList.size() == 1) {
                        // 只管理一个企业,直接点击登录
                        //保存全局变量中的corpId 跳转到首页之后 corpId 作为参数一直传递
                        userInfo.put("corpId", MapUtil.getString(corpList.get(0), "corpId"));
                        userInfo.put("spId", MapUtil.getString(corpList.get(0), "spId"));
                        userInfo.put("spName", MapUtil.getString(corpList.get(0), "name"));
                        EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                    } else if (corpList.size() > 1) {
                            //先看个人中心是不是已经有企业的信息了, 如果有直接进入首页;如果没有,跳转到企业列表
                        corpId = MapUtil.getString(userInfo, "corpId");
                        for (Map<String, String> corp : corpList) {
                            String currentCorp = MapUtil.getString(corp, "corpId");
                            String currentSpId = MapUtil.getString(corp, "spId");
                            if (corpId.equals(currentCorp)) {
                                isSuc = true;
                                //保存全局变量中的spId 跳转到首页之后 spID 作为参数一直传递
                                userInfo.put("spId", currentSpId);
                                break;
                            }
                        }
                        if (isSuc) {
                            EventProcessor.getInstance().addAction("umsapp://action/enter-corp" + BasicProtocol.mapToProtocol(userInfo), mContext);
                        } else {
                            // Records "LoginActivity" under "enterdetail" before the corp list
                            // opens.
                            MyManager.getMyPreference().write("enterdetail", "LoginActivity");
                            EventProcessor.getInstance().addAction("umsapp://view/corp-list", mContext);
                        }
                    }
                }
                // Runs in every success branch, including those that only show a message, so
                // userId, account and any corp fields are kept.
                UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
            } else {
                String errmsg = MapUtil.getString(resultData, "errmsg");
                Log.e(TAG, "onMessageHandle: " + errmsg);
                // Falls back to the generic http_exception text when the server sends no errmsg.
                if (Utils.isEmpty(errmsg)) {
                    errmsg = mContext.getString(R.string.http_exception);
                }

                UIUtils.showToast(mContext, errmsg);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // Base handling runs first; a toast follows only when a result map came with the
            // message.
            if (msg == null || msg.obj == null) {
                return;
            }

            Map<String, String> resultData = (Map<String, String>) msg.obj;
            String message = MapUtil.getString(resultData, "errmsg");
            if (TextUtils.isEmpty(message)) {
                message = mContext.getString(R.string.http_exception);
            }
            UIUtils.showToast(mContext, message);
        }
    };


    /**
     * The push-status response is ignored.
     */
    private BaseHttpHandler updateJpushHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {

        }
    };

    /**
     * Posts status "Y" with the app's product id and the underscored userId.
     */
    private void updateJpushStatus(String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("status", "Y");
        data.put("productId", AssetsConfigHelper.getInstance(MainApp.getApp()).getProductId());
        data.put("userId", userId);
        String urlData = MapUtil.getString(UrlData.getUrlData(), "CHAT_MESSAGE_JPUSH_STATUS");
        OkHttpAnsy.getInstance(mContext).doPost(urlData, data, updateJpushHandler);
    }


    //更新本地公司列表
    private void updateLocalCorpList(List<Map<String, String>> allCorp) {
        // An empty list leaves stored corp info untouched; otherwise the corps are wrapped as
        // {"corps":[...]} before being saved.
        if (allCorp.size() > 0) {
            JSONArray corpAllArray = new JSONArray();
            for (Map<String, String> curCorp : allCorp) {
                JSONObject corpJsonObject = new JSONObject();
                corpJsonObject.putAll(curCorp);
                corpAllArray.add(corpJsonObject);
            }
            JSONObject allCorpJsonObject = new JSONObject();
            allCorpJsonObject.put("corps", corpAllArray);
            // Any exception from resetCorpInfo is caught, so the login flow continues.
            try {
                Log.d(TAG, "updateLocalCorpList: corpJsonString  = " + allCorpJsonObject.toJSONString());
                CorpManager.getInstance().resetCorpInfo(mContext, allCorpJsonObject.toJSONString());
            } catch (Exception e) {

            }
        }
    }

    //保存登录标识 true
    private void saveLoginFlag() {
        MyManager.getMyPreference().write("loginFlag", true);
    }

    private void saveAccessToken() {
        // The mobile is saved even when no token header is found.
        MyManager.getMyPreference().write("mobile", account);
        Map<String, String> heads = HttpConfig.getHeaderMap();
        Log.d(TAG, "heads + " + heads.keySet());
        Set<String> headsKeys = heads.keySet();
        // Looks for the exact, case-sensitive key "Access-Token"; the first match is saved and
        // passed to RecommendSDK.
        for (String key : headsKeys) {
            if ("Access-Token".equals(key)) {
                Log.d(TAG, "key = " + key);
                MyManager.getMyPreference().write("Access-Token", MapUtil.getString(heads, key));
                RecommendSDK.setToken(MapUtil.getString(heads, key));
                break;
            }
        }
    }
}
