/*
 * Runs native media setup for the device platform, inflates the layout, then loads the URL built
 * by getPageUrl into the HiWebLayout. A local broadcast of Updater.ACTION_RELOAD_WEBVIEW reloads
 * that URL and re-reads the update location each time. The receiver for it is registered in
 * onCreate and removed in onDestroy. A failed page load is reported to the meeting SDK callback as
 * a join failure.
 */
package browser.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sh.ideal.cloudmeeting.support.MeetingCallback;
import cn.sh.ideal.cloudmeeting.support.MeetingUISDKManager;

import com.weldenor.browser.platform.Platform;
import com.weldenor.browser.ui.HiWebLayout;
import com.weldenor.browser.update.Updater;
import com.weldenor.browser.utils.UpdateUtils;
import com.weldenor.conferencesystem.R;
import com.weldenor.media.MediaApplication;

import java.io.File;

/**
 * Hosts the meeting page: loads the local web copy of the last web update if there is one, else the page
 * shipped in the assets, with the "extra_params" of joinMeeting in its query, and passes the lifecycle on
 * to the HiWebLayout.
 */
public class BaseBrowserActivity extends Activity {
    public static final String EXTRA_PARAMS = "extra_params";
    public static final String ASSET_PAGE = "file:///android_asset/browser/index.html";
    public static final String PAGE_NAME = "index.html";

    private HiWebLayout mHiWebLayout;

    private final BroadcastReceiver mReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHiWebLayout.loadUrl(getPageUrl());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebRTC setup runs on every platform; the two platform-specific setups run only when
        // their Platform check is true, and all of them run before the layout is inflated.
        MediaApplication.initWebRtc(getApplicationContext());
        if (Platform.isLangGuo()) MediaApplication.initLangGuo(getApplicationContext());
        if (Platform.isHISI3798()) MediaApplication.initWeldenor();
        setContentView(R.layout.browser_activity);
        mHiWebLayout = findViewById(R.id.web_container_layout);
        mHiWebLayout.setWebViewConnectListener(new HiWebLayout.OnConnectionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String url, String errorMsg) {
                // With no callback registered the failure is dropped; otherwise it is reported
                // with code -1 and a message made of the URL and the error joined by a space.
                MeetingCallback callback = MeetingUISDKManager.getCallback();
                if (callback != null) {
                    callback.onJoinMeetingFailed(-1, url + " " + errorMsg);
                }
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver, new IntentFilter(Updater.ACTION_RELOAD_WEBVIEW));
        mHiWebLayout.loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        String page = ASSET_PAGE;
        String localWeb = UpdateUtils.update(this);
        if (localWeb != null && new File(localWeb, PAGE_NAME).exists()) {
            page = Uri.fromFile(new File(localWeb, PAGE_NAME)).toString();
        }
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        // The extra is appended as is, without encoding: extra_params "abc" gives
        // "...index.html?extra_params=abc", and no extra leaves the page URL bare.
        return params == null ? page : page + "?" + EXTRA_PARAMS + "=" + params;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHiWebLayout.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHiWebLayout.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHiWebLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a late reload broadcast from calling loadUrl on a destroyed
        // layout.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
        mHiWebLayout.destroy();
        super.onDestroy();
    }
}
