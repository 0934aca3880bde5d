package com.android.app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.app.global.Sdk;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.custom.MainConfig;
import com.android.framework.util.IntentUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.LoginApi;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the page-driven tests share: the stand-in server with the URL table, a page host, waiting, the page's answer. */
public class PageTestSupport {

    public static void startServer() throws Exception {
        StubServer.start();
        LoginApi.reset();
        Map<String, Object> table = new HashMap<>();
        LoginApi.addUrls(table);
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), table);
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), new HashMap<>());
        new MainConfig().init();
        Sdk.init(RuntimeEnvironment.getApplication());
        // each test has a new Application and page; these singletons would keep the previous one's location client / upload state
        for (Class<?> c : new Class<?>[]{com.android.custom.util.LocationHelper.class, com.android.app.manager.image.ImageForJs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A web page activity as a view event opens it, on the theme page of the protocol's target. */
    public static MyWebViewActivity openPage(String protocol) {
        return Robolectric.buildActivity(MyWebViewActivity.class, pageIntent(protocol)).setup().get();
    }

    /** The intent a view event opens the web page activity with. */
    public static Intent pageIntent(String protocol) {
        Map<String, String> data = new HashMap<>();
        data.put("url", protocol);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class);
        IntentUtil.setData(intent, data);
        return intent;
    }

    /** Sends a protocol string as the page would. */
    public static void send(String protocol, Context context) {
        EventProcessor.getInstance().addAction(protocol, context);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The last URL the page's web view was given (the app's answers are javascript:UmsApp.receive URLs). */
    public static String lastJs(Activity activity) {
        WebView webView = find(activity.getWindow().getDecorView());
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /** Follows a link in the page's web view as a tap on it does (null: the page has finished loading instead). */
    public static void link(Activity activity, String url) {
        WebView webView = find(activity.getWindow().getDecorView());
        if (url == null) shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        else shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Waits until the app has started an activity of the class (null: an implicit intent), and returns its intent. */
    public static Intent waitForStarted(final Class<?> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls == null ? i.getComponent() == null
                        : i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
