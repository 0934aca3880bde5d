/*
 * Joins a video conference through the KHBEngine library on behalf of one activity. initConfig
 * must run before startConf, because startConf, start and both HTTP handlers reach the activity
 * and progress dialog through static fields that only initConfig sets. startConf stores the
 * meeting options, ignores a call within a second of the previous one, enables document and
 * whiteboard sharing, and requests runtime permissions. Once permissions are granted, start shows
 * the dialog and either posts a password check or goes straight to enterConf. enterConf posts for
 * the conference configuration, and its handler builds a KHBConfConfig from the response plus the
 * stored options and starts the engine.
 */
package com.android.meeting.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.util.MapUtil;
import com.fenronix.khbuilib.engine.KHBConfConfig;
import com.fenronix.khbuilib.engine.KHBEngine;
import com.fenronix.khbuilib.ui.bean.ConfExtraData;
import com.fenronix.khbuilib.ui.bean.ConfFunction;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KhbManager {
    private static KhbManager khbManager = null;

    /**
     * Static, so every caller shares the activity passed to the most recent initConfig call.
     */
    private static MyBaseActivity mContext;
    private static ProgressDialog progressDialog;

    private static boolean mIsOpenCam;
    private static boolean mIsOpenMic;
    private static boolean mIsOpenLoudSpeaker;
    private static boolean mIsOpenCameraVideo;

    private static String mRoomId;
    private static String mPwd;
    private static String mToken;
    private static String userId;
    /**
     * Instance fields rather than static ones, but getInstance only ever hands out one instance,
     * so they behave like the static options.
     */
    private String mName = "";
    private Boolean mIsVerifyPwd = true;
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms


    private static final int PERMISSION_REQ_ID = 22;
    static String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private KhbManager() {
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        // The timestamp is updated even on rejected calls, so clicks repeated every 900 ms keep
        // being rejected after the first one.
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * 获取单例
     */
    public static KhbManager getInstance() {
        // Checks the field again inside the lock, so two threads racing here still create only one
        // instance.
        if (khbManager == null) {
            synchronized (KhbManager.class) {
                if (khbManager == null) {
                    khbManager = new KhbManager();
                }
            }
        }
        return khbManager;
    }

    /**
     * 设置上下文并初始化加载框
     */
    public KhbManager initConfig(MyBaseActivity activity) {

        mContext = activity;
        // Each call builds a new dialog, replacing the one tied to any earlier activity.
        progressDialog = new ProgressDialog(activity);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加入中...");
        progressDialog.setCancelable(false);

        // Returns the singleton so calls can chain, as in
        // getInstance().initConfig(activity).startConf(...).
        return khbManager;
    }


    /**
     * 开始会议
     * <p>
     * token 登录凭证, pwd 密码, roomId 会议号, isShowVideo 是否显示我的视频,
     * isOpenMic 是否开启麦克风, isOpenCam 是否开启摄像头, nickname 昵称,
     * isVerifyPwd 是否验证密码, isOpenLoudSpeaker 是否开启扬声器
     */
    public void startConf(String token, String pwd, String roomId, boolean isShowVideo, boolean isOpenMic, boolean isOpenCam,
                          String nickname, boolean isVerifyPwd, boolean isOpenLoudSpeaker) {
        // The options are stored before the fast-click check, so even a rejected call overwrites
        // the values used by the next join.
        mToken = token;
        mPwd = pwd;
        mRoomId = roomId;
        mIsOpenMic = isOpenMic;
        mIsOpenCameraVideo = isShowVideo;
        mIsOpenCam = isOpenCam;
        mName = nickname;
        mIsVerifyPwd = isVerifyPwd;
        mIsOpenLoudSpeaker = isOpenLoudSpeaker;

        if (isFastClick()) return;

        Map<String, Boolean> funtions = new HashMap<>();
        funtions.put("documentShare", true);
        funtions.put("whiteboardShare", true);

        ConfFunction confFunction = new ConfFunction();
        confFunction.setFunctions(funtions);
        // The sharing functions are set on the engine before permissions are asked for, whether or
        // not they end up granted.
        KHBEngine.Companion.getInstance().setConfFunction(confFunction);

        AndPermission.with(mContext)
                .runtime()
                .permission(REQUESTED_PERMISSIONS)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        // Continues the request straight away without showing the user any
                        // explanation.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // start runs only from this grant callback, so no dialog or network call
                        // happens without the permissions.
                        KhbManager.this.start();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    // On denial the user is sent to the settings screen, and start is never
                    // reached.
                    @Override
                    public void onAction(List<String> permissions) {
                        //权限被拒绝
                        PermissionPageManagement.goToSetting(mContext);
                    }
                })
                .start();
    }

    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean isGranted) {
        }
    };

    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            mContext.setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(mContext, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }


    /**
     * 验证密码
     */
    private void start() {
        // The dialog is shown before any request, and only a verify failure, a config response, or
        // dismissPg hides it.
        progressDialog.show();

        if (mIsVerifyPwd) {
            Map<String, Object> params = new HashMap<>();
            params.put("conf_id", mRoomId);
            params.put("password", mPwd);
            params.put("disting", "normal");
            // Posts the conference id, password and a fixed "normal" value with the token, and
            // verifyHandler receives the reply.
            OkHttpAnsy.getInstance(mContext).doPost("https://meeting-host.example/api/conference/verify", mToken, params, verifyHandler);
        } else {
            enterConf();
        }

    }

    private HttpHandler verifyHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            int code = MapUtil.getInt(result, "code");
            Log.i("TAG", "onMessageHandle: =======>" + code);
            // A code of 1 counts as success, and the dialog stays up until getConfigHandler
            // handles the config reply.
            if (code == 1) {//SUCCESS
                //开始调用
                enterConf();
            } else {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(mContext, String.valueOf(result.get("msg")), Toast.LENGTH_SHORT).show();

            }

        }
    };

    public void enterConf() {
        Map<String, Object> params = new HashMap<>();
        params.put("conf_id", mRoomId);
        params.put("noSlash", true);
        OkHttpAnsy.getInstance(mContext).doPost("https://meeting-host.example/api/conference/config", mToken, params, getConfigHandler);
    }

    private HttpHandler getConfigHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {

            // Dismissed first, so the dialog closes whether the config request succeeds or not.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Map<String, Object> result = (Map<String, Object>) msg.obj;
            int code = MapUtil.getInt(result, "code");
            if (code == 1) {//SUCCESS
                //开始调用
                Map confConfig = MapUtil.getMap(result, "data");

                // The generic data map is serialised with fastjson and read back with Gson to
                // obtain a typed ConfExtraData.
                String jsonData = JSON.toJSONString(confConfig);
                Gson gson = new Gson();
                ConfExtraData confExtraData = gson.fromJson(jsonData, ConfExtraData.class);

                String address = (String) confConfig.get("address");
                String recoveryUrl = (String) confConfig.get("webUrl");

                if (address == null) {
                    address = "http://";
                }

                Log.i("TAG", "handleMessage: ----->" + address);

                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                // With no user info, userId keeps whatever value an earlier join left, or null;
                // the id below is then built as that value followed by the current milliseconds.
                if (userInfo != null) {
                    userId = userInfo.get("userId");
                }

                // The engine is initialised with the application context on every successful
                // config reply, just before setConfig.
                KHBEngine.Companion.getInstance().init(mContext.getApplicationContext(), true);

                KHBEngine.Companion.getInstance().setConfig(new KHBConfConfig(address, userId,
                        mName, mToken, recoveryUrl, "zh_CN",
                        mName,
                        userId + System.currentTimeMillis(),
                        mRoomId, mIsOpenCameraVideo, mIsOpenMic, mIsOpenCam, confExtraData,
                        "", "", 6815872));


                // The speaker choice is applied after the config is set and before the conference
                // starts.
                KHBEngine.Companion.getInstance().setSpeakerphoneOn(mIsOpenLoudSpeaker);

                KHBEngine.Companion.getInstance().startConf(mContext);
            } else {
                Toast.makeText(mContext, String.valueOf(result.get("msg")), Toast.LENGTH_SHORT).show();
            }
        }
    };



    /**
     * 关闭加载中进度条
     */
    public void dismissPg() {
        // The null check lets this run even before initConfig has created a dialog.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
