/*
 * Robolectric tests for the meeting browser. A meeting is joined through MeetingUISDKManager
 * against the stub server, and the test talks to the page the way its script would. setUp captures
 * the activity intent that joinMeeting starts, builds IdealBrowserActivity from it, and takes the
 * "android" JavaScript interface from the web view. Requests go in as JSON-RPC style strings
 * through jsonrpc_send. Immediate answers come back as its return value. Events and later answers
 * are read from the shadow web view's last loaded URL or last evaluated JavaScript, with the main
 * looper idled or polled until they appear.
 */
package cn.sh.ideal.cloudmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.WebView;

import cn.sh.ideal.cloudmeeting.browser.IdealBrowserActivity;
import cn.sh.ideal.cloudmeeting.support.MeetingCallback;
import cn.sh.ideal.cloudmeeting.support.MeetingUISDKManager;

import com.weldenor.browser.WebInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import stubserver.BrowserApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetingBrowserTest {
    /**
     * Passed to joinMeeting verbatim. The first test checks that it comes back unchanged inside
     * the page's extra_params.
     */
    private static final String MEETING = "{\"loginNo\":\"1001\",\"uid\":\"u1\",\"key\":\"k1\"}";

    /**
     * Each callback adds one short line, in call order, so a test can compare the whole sequence
     * as a single string.
     */
    private final List<String> told = new ArrayList<>();
    private final MeetingCallback callback = new MeetingCallback() {
        public void onMessage(int code, String message) { told.add("message " + code); }
        public void onError(int code, String message) { told.add("error " + code); }
        public void onJoinMeetingSuccess() { told.add("joined"); }
        public void onJoinMeetingFailed(int code, String message) { told.add("failed " + code); }
        public void onHangup(int code, String message) { told.add("hangup " + code + " " + message); }
    };
    private Intent intent;
    private IdealBrowserActivity activity;
    private WebInterface android;

    @Before
    public void join() throws Exception {
        // Order matters: the server must be up before joining, and the started intent must be
        // taken before the activity is built from it.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MeetingUISDKManager.joinMeeting(app, MEETING, callback);
        intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(IdealBrowserActivity.class, intent).setup().get();
        android = (WebInterface) web().getJavascriptInterface("android");
    }

    private ShadowWebView web() {
        return shadowOf(activity.mWebContainerLayout.getWebView());
    }

    /**
     * Builds {"method": ..., "params": ...} and leaves params out when it is null. Returns the
     * synchronous answer parsed as JSON.
     */
    private JSONObject send(String method, Object params) throws Exception {
        JSONObject request = new JSONObject().put("method", method);
        if (params != null) request.put("params", params);
        return new JSONObject(android.jsonrpc_send(request.toString()));
    }

    /**
     * URL_SAFE matches how extra_params is carried in a URL query string.
     */
    private static String unbase64(String s) {
        return new String(Base64.decode(s, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }

    @Test
    public void joinMeetingOpensThePageWithTheParams() throws Exception {
        assertEquals(IdealBrowserActivity.class.getName(), intent.getComponent().getClassName());
        String extra = intent.getStringExtra("extra_params");
        // The extra is appended to the asset page URL without further escaping.
        assertEquals("file:///android_asset/browser/index.html?extra_params=" + extra, web().getLastLoadedUrl());
        // Two layers: extra_params decodes to a JSON request whose params field is itself base64
        // of the meeting JSON.
        JSONObject jssdk = new JSONObject(unbase64(extra));
        assertEquals("joinMeeting", jssdk.getString("method"));
        assertEquals(MEETING, unbase64(jssdk.getString("params")));
    }

    @Test
    public void aModuleCallAnswersThePage() throws Exception {
        // A value stored under "room" is read back in the answer's "result" field.
        send("x.db.set", new JSONObject().put("name", "room").put("value", "r1"));
        assertEquals("r1", send("x.db.get", new JSONObject().put("name", "room")).getString("result"));
    }

    @Test
    public void anEventReachesThePageFunction() throws Exception {
        send("x.notify.attach", new JSONObject().put("items", new org.json.JSONArray()
                .put(new JSONObject().put("name", "notify.mic.realtimeVolumeChanged").put("interval", 200))));
        // With a 200 ms interval, idling 250 ms lets at least one volume event fire and reach the
        // page function.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        String js = web().getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:window.weldenorInfo.jsonrpc_event("));
        assertTrue(js, js.contains("notify.mic.realtimeVolumeChanged"));
    }

    @Test
    public void unknownModuleOrMethodGetsTheErrorAnswer() throws Exception {
        // An unknown module answers with error code 3, and a known module with an unknown method
        // answers with code 1.
        assertEquals(3, send("x.nosuch.getDeviceList", null).getJSONObject("error").getInt("code"));
        assertEquals(1, send("x.camera.nosuch", null).getJSONObject("error").getInt("code"));
    }

    @Test
    public void thePageTellsTheCallback() throws Exception {
        send("x.app.joinMeetingSuccess", null);
        send("x.app.hangup", new JSONObject().put("code", 0).put("message", "bye"));
        // The page's callbacks are posted to the main thread, so the looper is idled before
        // checking the recorded order and that hangup finished the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[joined, hangup 0 bye]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWebUpdateIsUnpackedAndLoaded() throws Exception {
        // The page is padded to at least 8000 characters so that the stored zip, which holds the
        // page uncompressed plus headers, is over 5000 bytes.
        StringBuilder page = new StringBuilder("<html><body>v2<script>");
        while (page.length() < 8000) page.append("var pad = 0;\n");
        page.append("</script></body></html>");
        // stored, not deflated: Downloader counts a download of 5000 bytes or less as failed
        String url = BrowserApi.publish("web", storedZip(page.toString()));
        // Registers disk stats for the files folder so the update sees nonzero free space there.
        ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 1000, 1000);
        send("x.sys.update", new JSONObject().put("type", "web").put("url", url));
        File local = new File(activity.getFilesDir(), "local_web_tv/index.html");
        String expected = Uri.fromFile(local) + "?extra_params=" + intent.getStringExtra("extra_params");
        // Polls up to 100 times 50 ms, about 5 seconds, idling the main looper each round so
        // posted work can load the unpacked page.
        for (int i = 0; i < 100 && !expected.equals(web().getLastLoadedUrl()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, web().getLastLoadedUrl());
        // The unpacked index.html must equal the published page byte for byte.
        assertEquals(page.toString(), new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aSecondUpdateInOnePageIsAnswered() throws Exception {
        ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 1000, 1000);
        // First pass, result 1: the published body is 6000 - 5000 = 1000 bytes, counted as a
        // failed download. Second pass, result 0: 6000 bytes, a completed one. Each answer must
        // arrive even though the page already sent an update.
        for (int result = 1; result >= 0; result--) {
            // 5000 bytes or less: Downloader counts the first download as failed, the second as done
            send("x.sys.update", new JSONObject().put("type", "web").put("url", BrowserApi.publish("web", new byte[6000 - result * 5000])));
            String answer = "{\"type\":\"web\",\"result\":" + result + "}";
            // String.valueOf covers the case where no JavaScript has been evaluated yet and the
            // getter gives null.
            for (int i = 0; i < 100 && !String.valueOf(web().getLastEvaluatedJavascript()).contains(answer); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(web().getLastEvaluatedJavascript(), web().getLastEvaluatedJavascript().contains(answer));
        }
    }

    @Test
    public void aOneTimeStatsSnapshotIsAnswered() throws Exception {
        // Enabling upstream audio on mid 5 gives the snapshot a stream to report. "get" with no
        // "update" asks for a single stats push.
        send("x.media.upAudio", new JSONObject().put("mid", 5).put("bEnable", 1));
        send("x.notify.attach", new JSONObject().put("items", new org.json.JSONArray()
                .put(new JSONObject().put("name", "notify.media.streamStatus").put("get", true))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        String js = web().getLastEvaluatedJavascript();
        assertTrue(js, js.contains("notify.media.streamStatus") && js.contains("\"mid\":5"));
    }

    @Test
    public void periodicStatsArePushedOncePerInterval() throws Exception {
        // "get" plus "update" with a 1000 ms interval asks for repeated stats pushes.
        send("x.notify.attach", new JSONObject().put("items", new org.json.JSONArray().put(new JSONObject()
                .put("name", "notify.media.streamStatus").put("get", true).put("update", true).put("interval", 1000))));
        WebView view = activity.mWebContainerLayout.getWebView();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 3000;
        int pushes = 0;
        // Runs scheduled main-looper tasks one at a time until the next one is due after 3
        // seconds. Evaluating an empty script before each task clears the last evaluated
        // JavaScript, so each push is counted once.
        while (looper.getNextScheduledTaskTime().toMillis() <= end) {
            view.evaluateJavascript("", null);
            looper.runOneTask();
            if (web().getLastEvaluatedJavascript().contains("notify.media.streamStatus")) pushes++;
        }
        // One push per 1000 ms over a 3000 ms window gives 3.
        assertEquals(3, pushes);
    }

    /**
     * A STORED entry must have its size and CRC-32 set before its data is written, or
     * ZipOutputStream rejects it. Storing rather than deflating keeps the archive larger than the
     * page.
     */
    private static byte[] storedZip(String page) throws Exception {
        byte[] data = page.getBytes(StandardCharsets.UTF_8);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        ZipEntry entry = new ZipEntry("index.html");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(entry);
            out.write(data);
        }
        return zip.toByteArray();
    }
}
