/*
 * Robolectric tests that drive a web page activity with protocol strings and check how the app
 * answers. An answer can be the javascript URL it loads back into the page, an activity, service,
 * dialog, popup or toast, a sensor listener or media player, or a record kept by the local test
 * server. setUp starts the server, installs a fixed user and opens the user-info theme page. Each
 * test then sends a protocol through send, addAction or a link tap and polls with waitFor or
 * waitForStarted, because answers arrive only after the main looper is idled. tearDown clears the
 * static paid flag of PayTask.
 */
package com.android.app.event;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.fragment.dialog.ConfirmUpdataDialog;
import com.android.custom.MainConfig;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubserver.LoginApi;
import stubserver.StubServer;

import static com.android.app.event.PageTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test method a fresh Application, so files, preferences and shadows start
 * over, but static fields such as the PayTask flag or the LoginApi fields carry over unless they
 * are reset.
 */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {
    /**
     * The page opened in setUp; lastJs reads the answers from its web view's last loaded URL.
     */
    private MyWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        // startServer has to run first: it resets user info to an empty map, so the resetUserInfo
        // below is what installs the fixed user.
        startServer();
        // userId and memberId make up the download folder in downloadDir, and memberId and spId
        // are what the http-post answer must echo back.
        Map<String, String> info = new HashMap<>();
        info.put("userId", "u_1001");
        info.put("memberId", "m1001c1");
        info.put("spId", "sp1");
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), info);
        // setup() creates, starts and resumes the activity, so it is ready to take events when the
        // test body begins.
        page = openPage("umsapp://view/user-info?url=file:///android_asset/theme/html/user-info.html");
    }

    @After
    public void tearDown() {
        // The paid flag is static and would make the next test's first payment come back paid.
        PayTask.setPaid(false);
    }

    /**
     * Percent-escapes a value so it can be nested in a query parameter; without it the echo URL's
     * own "?q=7", or the JSON's quotes and braces, would be split into the protocol's own
     * parameters.
     */
    private static String enc(String s) {
        return Uri.encode(s);
    }

    @Test
    public void httpPostSendsPostDataWithTheUser() throws Exception {
        String url = StubServer.BASE_URL + "/api/test/echo";
        // postData carries only the title; the user fields that the assertion on the next lines
        // looks for have to be added by the app.
        send("umsapp://action/http-post?isCache=false&url=" + enc(url) + "&postData=" + enc("{\"title\":\"t1\"}"), page);
        waitFor(() -> lastJs(page).contains("umsapp://data/http-post") && lastJs(page).contains("t1"));
        // memberId and spId come from setUp, not from postData, so finding them shows that the
        // user was merged into the posted body.
        assertTrue(lastJs(page).contains("m1001c1") && lastJs(page).contains("sp1"));
    }

    @Test
    public void httpGetAnswersTheReply() throws Exception {
        send("umsapp://action/http-get?url=" + enc(StubServer.BASE_URL + "/api/test/echo?q=7"), page);
        // The answer must contain the method name, which shows that the reply body reached the
        // page.
        waitFor(() -> lastJs(page).contains("umsapp://data/http-get") && lastJs(page).contains("GET"));
    }

    private File downloadDir() {
        // The folder is CURRENT_PATH, then the assets app id, then the userId and memberId from
        // setUp; downloads land here, and the delete action accepts only paths under it.
        return new File(FileUtil.CURRENT_PATH + "/Umsapp/" + AssetsConfigHelper.getInstance(page).getAppId() + "/u_1001/m1001c1/");
    }

    private void download() {
        // Here the parameters go as a JSON string in addAction's second argument, rather than as a
        // query string on the protocol.
        EventProcessor.getInstance().addAction("umsapp://action/file-down",
                "{\"url\":\"" + StubServer.BASE_URL + "/files/report.txt\"}", page);
    }

    @Test
    public void downloadAsksToOverwriteOrRename() throws Exception {
        // Both storage permissions are granted up front, so the download proceeds to write into
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download();
        // The first download has no name clash, so it writes report.txt and answers the page
        // directly.
        waitFor(() -> new File(downloadDir(), "report.txt").exists() && lastJs(page).contains("umsapp://data/file-down"));
        download();
        // The second download of the same name has to ask the user before it writes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button keeps both files by writing the new one as report(2).txt.
        waitFor(() -> new File(downloadDir(), "report(2).txt").exists());
        // Clears the remembered dialog, so the next wait sees the third download's dialog rather
        // than the one already answered.
        ShadowAlertDialog.reset();
        download();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastJs(page).contains("report.txt") && lastJs(page).contains("errcode"));
        // Two files, report.txt and report(2).txt, show that the positive button overwrote the
        // existing file instead of adding a third.
        assertEquals(2, downloadDir().list().length);
    }

    @Test
    public void pageLinksDownloadAndOpenAFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // link goes through the WebViewClient's shouldOverrideUrlLoading, as a tap in the page
        // does, rather than straight to EventProcessor.
        link(page, "umsapp://action/file-down?url=" + enc(StubServer.BASE_URL + "/files/linked.txt"));
        File file = new File(downloadDir(), "linked.txt");
        waitFor(() -> file.exists() && lastJs(page).contains("umsapp://data/file-down"));
        link(page, "umsapp://action/file-open?url=" + enc(file.getAbsolutePath()));
        // null asks for an implicit intent; its data must be the file URI of the downloaded file.
        assertEquals(android.net.Uri.fromFile(file), waitForStarted(null).getData());
    }

    @Test
    public void viewSettingsLinkSetsThePageTitle() throws Exception {
        // The style JSON nests header, title and text; the test expects that text in the detail
        // title view.
        link(page, "umsapp://action/view-settings?style=" + enc("{\"header\":{\"title\":{\"text\":\"审批\"}}}"));
        android.widget.TextView title = page.findViewById(com.flaginfo.umsapp.aphone.appid301.R.id.workbench_detail_title);
        waitFor(() -> "审批".equals(title.getText().toString()));
    }

    @Test
    public void deleteOnlyInsideTheDownloadFolder() throws Exception {
        File inside = new File(downloadDir(), "a.txt");
        // The folder may not exist yet, so it is created before the file.
        inside.getParentFile().mkdirs();
        assertTrue(inside.createNewFile());
        File outside = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.txt");
        assertTrue(outside.createNewFile());
        // The path outside the download folder is sent first, and the inside path second.
        send("umsapp://action/del-download-file?url=" + enc(outside.getAbsolutePath()), page);
        send("umsapp://action/del-download-file?url=" + enc(inside.getAbsolutePath()), page);
        // The test waits only for the inside file; the outside file must still exist after that.
        waitFor(() -> !inside.exists());
        assertTrue(outside.exists());
    }

    private String payProtocol() {
        // domain points at the test server, and orderUri and resultUri are paths relative to it.
        return "umsapp://action/pay?type=1&orderId=o1&domain=" + enc(StubServer.BASE_URL)
                + "&orderUri=/api/pay/order&resultUri=/api/pay/result&businessType=b&appId=a";
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        send(payProtocol(), page);
        // While unpaid, the answer carries 6001, and the assertion below shows that nothing was
        // posted to the result path.
        waitFor(() -> lastJs(page).contains("umsapp://data/pay") && lastJs(page).contains("6001"));
        assertTrue(LoginApi.payResults.isEmpty());
        PayTask.setPaid(true);
        send(payProtocol(), page);
        waitFor(() -> lastJs(page).contains("umsapp://data/pay") && lastJs(page).contains("paid"));
        // Once paid, the result the app posted to the server must carry 9000.
        assertTrue(LoginApi.payResults.get(0).contains("9000"));
    }

    @Test
    public void systemDeviceAnswersTheModel() throws Exception {
        send("umsapp://action/system-device", page);
        waitFor(() -> lastJs(page).contains("umsapp://data/system-device") && lastJs(page).contains("model"));
    }

    @Test
    public void datePickAnswersTheChosenDate() throws Exception {
        send("umsapp://action/date-pick", page);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 must come back as 01 in the answer text.
        dialog.updateDate(2026, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastJs(page).contains("umsapp://data/date-pick") && lastJs(page).contains("2026-01-05"));
    }

    @Test
    public void shakeAnswersAfterAShake() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) page.getSystemService(android.content.Context.SENSOR_SERVICE));
        // An accelerometer is registered before the action; otherwise the app would find no sensor
        // to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        send("umsapp://action/shake", page);
        // Events are sent only after the app has registered its listener; events sent earlier
        // would reach nobody.
        waitFor(() -> !sensors.getListeners().isEmpty());
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The first reading is a resting baseline with only gravity on z.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 9.8f}).build());
        // The pause spaces the two readings apart in time.
        Thread.sleep(100);
        // x jumps from 0 to 40 between the readings, a large change that the test expects to be
        // taken as a shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{40, 0, 9.8f}).build());
        waitFor(() -> lastJs(page).contains("umsapp://data/shake"));
    }

    @Test
    public void shareAppAnswersTheInstallQr() throws Exception {
        send("umsapp://action/share-app", page);
        waitFor(() -> lastJs(page).contains("umsapp://data/share-app") && lastJs(page).contains("install-qr"));
    }

    @Test
    public void contactTargetsOpenTheContactsApp() throws Exception {
        send("umsapp://action/create-new-contact?mobile=13800000009&name=" + enc("王五"), page);
        // create-new-contact starts an implicit insert intent, with the mobile number in the phone
        // extra.
        Intent i = waitForStarted(null);
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("13800000009", i.getStringExtra("phone"));
        send("umsapp://action/add-exist-contact?mobile=13800000008", page);
        // With no app resolving the insert-or-edit intent yet, the app shows a toast instead of
        // starting anything.
        waitFor(() -> "没有可添加联系人的应用".equals(ShadowToast.getTextOfLatestToast()));
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        contacts.activityInfo.name = "com.android.contacts.Edit";
        // Registers an activity for the insert-or-edit intent with the contact item type, so the
        // retry below finds a target and starts it.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT_OR_EDIT).setType("vnd.android.cursor.item/contact"), contacts);
        send("umsapp://action/add-exist-contact?mobile=13800000008", page);
        assertEquals("13800000008", waitForStarted(null).getStringExtra("phone"));
    }

    @Test
    public void soundPlaysPausesAndStops() throws Exception {
        String url = StubServer.BASE_URL + "/files/a.wav";
        // Gives the shadow player a 5000 ms duration and no preparation delay for this URL, so it
        // can prepare and start without real media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // A one-slot array, because the listener lambda can only assign through an effectively
        // final holder.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of whichever player the app creates, so its state can be polled.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        send("umsapp://action/play-sound?url=" + enc(url), page);
        waitFor(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        send("umsapp://action/pause-play-sound", page);
        waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.PAUSED);
        send("umsapp://action/stop-play-sound", page);
        // END is reached once the app releases the player on stop.
        waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void launchAppStartsTheInstalledApp() throws Exception {
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        ShadowPackageManager pm = shadowOf(page.getPackageManager());
        // Adds the activity and a MAIN/LAUNCHER filter, so the package has a launcher activity
        // that can be resolved.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        send("umsapp://action/launch-app?androidPackage=com.example.other", page);
        Intent[] started = new Intent[1];
        // The started intent is explicit, so it is read with getNextStartedActivity rather than
        // waitForStarted(null), which accepts only intents without a component.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(main, started[0].getComponent());
    }

    @Test
    public void uploadFileGoesToTheOssStandIn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // Writes five bytes to a file in the cache folder, which the upload sends and the
        // assertion below compares.
        java.nio.file.Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        // Protocol's global context is set to the application before the upload is sent.
        Protocol.setGlobalContext(RuntimeEnvironment.getApplication());
        send("umsapp://action/upload-file?server=oss&filePath=" + enc(file.getAbsolutePath()), page);
        waitFor(() -> !LoginApi.ossObjects.isEmpty());
        String key = LoginApi.ossObjects.keySet().iterator().next();
        // The object key must start with a prefix containing memberId and end with the file name;
        // the key is also the assertion's message.
        assertTrue(key, key.startsWith("umsapp/file/m1001c1") && key.endsWith("note.txt"));
        assertEquals("hello", new String(LoginApi.ossObjects.get(key), "UTF-8"));
    }

    @Test
    public void fileDeleteAnswersWhetherTheFileWasThere() throws Exception {
        // The file to delete sits under LOCAL_PATH in the userId folder, and the action names it
        // only by its file name.
        File file = new File(FileUtil.LOCAL_PATH + "/u_1001/", "old.txt");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        EventProcessor.getInstance().addAction("umsapp://action/file-delete", "{\"name\":\"old.txt\"}", page);
        // The first delete finds the file, removes it and answers errcode "0".
        waitFor(() -> lastJs(page).contains("umsapp://data/file-delete") && lastJs(page).contains("\"errcode\":\"0\""));
        assertFalse(file.exists());
        EventProcessor.getInstance().addAction("umsapp://action/file-delete", "{\"name\":\"old.txt\"}", page);
        // The same name a second time finds nothing, and the answer carries the failure text.
        waitFor(() -> lastJs(page).contains("umsapp://data/file-delete") && lastJs(page).contains("删除失败"));
    }

    @Test
    public void clearCacheToastsWhenDone() throws Exception {
        send("umsapp://action/clear-cache", page);
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void remindListAnswersTheSavedList() throws Exception {
        // This sends a data protocol rather than an action; it is answered on the remind-list
        // channel.
        send("umsapp://data/alert-list-request", page);
        waitFor(() -> lastJs(page).contains("umsapp://data/remind-list") && lastJs(page).contains("alerts"));
    }

    @Test
    public void pageViewsOpenTheirScreens() throws Exception {
        send("umsapp://view/user-qrcode", page);
        // user-qrcode and check-update both open MyWebViewActivity, so the page each one loads is
        // told apart by the html name in the extras.
        assertTrue(waitForStarted(MyWebViewActivity.class).getExtras().toString().contains("user-qrcode.html"));
        send("umsapp://action/check-update", page);
        assertTrue(waitForStarted(MyWebViewActivity.class).getExtras().toString().contains("version.html"));
        send("umsapp://view/font-size", page);
        waitForStarted(com.android.app.ui.activity.FontSizeAcivity.class);
        send("umsapp://view/search", page);
        waitForStarted(com.android.app.ui.activity.SearchActivity.class);
        send("umsapp://action/select-file?fileType=doc", page);
        Intent files = waitForStarted(com.android.jmessage.activity.SendFileActivity.class);
        // select-file passes fileType through IntentUtil's data map of SendFileActivity's intent.
        assertEquals("doc", ((Map) com.android.framework.util.IntentUtil.getData(files)).get("fileType"));
    }

    @Test
    public void uploadAvatarOpensTheImageChooser() throws Exception {
        // Camera and storage permissions are granted, so the action goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send("umsapp://action/upload-avatar", page);
        Intent chooser = waitForStarted(null);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The chooser is an implicit GET_CONTENT intent limited to images.
        assertEquals("image/*", chooser.getType());
    }

    @Test
    public void shareMessageWithoutWeChatSaysSo() throws Exception {
        send("umsapp://action/share-message?title=t&descr=d&webpageUrl=" + enc(StubServer.BASE_URL), page);
        // The share action first shows a popup of targets; the test clicks the wxShare target in
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.flaginfo.umsapp.aphone.appid301.R.id.wxShare).performClick();
        // No chat client is installed under Robolectric, so the click ends in the not-installed
        // toast.
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionCheckOffersOnlyANewerVersionAndDownloadsIt() throws Exception {
        Protocol.appVersion = "1.0";
        // MainConfig.init is run again after appVersion is changed.
        new MainConfig().init();
        LoginApi.latestVersion = "1.0";
        send("umsapp://data/version-request", page);
        // With equal versions the app only toasts that it is up to date; the assertion below
        // checks that no update dialog was added.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(page.getSupportFragmentManager().findFragmentByTag(ConfirmUpdataDialog.class.getName()));
        LoginApi.latestVersion = "2.0";
        send("umsapp://data/version-request", page);
        // A newer server version makes the app add ConfirmUpdataDialog under its class name as
        // tag.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(ConfirmUpdataDialog.class.getName()) != null);
        ConfirmUpdataDialog dialog = (ConfirmUpdataDialog) page.getSupportFragmentManager().findFragmentByTag(ConfirmUpdataDialog.class.getName());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // Robolectric only records started services without running them.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent service = started[0];
        // The download URL is built from the server base and the new version.
        assertEquals(StubServer.BASE_URL + "/files/umsapp-2.0", service.getStringExtra("url"));
        // So the test runs DownloadService itself from the recorded intent; startCommand passes
        // flags 0 and startId 1.
        org.robolectric.Robolectric.buildService(com.android.app.manager.updatamanager.DownloadService.class, service).create().startCommand(0, 1);
        Intent install = waitForStarted(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // When the download finishes, the service starts an install intent with the
        // package-archive type; more than 10 bytes shows that real content was saved.
        assertTrue(new File(install.getData().getPath()).length() > 10);
    }

    @Test
    public void checkUpdatePageGetsTheVersionAndTheUpdate() throws Exception {
        Protocol.appVersion = "1.0";
        new MainConfig().init();
        LoginApi.latestVersion = "2.0";
        send("umsapp://action/check-update", page);
        // The check-update page is built from the intent the app started, since Robolectric does
        // not launch it.
        MyWebViewActivity check = org.robolectric.Robolectric.buildActivity(MyWebViewActivity.class, waitForStarted(MyWebViewActivity.class)).setup().get();
        // A null link fires onPageFinished, which makes the page send its load answer and run the
        // update check.
        link(check, null);
        waitFor(() -> lastJs(check).contains("umsapp://data/load") && lastJs(check).contains("\"version\""));
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag(ConfirmUpdataDialog.class.getName()) != null);
    }

    @Test
    public void httpsPageGetsTheUserInfoEncoded() throws Exception {
        // The token holds + and =, which a query string changes unless they are escaped; a bare +
        // reads back as a space.
        com.android.custom.MyManager.getMyPreference().write("Access-Token", "a+b=");
        // the page as created, before the events of its resume are sent to it
        Uri loaded = Uri.parse(lastJs(org.robolectric.Robolectric.buildActivity(MyWebViewActivity.class,
                pageIntent("umsapp://view/webview?url=" + enc("https://h5.example/p?x=1"))).create().get()));
        // getQueryParameter decodes the value; the token must come back exactly, so it must have
        // been escaped inside myUserInfo.
        assertEquals("a+b=", com.alibaba.fastjson.JSON.parseObject(loaded.getQueryParameter("myUserInfo")).getString("token"));
        // The page URL's own x parameter must survive the user info being added.
        assertEquals("1", loaded.getQueryParameter("x"));
    }

    @Test
    public void webviewTargetsPickTheirVariant() throws Exception {
        send("umsapp://view/webview?url=" + enc(StubServer.BASE_URL + "/api/test/echo"), page);
        // A webview with a url stays in MyWebViewActivity, with the protocol in its extras.
        assertTrue(waitForStarted(MyWebViewActivity.class).getExtras().toString().contains("umsapp://view/webview?url="));
        send("umsapp://view/webview?title=党组织生活", page);
        // A webview given only this title opens the meeting screen instead.
        waitForStarted(com.android.meeting.activity.MeetingMainActivity.class);
        // The weapp argument together with openId and pagePath turns the target into a
        // mini-program launch, which fails with the toast because no chat client is installed.
        EventProcessor.getInstance().addAction("umsapp://view/webview?url=" + enc("https://mp.example?openId=gh_1&pagePath=index"), "weapp", page);
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }
}
