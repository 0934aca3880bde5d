/*
 * Hosts the web meeting page. Before the base browser activity is created, it wipes the cached
 * local web files once per installed version code, and a flag in private preferences records that
 * the wipe was done. It then sets keyboard and debugging options. After the base onCreate, it
 * wraps this activity in an AppWebInterface and hands it to the web container under the name
 * "app".
 */
package cn.sh.ideal.cloudmeeting.browser;

import meeting.sdk.web.bridge.js.api.AppWebInterface;
import meeting.sdk.web.bridge.util.ContextHolder;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import browser.base.ui.BaseBrowserActivity;

import com.weldenor.browser.ui.HiWebLayout;
import com.weldenor.browser.utils.UpdateUtils;
import com.weldenor.conferencesystem.R;

import java.io.File;

public class IdealBrowserActivity extends BaseBrowserActivity {

    public HiWebLayout mWebContainerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays 0 if the package lookup fails, so the flag key becomes "app0".
        long verCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Per-version key: version code 12 gives "app12", so a new version code finds no flag and
        // triggers the wipe.
        String appTag = "app" + verCode;
        if (ContextHolder.appContext == null){
            ContextHolder.appContext = getApplicationContext();
        }
        SharedPreferences configPreferences = getSharedPreferences("ydlConfig.sp", MODE_PRIVATE);
        boolean configSet = configPreferences.getBoolean(appTag, false);
        if (!configSet){
            // a new app version clears the cached local web files once
            UpdateUtils.deleteAllFile(new File(getFilesDir(),"local_web_tv"));
            if (ContextHolder.appContext == null){
                ContextHolder.appContext = getApplicationContext();
            }
            // Written after the wipe so later launches of the same version skip it.
            configPreferences.edit().putBoolean(appTag, true).apply();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This switch is static and covers every WebView in the app process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        // The container lookup below relies on whatever content view the base onCreate has set.
        super.onCreate(savedInstanceState);
        mWebContainerLayout = findViewById(R.id.web_container_layout);
        mWebContainerLayout.addWebClass("app", new AppWebInterface(this));
    }
}
