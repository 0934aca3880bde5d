package com.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric like a device would: launches the launcher activity, runs the
 * main looper while the app's HTTP calls reach the stand-in server, and starts the activities the
 * app asks for.
 */
public class AppDriver {
    /**
     * The activity most recently started by start(). It is not cleared when that activity
     * finishes.
     */
    public Activity top;
    /** The page each web view shows (the last URL it loaded that is not a "javascript:" call). */
    private final Map<View, String> pages = new WeakHashMap<>();

    /** Launches the manifest's MAIN/LAUNCHER activity as a home screen does. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Restricted to the app's own package. If several activities match, the first one found is
        // launched.
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // Needs an explicit component. runUntil skips started intents that have none.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Pages are noted between start and postCreate, then the activity is brought to resumed
        // and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start();
        top = c.get();
        notePages(top.getWindow().getDecorView());
        c.postCreate(null).resume().visible().topActivityResumed(true);
        return top;
    }

    /**
     * Runs the main looper (and its clock) until the condition holds or the time is up; activities
     * the app starts on the way are started.
     */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        // The timeout is wall-clock time, and each round also advances the looper clock 50 ms. A
        // round takes at least 20 ms real time, so 300 ms gives at most about 15 rounds, or 750 ms
        // of looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Takes at most one started activity per round. Others wait for later rounds.
            if (next != null && next.getComponent() != null) start(next);
            for (View root : windows()) notePages(root);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last check, so a condition that became true during the final sleep still counts.
        return condition.getAsBoolean();
    }

    /** The root views of all windows on screen (activity and dialogs), bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        // Reads the hidden mViews field of WindowManagerGlobal by reflection. The test depends on
        // that field name.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = new ArrayList<>();
        // Only shown roots are kept, in the list's order, which runs bottom first.
        for (View v : (List<View>) views.get(instance)) if (v.isShown()) list.add(v);
        return list;
    }

    /** The text of a local page (asset or file), without scripts and tags. */
    private static String pageText(String url) {
        // No recorded URL yields empty text.
        if (url == null) return "";
        try {
            InputStream in;
            // Asset URLs are read from the app's assets and other file: URLs from disk. Any other
            // scheme yields "".
            if (url.startsWith("file:///android_asset/")) {
                in = RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length()));
            } else if (url.startsWith("file:")) {
                in = new FileInputStream(url.substring("file:".length()));
            } else {
                return "";
            }
            String html = new String(in.readAllBytes(), "UTF-8");
            in.close();
            // Script, style and title elements are removed with their content first, then
            // remaining tags, then whitespace is collapsed. "<p>a</p>\n<b>b</b>" becomes "a b".
            // The \1 makes the closing tag match the opening one.
            return html.replaceAll("(?s)<(script|style|title)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                    .replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            // An unreadable page yields "" instead of failing the caller.
            return "";
        }
    }

    /** The visible view with the given id in any window, or null. */
    public static View find(int id) throws Exception {
        List<View> roots = windows();
        // Searches from the top window down, so a dialog's view wins over an activity view with
        // the same id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The windows of the top activity: its own and the dialogs over it. */
    public List<View> topWindows() throws Exception {
        List<View> list = new ArrayList<>();
        list.add(top.getWindow().getDecorView());
        for (View root : windows()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // The decor view was added first, so contains keeps it from being listed twice.
            if (c == top && !list.contains(root)) list.add(root);
        }
        return list;
    }

    private void notePages(View v) {
        if (v instanceof com.tencent.smtt.sdk.WebView) {
            String url = ((com.tencent.smtt.sdk.WebView) v).getUrl();
            // javascript: calls are skipped so the recorded page stays the last real document.
            if (url != null && !url.startsWith("javascript:")) pages.put(v, url);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) notePages(g.getChildAt(i));
        }
    }

    /**
     * The texts the user sees on the top activity: its visible TextViews, and for a web view the
     * page's address and text (a web view draws nothing under Robolectric).
     */
    public List<String> visibleTexts() throws Exception {
        List<String> out = new ArrayList<>();
        for (View root : topWindows()) collect(root, out);
        return out;
    }

    private void collect(View v, List<String> out) throws Exception {
        // A hidden view hides its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        } else if (v instanceof com.tencent.smtt.sdk.WebView) {
            String url = pages.get(v);
            // The URL is null when no page was recorded, which gives "[web page null]".
            out.add("[web page " + url + "]");
            String text = pageText(url);
            if (!text.isEmpty()) out.add(text);
            // The web view's own children are not walked.
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
