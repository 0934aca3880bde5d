/*
 * Starts a meeting by launching IdealBrowserActivity with a Base64-wrapped JSON request. It keeps
 * the caller's callback in a static field that other code reads through getCallback.
 */
package cn.sh.ideal.cloudmeeting.support;

import meeting.sdk.web.bridge.JssdkParam;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import cn.sh.ideal.cloudmeeting.browser.IdealBrowserActivity;

import com.google.gson.Gson;

public class MeetingUISDKManager {

    /**
     * Holds only the latest caller's callback; each joinMeeting replaces it, and the two-argument
     * overload sets it to null.
     */
    private static MeetingCallback sCallback;

    /**
     * 加入指定会议
     * @param meetingInfo   {"loginNo":"...","uid":"...", "key":"..."}
     * @param callback MeetingCallback
     */
    public static int joinMeeting(Context context, String meetingInfo, MeetingCallback callback) {
        sCallback = callback;
        JssdkParam jssdkParam = new JssdkParam();
        jssdkParam.method = "joinMeeting";
        // The bytes use the platform default charset; URL_SAFE and NO_WRAP give a single line
        // without '+' or '/'.
        jssdkParam.params = Base64.encodeToString(meetingInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent intent = new Intent(context, IdealBrowserActivity.class);
        // An Application context has no task of its own, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The JSON holding method and params is encoded again, so params ends up as Base64 inside
        // Base64.
        String extra_params = Base64.encodeToString(new Gson().toJson(jssdkParam).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        intent.putExtra("extra_params", extra_params);
        context.startActivity(intent);
        return 0;
    }

    public static MeetingCallback getCallback() {
        return sCallback;
    }

    public static String getVersion() {
        return "1.0.166737";
    }

    public static int joinMeeting(Context context, String meetingInfo) {
        return joinMeeting(context, meetingInfo, null);
    }
}
