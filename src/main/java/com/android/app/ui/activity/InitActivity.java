/*
 * Runs the launch screen: one-time setup, the privacy agreement gate and the choice between login
 * and home. Once the agreement is stored as accepted, getData sends the init-config request,
 * starts location and sends the patch request. The patch request does not wait for the config
 * reply. The patch reply decides navigation. Errors, transport failures or empty data call
 * jumpActivity, while a patch hands its URL to ThemeDownloadTask instead. jumpActivity uses stored
 * user info to post a delayed login or home message to handlerDelay. The config reply only
 * refreshes URL data and caches a header image.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.location.AMapLocation;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.Sdk;
import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.theme.ThemeDownloadTask;
import com.android.app.ui.dialog.PrivacyAgreementDialog;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.LocationHelper;
import com.android.framework.util.IntentUtil;
import com.android.logger.manager.LocationManager;
import com.android.util.BitmapUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Map;

public class InitActivity extends MyBaseActivity {
    private static final String TAG = "InitActivity";
    /**
     * Milliseconds between a navigation decision and the actual switch, so the splash stays
     * visible briefly.
     */
    private static final int SPLASH_DURATION = 1000;

    private Context mContext;
    /**
     * Message codes read by handlerDelay to pick the next screen.
     */
    private final int START_GUIDE = 0;
    private final int START_LOGIN = 1;
    private final int START_HOME = 2;
    /**
     * True only when the agreement was already stored at startup; it gates the JPush pause and
     * resume calls.
     */
    private boolean read;

    private BaseHttpHandler patchHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> respData = (Map<String, Object>) msg.obj;
            String code = MapUtil.getString(respData, "errcode");
            // A non-zero errcode moves on at once, as a transport failure does through
            // onExceptionHandle.
            if ("0".equals(code)) {
                Map<String, Object> data = MapUtil.getMap(respData, "data");
                // An empty data map means no patch is pending, so the app moves on at once.
                if (data.size() == 0) {
                    jumpActivity();
                } else {
                    // incrementFlag is read from the response's top level, while url, id and
                    // md5Str come from the nested data map.
                    boolean incrementFlag = MapUtil.getBoolean(respData, "incrementFlag");
                    String url = MapUtil.getString(data, "url");
                    int id = MapUtil.getInt(data, "id");
                    String md5 = MapUtil.getString(data, "md5Str");
                    int patchId = MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1);
                    // This branch does not call jumpActivity itself.
                    new ThemeDownloadTask(InitActivity.this, id, incrementFlag, md5).execute(new String[]{url});
                }
            } else {
                jumpActivity();
            }

        }

        @Override
        protected void onExceptionHandle(Message msg) {
            jumpActivity();
        }
    };

    /**
     * 请求补丁
     */
    private void requestPatch() {
        // The patch URL comes from UrlData as it stands now; the config reply sent moments earlier
        // may not have arrived yet.
        String url = MapUtil.getString(UrlData.getUrlData(), "THEME_PATCH");
        Map<String, String> params = ObjectFactory.newHashMap();
        params.put("version", Protocol.appVersion);
        // The last applied patch id is stored per app version. For example, a stored 7 is sent as
        // "7", and the -1 default is sent as an empty string meaning none.
        int patchId = MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1);
        params.put("patchId", patchId != -1 ? String.valueOf(patchId) : "");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, patchHandler);

    }

    @Override
    public int getRootViewId() {
        // Besides returning the layout, this initializes the app and resets isLogin and hasGetDesk
        // to false, so each launch starts with those flags cleared.
        this.mContext = this;
        MainApp.getApp().initApp();
        MyManager.getMyPreference().write("isLogin", false);
        MyManager.getMyPreference().write("hasGetDesk", false);

        return R.layout.p_init;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A stored acceptance skips the dialog and goes straight to SDK init and the network
        // requests.
        read = MyManager.getMyPreference().read("PrivacyAgreement", false);
        if (read) {
            Sdk.init(getApplication());
            getData();
        } else {
            PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(this);
            try {
                mFragmentHelper.showDialog(null, privacyAgreementDialog);

                privacyAgreementDialog.setOnClickListener(new PrivacyAgreementDialog.OnClickListener() {
                    @Override
                    public void positive() {
                        // Persisting acceptance first means a later launch takes the direct path
                        // even if this one is interrupted.
                        MyManager.getMyPreference().write("PrivacyAgreement", true);
                        Sdk.init(getApplication());
                        getData();
                    }

                    @Override
                    public void negative() {
                        // Declining exits the app without initializing the SDK or sending any
                        // request.
                        MainApp.getApp().exitApp();
                        finish();
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    private void getData() {
        // 请求初始化配置
        requestAppConfig();
        // A fix is stored in LocationManager for later use; failures are ignored, so location
        // never blocks startup.
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation mapLocation) {
                LocationManager.getInstance().setLocation(mapLocation);
            }

            @Override
            public void onLocationFailed(int i, String s) {

            }
        });
        LocationHelper.getInstance().startLocation();
        // 请求补丁
        requestPatch();
    }

    /**
     * The back key is swallowed, so the splash cannot be dismissed before navigation.
     */
    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the creating thread,
     * here the main thread.
     */
    private Handler handlerDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_GUIDE:
                    startStrateActivity();
                    break;
                case START_LOGIN:
                    startLoginActivity();
                    break;
                case START_HOME:
                    startHomeActivity();
                    break;
            }
        }
    };


    /**
     * Picks the next screen from stored user info. Empty info goes to login. A "check" value of
     * exactly "true" goes to home, and any other value, including a missing one, goes to login.
     */
    public void jumpActivity() {
        Map<String, Object> loginInfo = UserInfoManager.getInstance().getUserInfo();
        if (loginInfo.isEmpty()) {
            handlerDelay.sendEmptyMessageDelayed(START_LOGIN, SPLASH_DURATION);
        } else {
            if ("true".equals(MapUtil.getString(loginInfo, "check")))
                handlerDelay.sendEmptyMessageDelayed(START_HOME, SPLASH_DURATION);
            else
                handlerDelay.sendEmptyMessageDelayed(START_LOGIN, SPLASH_DURATION);
        }
    }

    /**
     * 请求初始化配置
     */
    private BaseHttpHandler appConfigHandler = new BaseHttpHandler() {

        // Applies the init config. On errcode "0", the data map replaces the stored URL info and a
        // header bgImage, if present, is downloaded in the background.
        @Override
        protected void onMessageHandle(Message msg) {

            Map<String, Object> respData = (Map<String, Object>) msg.obj;
            String code = MapUtil.getString(respData, "errcode");
            if ("0".equals(code)) {
                Map<String, Object> data = MapUtil.getMap(respData, "data");
                UrlDataManager.getInstance().resetUrlInfo(MainApp.getApp(), data);

                Map<String, Object> header = MapUtil.getMap(respData, "header");
                String url = MapUtil.getString(header, "bgImage");
                if (!TextUtils.isEmpty(url)) {
                    // The image is requested at a 720 by 100 target size and written to
                    // "header.jpg". A write failure is only printed.
                    MyManager.getAsyncImageManager().loadImage(url, new ImageSize(720, 100), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            try {
                                BitmapUtil.bitmap2File(mContext, loadedImage, "header.jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "onLoadingComplete: loadedImage = " + loadedImage.getWidth());
                        }
                    });
                }
            }
        }

        // A failed config request only gets base handling. Navigation does not depend on it,
        // because that rides on the patch reply.
        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };


    private void requestAppConfig() {
        String url = UrlData.getInitConfigURL();
        Map<String, Object> mapUserInfo = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(mapUserInfo, "spId");
        Map<String, String> params = ObjectFactory.newHashMap();
        // spId comes from stored user info, so before any login it may be empty.
        params.put("spId", spId);
        OkHttpAnsy.getInstance(mContext).doPost(url, params, appConfigHandler);
    }


    private void startStrateActivity() {
        IntentUtil.startActivity(mContext, DemonstrateActivity.class);
        finish();
    }

    private void startLoginActivity() {
        // Login is opened through the app's event URI, not an explicit Intent.
        EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
        finish();
    }

    private void startHomeActivity() {
        Map<String, Object> mapUserInfo = UserInfoManager.getInstance().getUserInfo();

        // The IM login result is only logged; the home screen starts without waiting for it.
        JMessageClient.login(MapUtil.getString(mapUserInfo, "memberId"), "<IM_PASSWORD>", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.i(TAG, "gotResult: -----" + i + s);
            }
        });

        EventProcessor.getInstance().addAction("umsapp://action/start-locate", mContext);
        Intent intent = new Intent(mContext, HomeActivity.class);
        // Passing on the launch intent's action lets HomeActivity see why the app was opened.
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when the agreement was not stored at startup, even if it was accepted during
        // this launch.
        if (read)
            JPushInterface.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (read)
            JPushInterface.onResume(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
