/*
 * Maps the page's report calls onto the MeetingCallback that MeetingUISDKManager currently holds:
 * each public method fetches it afresh, forwards the code and message pulled from the request, and
 * returns null. When no callback is held the report is dropped, except that hangup still closes
 * the activity.
 */
package meeting.sdk.web.bridge.js.api;

import android.app.Activity;

import cn.sh.ideal.cloudmeeting.support.MeetingCallback;
import cn.sh.ideal.cloudmeeting.support.MeetingUISDKManager;

import com.weldenor.browser.module.BaseModule;

import org.json.JSONObject;

/**
 * The "app" module: the page reports the meeting's course here and it goes on to the MeetingCallback
 * given to joinMeeting. Params: {"code":n,"message":"..."}.
 */
public class AppWebInterface extends BaseModule {
    /**
     * Kept only so hangup can finish the activity that hosts the page.
     */
    private final Activity mActivity;

    public AppWebInterface(Activity activity) {
        mActivity = activity;
    }

    public String joinMeetingSuccess(JSONObject data) {
        MeetingCallback callback = MeetingUISDKManager.getCallback();
        if (callback != null) {
            callback.onJoinMeetingSuccess();
        }
        return null;
    }

    public String joinMeetingFailed(JSONObject data) {
        MeetingCallback callback = MeetingUISDKManager.getCallback();
        if (callback != null) {
            callback.onJoinMeetingFailed(codeOf(data), messageOf(data));
        }
        return null;
    }

    public String message(JSONObject data) {
        MeetingCallback callback = MeetingUISDKManager.getCallback();
        if (callback != null) {
            callback.onMessage(codeOf(data), messageOf(data));
        }
        return null;
    }

    public String error(JSONObject data) {
        MeetingCallback callback = MeetingUISDKManager.getCallback();
        if (callback != null) {
            callback.onError(codeOf(data), messageOf(data));
        }
        return null;
    }

    /**
     * The meeting is over: the callback hears it and the meeting page closes.
     */
    public String hangup(JSONObject data) {
        MeetingCallback callback = MeetingUISDKManager.getCallback();
        if (callback != null) {
            callback.onHangup(codeOf(data), messageOf(data));
        }
        // runOnUiThread runs finish on the UI thread, at once if already there and otherwise
        // posted; it happens after the callback has been told, whether or not one exists.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
        return null;
    }

    /**
     * Reads the object under JSONRPC_PARAMS; a missing object or a missing code gives 0, so if
     * that object is {"code":5} the result is 5, and {} gives 0.
     */
    private static int codeOf(JSONObject data) {
        JSONObject params = data.optJSONObject(JSONRPC_PARAMS);
        return params == null ? 0 : params.optInt("code");
    }

    /**
     * Same lookup for message, giving an empty string when either level is missing.
     */
    private static String messageOf(JSONObject data) {
        JSONObject params = data.optJSONObject(JSONRPC_PARAMS);
        return params == null ? "" : params.optString("message");
    }
}
