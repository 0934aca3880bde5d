/*
 * Adapts the Alibaba Cloud push SDK to IPush as a process-wide singleton. init checks that the
 * context is an Application and stores it. It then creates the notification channel on Android
 * 8.0+, initializes the SDK and registers the device, relaying the result to the listener. The
 * stored context and the CloudPushService obtained in init are shared state that vendor
 * registration, turnOnPush and getDeviceId rely on, so init must run first.
 */
package com.weldenor.browser.push.ali;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.weldenor.browser.push.IPush;
import com.weldenor.browser.push.entity.PushPhoneType;
import com.weldenor.browser.push.listener.OnPushInitListener;
import com.weldenor.browser.push.listener.OnPushTurnStatusListener;

public class AliPush implements IPush {
    /**
     * Set only in init; turnOnPush and getDeviceId dereference it, so calling them before init
     * throws NullPointerException.
     */
    private CloudPushService mPushService;

    /**
     * Stays null until init. addPushPhoneIdAndSecret uses null here to detect a missing init.
     */
    private Context mContext;

    static class Instance{
        static AliPush instance = new AliPush();
    }

    public static AliPush getInstance() {
        return AliPush.Instance.instance;
    }


    private AliPush(){

    }

    @Override
    public void init(Context context,String channelId, final OnPushInitListener listener) throws Exception {
        // The Application check lets the HUAWEI branch later cast mContext to Application without
        // failing.
        if (!(context instanceof Application)){
            throw new Exception("context must instance application");
        }
        // The context must be stored before createNotificationChannel, which reads mContext rather
        // than its argument.
        mContext=context;
        createNotificationChannel(channelId);
        PushServiceFactory.init(context);
        mPushService = PushServiceFactory.getCloudPushService();
        /**
         * 初始化sdk
         */
        mPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
              if(listener!=null){
                  listener.onSuccess(response);
              }

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if(listener!=null){
                    listener.onFailed(errorCode,errorMessage);
                }
            }
        });
    }

    @Override
    public void unInit() {

    }


    /**
     * HUAWEI,
     * XIAOMI,
     * OPPO,
     * GCM,
     * VIVO,
     * MEIZU;
     * @param pushType
     * @param id
     * @param secret
     */
    @Override
    public void addPushPhoneIdAndSecret(PushPhoneType pushType,String id,String secret) throws Exception {
        // Requires a prior init, because vendor registration needs the stored Application context.
        if(mContext==null){
            throw new Exception("please init first");
        }
        // VIVO and MEIZU have no case, so for them the call does nothing and throws nothing.
        switch (pushType){
            case HUAWEI:
                // Huawei registration uses only the context; the id and secret are ignored for
                // this vendor.
                HuaWeiRegister.register((Application) mContext);
                break;
            case XIAOMI:
                MiPushRegister.register(mContext, id, secret);
                break;
            case OPPO:
                OppoRegister.register(mContext,id,secret);
                break;
            case GCM:
                GcmRegister.register(mContext,id,secret);
                break;
        }
    }

    @Override
    public void createNotificationChannel(String channelId) {
        // Notification channels exist only from Android 8.0 (API 26); on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId_ = channelId;
            CharSequence channelName = "notification channel";
            String channelDescription = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // A null or empty channelId falls back to the id "1".
            if(TextUtils.isEmpty(channelId)){
                channelId_ = "1";
            }
            NotificationChannel mChannel = new NotificationChannel(channelId_, channelName, importance);
            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // On Android the array alternates off and on durations in milliseconds, so the 100 ms
            // here is a pause before the first 200 ms vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Reuses mContext, so this must not run before init has stored it.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void turnOnPush(final OnPushTurnStatusListener onPushTurnStatusListener) {
        // Turning on is asynchronous, and the result arrives only through the callback; a null
        // listener discards it.
        mPushService.turnOnPushChannel( new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                if(onPushTurnStatusListener!=null){
                    onPushTurnStatusListener.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if(onPushTurnStatusListener!=null){
                    onPushTurnStatusListener.onFailed(errorCode,errorMessage);
                }
            }
        });
    }

    public void turnOffPush(OnPushTurnStatusListener onPushTurnStatusListener) {

    }

    @Override
    public String getDeviceId() {
        // Returns whatever the SDK holds; before init, mPushService is null and this call throws.
        return mPushService.getDeviceId();
    }
}
