package com.android.app.event;

import com.android.app.global.Protocol;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.ImagePreviewActivity;
import com.android.app.ui.activity.ShowChatPictureActivity;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.webview.BaseWebView;
import com.android.custom.MyManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.activity.SendFileActivity;
import com.android.jmessage.activity.fragment.ConversationListFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import stubserver.ActionsApi;
import stubserver.LoginApi;
import stubserver.StubServer;

import static com.android.app.event.PageTestSupport.lastJs;
import static com.android.app.event.PageTestSupport.waitForStarted;
import static com.android.app.event.PageTestSupport.openPage;
import static com.android.app.event.PageTestSupport.send;
import static com.android.app.event.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page actions sent as a page sends them, answers read from the page's web view. */
@RunWith(RobolectricTestRunner.class)
public class MissingActionsTest {
    private Context app;
    private MyWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        PageTestSupport.startServer();
        // Clears the home fragments and tags so fragments from an earlier test are not reused.
        Protocol.clearFragmentTag();
        app = RuntimeEnvironment.getApplication();
        Map<String, Object> user = new HashMap<>();
        user.put("memberId", "m1");
        user.put("userId", "u1");
        user.put("spId", "sp1");
        UserInfoManager.getInstance().resetUserInfo(app, user);
        // Copies the current URL table, adds the stub endpoints, then stores the merged table, so
        // actions that look up a URL by key reach the stub server.
        Map<String, Object> urls = new HashMap<>(UrlDataManager.getInstance().getUrlInfo());
        ActionsApi.addUrls(urls);
        UrlDataManager.getInstance().resetUrlInfo(app, urls);
        page = openPage("umsapp://view/webview?url=" + android.net.Uri.encode("file:///android_asset/theme/html/blank.html"));
    }

    /**
     * Loads about:blank first, so an answer left over from an earlier call cannot satisfy the
     * wait.
     */
    private String answer(String protocol) throws Exception {
        ((BaseWebView) page.findViewById(R.id.webView)).loadUrl("about:blank");
        send(protocol, page);
        String target = "umsapp://data/" + new BasicProtocol(protocol).getTarget();
        waitFor(() -> lastJs(page).contains(target));
        return lastJs(page);
    }

    @Test
    public void networkAnswersFollowTheConnection() throws Exception {
        assertTrue(answer("umsapp://action/has-network").contains("\"hasNetwork\":true"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the next two answers report
        // false and "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(answer("umsapp://action/has-network").contains("\"hasNetwork\":false"));
        assertTrue(answer("umsapp://action/netstate").contains("\"netstate\":\"none\""));
        assertTrue(answer("umsapp://action/get-app-info").contains("\"packageName\":\"" + app.getPackageName() + "\""));
        assertTrue(answer("umsapp://action/get-theme-style").contains("\"bgColor\":\"#"));
    }

    @Test
    public void savedDataCacheIsReturnedByKey() throws Exception {
        answer("umsapp://action/save-data-cache?cacheKey=draft&cacheData=hello");
        assertTrue(answer("umsapp://action/get-data-cache?cacheKey=draft").contains("\"cacheData\":\"hello\""));
        // A key that was never saved is answered with an empty cacheData, not an error.
        assertTrue(answer("umsapp://action/get-data-cache?cacheKey=other").contains("\"cacheData\":\"\""));
    }

    @Test
    public void dialSmsEmailAndPicturesOpenTheirScreens() throws Exception {
        send("umsapp://action/dial?mobile=13800000000", page);
        // Passing null takes the next started intent whatever its target class.
        Intent dial = waitForStarted(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        send("umsapp://action/send-sms?mobile=139&content=hi", page);
        assertEquals("hi", waitForStarted(null).getStringExtra("sms_body"));
        send("umsapp://action/email?email=a@b.cn&title=t&content=hi", page);
        // Email opens through a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = waitForStarted(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:a@b.cn", mail.getDataString());
        assertEquals("t", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        send("umsapp://action/preview-images?index=1&urls=" + android.net.Uri.encode("[\"a.png\",\"b.png\"]"), page);
        Intent preview = waitForStarted(ImagePreviewActivity.class);
        // The index from the query string reaches the preview screen as the string "1".
        assertEquals("1", ((Map) IntentUtil.getData(preview)).get("index"));
        send("umsapp://action/enlarge-picture?url=c.png", page);
        assertEquals("c.png", ((Map) IntentUtil.getData(waitForStarted(ShowChatPictureActivity.class))).get("url"));
    }

    @Test
    public void bottomMenuOpensHomeOnTheIndex() throws Exception {
        send("umsapp://action/select-bottom-menu?index=2", page);
        assertEquals("2", ((Map) IntentUtil.getData(waitForStarted(HomeActivity.class))).get("menu_index"));
    }

    @Test
    public void headerDetailAnswersTheConfirmation() throws Exception {
        // Parameters given as a JSON string rather than a query string.
        EventProcessor.getInstance().addAction("umsapp://action/header-detail", "{\"title\":\"审批\",\"content\":\"确认？\"}", page);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Clicking confirm must be answered with "confirm":true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastJs(page).contains("umsapp://data/header-detail"));
        assertTrue(lastJs(page).contains("\"confirm\":true"));
    }

    @Test
    public void resetSettingRestoresTheFontSize() throws Exception {
        MyManager.getMyPreference().write("fontSize", 1.5F);
        assertTrue(answer("umsapp://action/reset-setting").contains("\"errcode\":\"0\""));
        // After the reset, the stored fontSize is back to 1.0 from the 1.5 written above.
        assertEquals(1.0F, MyManager.getMyPreference().read("fontSize", 0F), 0F);
    }

    @Test
    public void recordedVideoIsAnswered() throws Exception {
        send("umsapp://action/video-record?duration=10", page);
        ShadowActivity.IntentForResult[] rec = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (rec[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        // The duration parameter becomes the capture intent's duration limit, 10.
        assertEquals(10, rec[0].intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        shadowOf(page).receiveResult(rec[0].intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///v/1.mp4")));
        waitFor(() -> lastJs(page).contains("umsapp://data/video-record"));
        assertTrue(lastJs(page).contains("file:///v/1.mp4"));
    }

    @Test
    public void selectedPhotoIsUploadedToOss() throws Exception {
        File pic = new File(app.getCacheDir(), "p.png");
        java.nio.file.Files.write(pic.toPath(), "png".getBytes("UTF-8"));
        // The OSS client is built from the global context on first use, so it must be set before
        // the photo upload.
        Protocol.setGlobalContext(app);
        send("umsapp://action/photo", page);
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (pick[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        shadowOf(page).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pic)));
        waitFor(() -> lastJs(page).contains("umsapp://data/photo"));
        String key = LoginApi.ossObjects.keySet().iterator().next();
        // The stub records each uploaded object's key. The key begins with the member's photo
        // folder, umsapp/photo/m1, and ends with the picked file's name.
        assertTrue(key, key.startsWith("umsapp/photo/m1") && key.endsWith("p.png"));
    }

    @Test
    public void closedVideoReportsItsPosition() throws Exception {
        send("umsapp://action/init-video?id=v1&url=" + android.net.Uri.encode("http://127.0.0.1:18080/v.mp4"), page);
        ShadowActivity.IntentForResult[] play = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (play[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        // The player reports its values as string extras. The position is answered to the page
        // unchanged.
        Intent back = new Intent().putExtra("id", "v1").putExtra("position", "95").putExtra("duration", "120").putExtra("state", "1");
        shadowOf(page).receiveResult(play[0].intent, 21, back);
        waitFor(() -> lastJs(page).contains("umsapp://data/close-video"));
        assertTrue(lastJs(page).contains("\"position\":\"95\""));
    }

    @Test
    public void viewSettingsSetThePageTitle() throws Exception {
        EventProcessor.getInstance().addAction("umsapp://action/view-settings",
                "{\"style\":{\"header\":{\"title\":{\"text\":\"审批\"}}}}", page);
        TextView title = page.findViewById(R.id.workbench_detail_title);
        waitFor(() -> "审批".equals(title.getText().toString()));
    }

    @Test
    public void downloadedFilesAreListedAndMissingOnesNotOpened() throws Exception {
        // The download folder is per app id, then userId u1, then memberId m1, as set in setUp.
        File dir = new File(FileUtil.CURRENT_PATH + "/Umsapp/" + AssetsConfigHelper.getInstance(app).getAppId() + "/u1/m1/");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "report.txt")).close();
        assertTrue(answer("umsapp://action/file-list").contains("report.txt"));
        // A path to a file that does not exist is answered with errcode -1 rather than opening a
        // viewer.
        EventProcessor.getInstance().addAction("umsapp://action/file-open", "{\"url\":\"/nowhere/x.pdf\"}", page);
        waitFor(() -> lastJs(page).contains("umsapp://data/file-open"));
        assertTrue(lastJs(page).contains("\"errcode\":\"-1\""));
        send("umsapp://data/download-manager-request", page);
        // The trailing quote ends the target name, so the request's own protocol,
        // download-manager-request, cannot match.
        waitFor(() -> lastJs(page).contains("umsapp://data/download-manager'"));
        assertTrue(lastJs(page).contains("report.txt"));
    }

    @Test
    public void locationComesFromTheLastFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String js = answer("umsapp://action/location");
        // The answer gives longitude as x and latitude as y, from the last known GPS fix.
        assertTrue(js, js.contains("\"x\":121.5") && js.contains("\"y\":31.2"));
    }

    @Test
    public void authCodeIsIssuedByTheServer() throws Exception {
        String js = answer("umsapp://action/get-auth-code?appId=app9");
        assertTrue(js, js.contains("\"errcode\":\"0\"") && js.contains("authCode"));
        // The stub stores each issued code against "member:appId", here m1 with app9.
        assertTrue(ActionsApi.authCodes.containsValue("m1:app9"));
    }

    @Test
    public void pointMessageIsReceivedByTheOtherMember() throws Exception {
        // m2 logs in once before m1 sends, then again afterwards to read the message.
        JMessageClient.login("m2", "pw", null);
        JMessageClient.login("m1", "pw", null);
        assertTrue(answer("umsapp://action/point-send-message?memberId=m2&content=" + android.net.Uri.encode("你好"))
                .contains("\"errcode\":\"0\""));
        JMessageClient.logout();
        JMessageClient.login("m2", "pw", null);
        Conversation c = JMessageClient.getSingleConversation("m1");
        assertNotNull(c);
        assertEquals("你好", ((TextContent) c.getLatestMessage().getContent()).getText());
        // From m2's side, the conversation with m1 holds the text as its latest message, with one
        // unread.
        assertEquals(1, c.getUnReadMsgCnt());
    }

    @Test
    public void groupChatIsCreatedAndItsMessagesRead() throws Exception {
        JMessageClient.login("m1", "pw", null);
        String js = answer("umsapp://action/open-group-chat?groupName=g&members=m2,m3");
        waitForStarted(ChatActivity.class);
        // Pulls the numeric groupId out of the answer's JSON text.
        String groupId = js.replaceAll(".*\"groupId\":\"(\\d+)\".*", "$1");
        JMessageClient.sendMessage(Conversation.createGroupConversation(Long.parseLong(groupId)).createSendTextMessage("开会"));
        JMessageClient.login("m3", "pw", null);
        // m3, one of the members, can read the message m1 sent to the new group.
        assertTrue(answer("umsapp://action/get-group-message?groupId=" + groupId).contains("开会"));
    }

    @Test
    public void recordedSoundIsSavedUploadedAndRemoved() throws Exception {
        // Start, pause and start again, then finish, which answers with the saved file's path.
        send("umsapp://action/start-sound-record", page);
        send("umsapp://action/pause-sound-record", page);
        send("umsapp://action/start-sound-record", page);
        String path = answer("umsapp://action/finish-sound-record").replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        File wav = new File(path);
        // The result must be a .wav of at least 44 bytes, the size of a standard WAV header.
        assertTrue(path, wav.getName().endsWith(".wav") && wav.length() >= 44);
        // The upload answer carries the server's reply, which includes the stub server's base URL.
        assertTrue(answer("umsapp://action/upload-sound?url=" + android.net.Uri.encode(path)).contains(StubServer.BASE_URL));
        File other = new File(app.getFilesDir(), "other.wav");
        java.nio.file.Files.write(other.toPath(), new byte[44]);
        // A .wav outside the recording folder is refused with errcode -1 and not uploaded.
        assertTrue(answer("umsapp://action/upload-sound?url=" + android.net.Uri.encode(other.getPath())).contains("\"errcode\":\"-1\""));
        send("umsapp://action/remove-sound-record?url=" + android.net.Uri.encode(path), page);
        // Removing the recording deletes its file.
        waitFor(() -> !wav.exists());
    }

    @Test
    public void scannedCodeIsAnswered() throws Exception {
        send("umsapp://action/qr-scan", page);
        ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (scan[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        // The scanner's SCAN_RESULT extra is answered as qrText.
        shadowOf(page).receiveResult(scan[0].intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "UMS-42"));
        waitFor(() -> lastJs(page).contains("umsapp://data/qr-scan"));
        assertTrue(lastJs(page).contains("\"qrText\":\"UMS-42\""));
    }

    @Test
    public void chatScreenSendsTextAndFileToTheContact() throws Exception {
        JMessageClient.login("m5", "pw", null);
        JMessageClient.login("m1", "pw", null);
        Intent open = new Intent(app, ChatActivity.class).putExtra("targetId", "m5");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(2)).setText("在吗");
        root.getChildAt(3).performClick();
        File doc = new File(FileUtil.CURRENT_PATH, "plan.pdf");
        new FileOutputStream(doc).close();
        Intent pick = new Intent(app, SendFileActivity.class).putExtra("targetId", "m5");
        IntentUtil.setData(pick, Collections.singletonMap("fileType", "doc"));
        SendFileActivity files = Robolectric.buildActivity(SendFileActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
        // The file screen lists the documents in CURRENT_PATH. Clicking the first row sends
        // plan.pdf to m5.
        list.performItemClick(null, 0, 0);
        JMessageClient.login("m5", "pw", null);
        List<cn.jpush.im.android.api.model.Message> got = JMessageClient.getSingleConversation("m1").getAllMessage();
        // Logged in as m5, the conversation with m1 holds the text first and then the file, in
        // sending order.
        assertEquals("在吗", ((TextContent) got.get(0).getContent()).getText());
        assertEquals("plan.pdf", ((FileContent) got.get(1).getContent()).getFileName());
    }

    @Test
    public void roomListShowsTheConversationsWithUnread() throws Exception {
        JMessageClient.login("m1", "pw", null);
        JMessageClient.login("m7", "pw", null);
        // m7 sends a text to m1, then m1 logs back in, so m1 has one unread message from m7.
        JMessageClient.sendMessage(JMessageClient.createSingleTextMessage("m1", "", "下午好"));
        JMessageClient.login("m1", "pw", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        send("umsapp://view/room-list", home);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.f_center_content) instanceof ConversationListFragment
                && ((ListView) home.getSupportFragmentManager().findFragmentById(R.id.f_center_content).getView()).getCount() > 0);
        ListView rooms = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.f_center_content).getView();
        // Each row shows the contact, its unread count in brackets and the latest text.
        assertEquals("m7 (1)  下午好", rooms.getAdapter().getItem(0));
    }
}
