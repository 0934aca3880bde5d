/*
 * Singleton facade that forwards push calls to one IPush backend, which the constructor sets to
 * AliPush. Each method does nothing, or returns an empty id, when no backend is set. Call init
 * before addAppPushIdAndSecret, startPush and getDeviceId, because the backend builds its state in
 * init.
 */
package com.weldenor.browser.push;

import android.content.Context;

import com.weldenor.browser.push.ali.AliPush;
import com.weldenor.browser.push.entity.PushPhoneType;
import com.weldenor.browser.push.listener.OnPushInitListener;
import com.weldenor.browser.push.listener.OnPushTurnStatusListener;

public class PushManager {

    private final static String TAG="PushManager";

    private IPush mIPush;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class Instance{
        static PushManager instance= new PushManager();
    }
    public static PushManager getInstance(){
        return Instance.instance;
    }

    private PushManager(){
        mIPush= AliPush.getInstance();
    }


    public void init(Context application,String channelId,OnPushInitListener listener) throws Exception {
        if(mIPush!=null){
            mIPush.init(application,channelId,listener);
        }
    }

    public void addAppPushIdAndSecret(PushPhoneType pushPhoneType, String id, String appsecret) throws Exception {
        if(mIPush!=null){
            mIPush.addPushPhoneIdAndSecret(pushPhoneType, id, appsecret);
        }
    }

    public void startPush(OnPushTurnStatusListener listener){
        if(mIPush!=null){
            mIPush.turnOnPush(listener);
        }

    }

    /**
     * An empty string rather than null is returned when no backend exists, so callers need no null
     * check.
     */
    public String getDeviceId(){
        if(mIPush==null){
            return "";
        }
        return mIPush.getDeviceId();
    }

}
