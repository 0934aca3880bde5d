/*
 * Handles page requests for device services and mostly answers through pushed events instead of
 * return values. getInfo replies at once. update, cancelUpdate, startPush and exit return null and
 * do their work later: the update calls on mUIHandler, push registration through PushManager
 * callbacks, and exit on the activity's UI thread. Results go back through push, which wraps a
 * method name and params in a CommonEvent, turns it into JSON with Gson and passes it to the page
 * while the event sink is still alive. mUpdater is the only state that changes, and it holds the
 * update running between update and its onFinish callback.
 */
package com.weldenor.browser.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldenor.browser.mode.CommonEvent;
import com.weldenor.browser.mode.Result;
import com.weldenor.browser.push.PushManager;
import com.weldenor.browser.push.listener.OnPushInitListener;
import com.weldenor.browser.push.listener.OnPushTurnStatusListener;
import com.weldenor.browser.ui.IWebEvent;
import com.weldenor.browser.update.HiInfo;
import com.weldenor.browser.update.Updater;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * System: device info, app/system/web update, push and closing the page.
 * update params {type:"app"|"system"|"web", url}; progress and outcome come back as the events
 * notify.sys.updateProgress {type,percent} and notify.sys.updateResult {type,result}.
 */
public class Sys extends BaseModule {
    private final Context mContext;
    /**
     * Held weakly so this module does not keep the page's event sink alive; once the sink is
     * collected, push drops events without notice.
     */
    private final WeakReference<IWebEvent> mWebEvent;
    private final HiInfo mHiInfo;
    private final Handler mUIHandler;
    private final Activity mActivity;
    private final Gson mGson = new Gson();
    /**
     * Null when no update is running: update creates it lazily and onFinish resets it, so
     * cancelUpdate does nothing between updates.
     */
    private Updater mUpdater;

    public Sys(Context context, IWebEvent webEvent, HiInfo hiInfo, Handler handler, Activity activity) {
        mContext = context;
        mWebEvent = new WeakReference<>(webEvent);
        mHiInfo = hiInfo;
        mUIHandler = handler;
        mActivity = activity;
    }

    public String getInfo(JSONObject data) {
        // The request is ignored; the reply is HiInfo's device info wrapped in a Result and turned
        // into JSON by Gson.
        return mGson.toJson(new Result(mHiInfo.getWeldenorInfo()));
    }

    public String update(JSONObject data) throws Exception {
        // Params are read on the caller's thread, so a missing params object, type or url throws
        // JSONException to the caller before anything is posted.
        JSONObject params = data.getJSONObject(JSONRPC_PARAMS);
        final String type = params.getString("type");
        final String url = params.getString("url");
        // Updater creation and start run on mUIHandler's thread. cancelUpdate posts to the same
        // handler, so a cancel sent after update runs after it.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUpdater == null) {
                    mUpdater = new Updater(mContext);
                }
                mUpdater.update(type, url, new Updater.UpdateCallback() {
                    @Override
                    public void onDownloadProgress(int percent, int downLoadDataSize, int contentLength) {
                        JsonObject p = new JsonObject();
                        p.addProperty("type", type);
                        p.addProperty("percent", percent);
                        // Progress events pass log=false because they fire many times during a
                        // download; only the final result is logged.
                        push("notify.sys.updateProgress", p, false);
                    }

                    @Override
                    public boolean onFinish(boolean result) {
                        // Cleared before the result is pushed, so the next update call builds a
                        // fresh Updater.
                        mUpdater = null;
                        JsonObject p = new JsonObject();
                        p.addProperty("type", type);
                        // Inverts the boolean: true gives 0 and false gives 1, as in pushStatus,
                        // where 0 is success.
                        p.addProperty("result", result ? 0 : 1);
                        push("notify.sys.updateResult", p, true);
                        return true;
                    }
                });
            }
        });
        return null;
    }

    public String cancelUpdate(JSONObject data) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUpdater != null) {
                    mUpdater.cancel();
                }
            }
        });
        return null;
    }

    /**
     * Registers with the push service (params {channelId}) and turns push on; the push device id comes
     * back as notify.sys.pushStatus {result, deviceId | errMsg}.
     */
    public String startPush(JSONObject data) throws Exception {
        String channelId = getStringInParamsByKey(data, "channelId");
        // Start runs only after init succeeds, and a failure at either stage reports result 1
        // through pushFailed.
        PushManager.getInstance().init(mContext.getApplicationContext(), channelId, new OnPushInitListener() {
            @Override
            public void onSuccess(String response) {
                PushManager.getInstance().startPush(new OnPushTurnStatusListener() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject p = new JsonObject();
                        p.addProperty("result", 0);
                        p.addProperty("deviceId", PushManager.getInstance().getDeviceId());
                        push("notify.sys.pushStatus", p, true);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        pushFailed(errorMessage);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                pushFailed(errorMessage);
            }
        });
        return null;
    }

    public String exit(JSONObject data) {
        if (mActivity != null) {
            // finish is posted to the UI thread so this call can come from any thread; with no
            // activity, nothing happens but null is still returned.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            });
        }
        return null;
    }

    private void pushFailed(String errorMessage) {
        JsonObject p = new JsonObject();
        p.addProperty("result", 1);
        p.addProperty("errMsg", errorMessage);
        push("notify.sys.pushStatus", p, true);
    }

    private void push(String method, JsonObject params, boolean log) {
        // Read once into a local so the sink can't be collected between the null check and
        // pushEvent.
        IWebEvent iWebEvent = mWebEvent.get();
        if (iWebEvent != null) {
            CommonEvent event = new CommonEvent();
            event.method = method;
            event.params = params;
            iWebEvent.pushEvent(mGson.toJson(event), log);
        }
    }
}
