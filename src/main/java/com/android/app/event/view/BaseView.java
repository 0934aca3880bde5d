/*
 * Base class for the view events that turn an action string into a screen, either a new activity
 * or a fragment in the host activity. The constructor parses the string once with BasicProtocol
 * for its target and parameters and prepares fragment handling on the activity. Subclasses
 * override render and build a page address with getThemeUrlPath or getHomePath plus addParms. They
 * then either start an activity with a "url" entry or call showView, whose tagged form keeps its
 * state in static Protocol fields that all views share.
 */
package com.android.app.event.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.app.event.AbstractEvent;
import com.android.app.event.BasicProtocol;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.custom.util.FileUtil;
import com.android.framework.ui.FragmentHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseView extends AbstractEvent {
    protected String viewString;
    protected FragmentActivity mActivity;
    protected Context mContext;
    protected FragmentHelper mFragmentHelper;
    protected Object data;
    protected Map<String, String> protocolParam;
    private String themeUrlPath;
    private String protocolName;
    private String protocolTarget;

    public BaseView(String viewString, Context mContext) {
        this(viewString, null, mContext);
    }

    public BaseView(String viewString, Object data, Context mContext) {
        this.viewString = viewString;
        this.mContext = mContext;
        this.data = data;
        BasicProtocol protocolObject = new BasicProtocol(this.viewString);
        protocolName = protocolObject.getName();
        protocolTarget = protocolObject.getTarget();
        protocolParam = protocolObject.getParams();
        // If the context is not a FragmentActivity the cast throws, the trace is printed, and
        // mActivity and mFragmentHelper stay null.
        try {
            mActivity = (FragmentActivity) mContext;
            mFragmentHelper = new FragmentHelper(mActivity.getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String ThemDir = MapUtil.getString(userInfo, "corpId") + "_theme_" + MapUtil.getString(userInfo, "memberId");
        themeUrlPath = FileUtil.CURRENT_PATH + "/Government/" + ThemDir + "/theme/html/";
    }

    public String getActionString() {
        return viewString;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void render() {
        String param = "url=" + getThemeUrlPath(protocolTarget + ".html");
        String url = addParms(viewString, param);
        Map map = new HashMap<>();
        MyLog.d("WWW==Tag.URL:" + url);
        map.put("url", url);
        IntentUtil.startActivity(
                mContext,
                MyWebViewActivity.class,
                map);
    }

    public String getThemeUrlPath(String param) {
        String FileFolder = mContext.getFilesDir().getAbsolutePath() + "/theme/app/html/";
        String url = "file:" + FileFolder;
        File file = new File(FileFolder);
        if (!file.exists()) {
            return "file:///android_asset/theme/html/" + param;
        }
        return url + param;
    }

    /**
     * Same fallback rule as getThemeUrlPath, for the folder theme/app/system/home/ and the asset
     * folder theme/system/home/.
     */
    public String getHomePath(String param) {
        String FileFolder = mContext.getFilesDir().getAbsolutePath() + "/theme/app/system/home/";
        String url = "file:" + FileFolder;
        File file = new File(FileFolder);
        if (!file.exists()) {
            return "file:///android_asset/theme/system/home/" + param;
        }
        return url + param;
    }

    protected void showView(Fragment fragment, int target) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(target, fragment);
        try {
            // Allowing state loss lets the commit run even after the activity saved its state, but
            // then this change may not be restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one fragment per tag in Protocol.fragmentList and switches by hide and show instead of
     * replace, so each page keeps its state. An empty Protocol.currentFragment marks the first
     * show, done by a plain replace. After that an unseen tag is added over the hidden current
     * one, and a known tag reshows its registered fragment, ignoring the one passed in.
     */
    protected void showView(Fragment fragment, int target, String FragmentTag) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (!"".equals(Protocol.currentFragment)) {
            if (!Protocol.fragmentList.containsKey(FragmentTag)) {
                MyLog.d("Fragment:登陆之后未被add");
                transaction.hide(Protocol.fragmentList.get(Protocol.currentFragment)).add(target, fragment).commitAllowingStateLoss();
                Protocol.fragmentList.put(FragmentTag, fragment);
            } else {
                MyLog.d("Fragment:登陆之后已经被add hide show");
                transaction.hide(Protocol.fragmentList.get(Protocol.currentFragment)).show(Protocol.fragmentList.get(FragmentTag)).commitAllowingStateLoss();
            }
            // Updated after the commit so the next call hides this fragment.
            Protocol.currentFragment = FragmentTag;
            Protocol.currentTarget = protocolTarget;
        } else {
            MyLog.d("Fragment:第一次登陆");
            Protocol.currentFragment = FragmentTag;
            Protocol.currentTarget = protocolTarget;
            Protocol.fragmentList.put(FragmentTag, fragment);
            showView(fragment, target);
        }
    }

    /**
     * If BasicProtocol finds any parameter in url, param is joined with "&", otherwise with "?";
     * it is appended verbatim. Example: an action string with one parameter plus "url=x" gives
     * that string + "&url=x".
     */
    protected String addParms(String url, String param) {
        BasicProtocol basicProtocol = new BasicProtocol(url);
        Map<String, String> map = basicProtocol.getParams();
        if (map.size() > 0) {
            return url + "&" + param;
        } else {
            return url + "?" + param;
        }
    }
}
