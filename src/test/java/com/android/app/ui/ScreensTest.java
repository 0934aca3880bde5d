/*
 * Robolectric tests for the screens reached after sign-in: the contacts tree and card, search
 * paging, sending, listing, deleting and alarming reminders, font size with restart, and the
 * remote PDF reader. setUp starts the server and installs a URL table that includes the screen
 * endpoints. login signs in over HTTP and stores the token and user the way the app expects, then
 * opens HomeActivity. The tests follow each intent the app starts by building the next screen from
 * it with open or buildActivity. The local post helper reads the server's state back to check what
 * the screens sent.
 */
package com.android.app.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.db.ContactsDB;
import com.android.app.db.GlobalDB;
import com.android.app.global.Protocol;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.AlertService;
import com.android.app.ui.activity.AlertDlg;
import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.activity.FontSizeAcivity;
import com.android.app.ui.activity.GroupDetailActivity;
import com.android.app.ui.activity.GroupSelectActivity;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.InitActivity;
import com.android.app.ui.activity.PdfReadActivity;
import com.android.app.ui.activity.SearchActivity;
import com.android.app.ui.activity.SendRemindActivity;
import com.android.app.ui.fragment.ContactsFragment;
import com.android.app.ui.fragment.RemindFragment;
import com.android.app.ui.fragment.dialog.ConfirmDialog;
import com.android.app.ui.view.SetTextSizeView;
import com.android.common.http.HttpConfig;
import com.android.custom.MyManager;
import com.android.custom.util.TimeUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.joanzapata.pdfview.PDFView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.LoginApi;
import stubserver.ScreensApi;
import stubserver.StubServer;

import static com.android.app.event.PageTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new Application, so login has to run again in every test that needs a user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // startServer installs a table holding only LoginApi's URLs; the table is rebuilt below
        // with ScreensApi's added, and must come after startServer or that table would replace it.
        startServer();
        ScreensApi.reset();
        // Protocol keeps the tag of the shown fragment in static state, which would otherwise
        // carry over from an earlier test.
        Protocol.clearFragmentTag();
        Map<String, Object> table = new HashMap<>();
        LoginApi.addUrls(table);
        ScreensApi.addUrls(table);
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), table);
    }

    /** 张三 signed in (token, user info, login flag as the login action leaves them), then the home screen. */
    private HomeActivity login() throws Exception {
        Request req = new Request.Builder().url(StubServer.BASE_URL + "/api/user/login")
                .post(new FormBody.Builder().add("loginId", "13800000001").add("password", "123456").build()).build();
        String token;
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            token = r.header("Access-Token");
        }
        // The token goes into HttpConfig's headers for the app's requests and into the preference
        // that post and the app read.
        HttpConfig.addHeader("Access-Token", token);
        MyManager.getMyPreference().write("Access-Token", token);
        MyManager.getMyPreference().write("loginFlag", true);
        Map<String, String> info = new HashMap<>();
        info.put("check", "true");
        info.put("userId", "u_1001");
        info.put("memberId", "m1001c1");
        info.put("corpId", "c1");
        info.put("spId", "sp1");
        info.put("name", "张三");
        // check, corpId and name are set beside the ids that PageActionsTest also uses.
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), info);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Fragment shown(HomeActivity home) {
        // f_center_content is the container that view events and the tab bar swap fragments into.
        return home.getSupportFragmentManager().findFragmentById(R.id.f_center_content);
    }

    private static <T extends android.app.Activity> T open(Class<T> cls) throws Exception {
        // Robolectric only records startActivity, so the test builds the screen from the recorded
        // intent and runs it through setup.
        return Robolectric.buildActivity(cls, waitForStarted(cls)).setup().get();
    }

    /** A form post to the stand-in back end with the logged-in user's token, as the app makes it. */
    private static String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds key and value pairs in turn; an odd count would read past the end.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request req = new Request.Builder().url(StubServer.BASE_URL + path)
                .header("Access-Token", MyManager.getMyPreference().read("Access-Token", "")).post(body.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void contactsTreeIsCachedAndOpensDepartmentAndCard() throws Exception {
        HomeActivity home = login();
        send("umsapp://view/contact?header=true&footer=true", home);
        waitFor(() -> shown(home) instanceof ContactsFragment);
        ContactsDB db = ContactsDB.getInstance(home);
        // The tree is fetched and cached asynchronously; the test waits for the two frequent
        // contacts and the root department to reach the database.
        waitFor(() -> db.getCommonlyUsers().size() == 2 && !db.getRootDepartment().isEmpty());
        assertEquals("测试企业一", db.getRootDepartment().get("deptName"));
        assertEquals("技术部", db.getMemberInfo("m1001c1").get("deptName"));

        ListView list = shown(home).getView().findViewById(R.id.contacts_listview);
        // More than 3 laid-out rows are needed before rows 1 and 3 can be clicked.
        waitFor(() -> list.getChildCount() > 3);
        View deptRow = list.getChildAt(1);
        // Row 1 is a department row; its item click is performed before the click on its group
        // area opens the department screen.
        list.performItemClick(deptRow, 1, 1);
        deptRow.findViewById(R.id.group_click_layout).performClick();
        GroupDetailActivity group = open(GroupDetailActivity.class);
        ListView depts = group.findViewById(R.id.group_dept_list);
        // The department screen lists two sub-departments, the first of them the signed-in user's
        // department.
        waitFor(() -> depts.getAdapter().getCount() == 2);
        assertEquals("技术部", MapUtil.getString((Map) depts.getAdapter().getItem(0), "deptName"));

        // Row 3 is a person; clicking it opens the contact card, whose mobile number equals the
        // loginId used in login.
        list.performItemClick(list.getChildAt(3), 3, 3);
        ContactDetailActivity card = open(ContactDetailActivity.class);
        TextView mobile = card.findViewById(R.id.mobile_num);
        waitFor(() -> "13800000001".equals(mobile.getText().toString()));
    }

    @Test
    public void searchPagesThroughResultsAndOpensTheCard() throws Exception {
        HomeActivity home = login();
        send("umsapp://view/search", home);
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("员工");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_contacts);
        // The first page brings 15 results; loading more must add 10, for 25.
        waitFor(() -> results.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) search.findViewById(R.id.srl_contacts_refreshLayout)).autoLoadMore();
        waitFor(() -> results.getAdapter().getItemCount() == 25);

        // Position 0 needs a bound view holder before its row can be clicked.
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = waitForStarted(ContactDetailActivity.class);
        assertEquals("员工01", MapUtil.getString((Map) IntentUtil.getData(card), "name"));
    }

    @Test
    public void reminderIsSentListedAsSentAndDeleted() throws Exception {
        HomeActivity home = login();
        send("umsapp://view/remind-list?header=true&footer=true", home);
        waitFor(() -> shown(home) instanceof RemindFragment);
        RemindFragment reminds = (RemindFragment) shown(home);
        reminds.getView().findViewById(R.id.add_remind).performClick();
        ActivityController<SendRemindActivity> sendScreen =
                Robolectric.buildActivity(SendRemindActivity.class, waitForStarted(SendRemindActivity.class)).setup();
        SendRemindActivity form = sendScreen.get();
        ((EditText) form.findViewById(R.id.theme_input)).setText("开会");
        ((EditText) form.findViewById(R.id.remind_input)).setText("三楼会议室");
        ((EditText) form.findViewById(R.id.remind_time_input)).setText(TimeUtil.getDateTime(new Date(System.currentTimeMillis() + 86400000L)));

        form.findViewById(R.id.add_receive).performClick();
        GroupSelectActivity select = open(GroupSelectActivity.class);
        ListView people = select.findViewById(R.id.select_list);
        waitFor(() -> people.getAdapter() != null);
        // Checks list position 1, whose person is the one the receiver field must then show.
        people.setItemChecked(1, true);
        select.findViewById(R.id.select_confirm).performClick();
        // Confirming starts SendRemindActivity again; the intent is given to the same controller
        // with newIntent, so the form keeps its typed fields and adds the receiver.
        sendScreen.newIntent(waitForStarted(SendRemindActivity.class));
        assertEquals("李四", ((EditText) form.findViewById(R.id.receive_input)).getText().toString());
        form.findViewById(R.id.txt_send).performClick();
        // Sending finishes the form, which is the signal that the request completed.
        waitFor(form::isFinishing);
        // alertId 1 is expected for the first reminder in a server that was just reset.
        assertTrue(post("/api/alert/get", "alertId", "1").contains("李四"));

        reminds.getView().findViewById(R.id.my_send).performClick();
        // Switches to the sent tab and asks for the list again, rather than waiting for a refresh.
        reminds.requestRemindList();
        ListView list = reminds.getView().findViewById(R.id.remind_list);
        // The child count check makes sure the row is laid out, so its delete button can be found.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("开会", MapUtil.getString((Map) list.getAdapter().getItem(0), "title"));

        list.getChildAt(0).findViewById(R.id.remind_delete).performClick();
        // The row disappears from the adapter and the local database right away, before the server
        // call returns.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(GlobalDB.getInstance(home).getRemindListData("1").isEmpty());
        // The server side is polled; a failed request counts as not yet deleted.
        waitFor(() -> {
            try {
                return !post("/api/alert/list", "memberId", "m1001c1", "type", "S").contains("开会");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void newReminderFromTheTabStartsWithNoReceivers() throws Exception {
        HomeActivity home = login();
        ((RadioGroup) home.findViewById(R.id.home_radio_group)).check(R.id.home_tab_remind);
        waitFor(() -> shown(home) instanceof RemindFragment);
        View add = shown(home).getView().findViewById(R.id.add_remind);
        assertTrue(add.isShown());
        add.performClick();
        ActivityController<SendRemindActivity> first =
                Robolectric.buildActivity(SendRemindActivity.class, waitForStarted(SendRemindActivity.class)).setup();
        first.get().findViewById(R.id.add_receive).performClick();
        GroupSelectActivity select = open(GroupSelectActivity.class);
        ListView people = select.findViewById(R.id.select_list);
        waitFor(() -> people.getAdapter() != null);
        people.setItemChecked(1, true);
        select.findViewById(R.id.select_confirm).performClick();
        first.newIntent(waitForStarted(SendRemindActivity.class));
        assertEquals("李四", ((EditText) first.get().findViewById(R.id.receive_input)).getText().toString());

        add.performClick();
        SendRemindActivity second = open(SendRemindActivity.class);
        // A second form opened from the same button starts with an empty receiver field.
        assertEquals("", ((EditText) second.findViewById(R.id.receive_input)).getText().toString());
        second.findViewById(R.id.add_receive).performClick();
        ListView again = open(GroupSelectActivity.class).findViewById(R.id.select_list);
        waitFor(() -> again.getAdapter() != null);
        // The selection list opened from the second form has nothing checked, so the first form's
        // choice does not carry over.
        assertEquals(0, again.getCheckedItemCount());
    }

    @Test
    public void alarmForAReminderOpensAlertDlgWhichConfirmsIt() throws Exception {
        HomeActivity home = login();
        // The service is created before the reminder exists, and is destroyed later to test a
        // restart.
        org.robolectric.android.controller.ServiceController<AlertService> service = Robolectric.buildService(AlertService.class).create();
        // One hour ahead; the scheduled alarm must trigger at exactly this time.
        long at = System.currentTimeMillis() + 3600000L;
        post("/api/alert/send", "title", "交报表", "content", "c", "receivers", "[\"m1001c1\"]", "dateAlert", String.valueOf(at));
        send("umsapp://view/remind-list?header=true&footer=true", home);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());

        // The alarm's PendingIntent holds the intent that would open AlertDlg when it fires.
        Intent popup = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertDlg.class.getName(), popup.getComponent().getClassName());
        Robolectric.buildActivity(AlertDlg.class, popup).setup();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the one that confirms; the server then lists the user among the
        // confirmed members.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> {
            try {
                return post("/api/alert/get", "alertId", "1").contains("confirmedMembers\":\"[{");
            } catch (Exception e) {
                return false;
            }
        });

        // a restarted service still cancels the alarm of a deleted reminder
        service.destroy();
        // The new service instance must be created before the broadcast, or nothing would receive
        // the delete.
        Robolectric.buildService(AlertService.class).create();
        home.sendBroadcast(new Intent("com.service.AlertService.delete").setPackage(home.getPackageName()).putExtra("Msg", "{\"alertId\":\"1\"}"));
        waitFor(() -> alarms.peekNextScheduledAlarm() == null);
    }

    private static ConfirmDialog confirm(FontSizeAcivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only a ConfirmDialog that currently has a dialog counts; one without a dialog is
            // skipped.
            if (f instanceof ConfirmDialog && ((ConfirmDialog) f).getDialog() != null) return (ConfirmDialog) f;
        }
        return null;
    }

    /** Moves the slider to the largest size and presses back: the screen asks whether to restart. */
    private static void slideToLargestAndGoBack(FontSizeAcivity screen) throws Exception {
        SetTextSizeView bar = screen.findViewById(R.id.set_size);
        // The slider has no width until it is laid out, and the touch position depends on it.
        waitFor(() -> bar.getWidth() > 0);
        // An ACTION_UP at x = width - 1, halfway down, selects the rightmost and largest step.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        // Back is sent through onKeyDown, where the screen shows the restart question instead of
        // leaving.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> confirm(screen) != null);
    }

    @Test
    public void theRestartQuestionIsNotShownAgainOnARecreatedScreen() throws Exception {
        send("umsapp://view/font-size", login());
        ActivityController<FontSizeAcivity> screen = Robolectric.buildActivity(FontSizeAcivity.class, waitForStarted(FontSizeAcivity.class)).setup();
        slideToLargestAndGoBack(screen.get());
        screen.recreate();
        // Idling the main looper lets the recreated screen finish restoring its fragments before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(confirm(screen.get()));
    }

    @Test
    public void fontSizeIsStoredAndTheAppRestarts() throws Exception {
        HomeActivity home = login();
        send("umsapp://view/font-size", home);
        FontSizeAcivity screen = open(FontSizeAcivity.class);
        slideToLargestAndGoBack(screen);
        ((AlertDialog) confirm(screen).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The largest step stores 1.4 as fontSize once the restart is confirmed.
        waitFor(() -> MyManager.getMyPreference().read("fontSize", 1.0f) == 1.4f);
        // The restart kills this process and then starts InitActivity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(InitActivity.class.getName(), waitForStarted(InitActivity.class).getComponent().getClassName());
        // A newly created FontSizeAcivity must apply the stored 1.4 as its fontScale, within
        // 0.001.
        assertEquals(1.4f, Robolectric.buildActivity(FontSizeAcivity.class).setup().get()
                .getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void remotePdfLinkIsDownloadedAndShown() throws Exception {
        byte[] pdf = "%PDF-1.4 guide".getBytes("UTF-8");
        // The PDF bytes are registered in ScreensApi's file map under guide.pdf, the name the
        // download link below ends with.
        ScreensApi.files.put("guide.pdf", pdf);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, Object> link = new HashMap<>();
        // The remote type makes the reader download the URL before showing it.
        link.put("type", "remote");
        link.put("url", StubServer.BASE_URL + "/api/file/guide.pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfReadActivity.class);
        IntentUtil.setData(intent, link);
        PDFView view = Robolectric.buildActivity(PdfReadActivity.class, intent).setup().get().findViewById(R.id.pdfview);
        waitFor(() -> view.getFile() != null);
        assertEquals("guide.pdf", view.getFile().getName());
        // The shown file must keep the remote file's name and hold exactly the served bytes.
        assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(view.getFile().toPath()));
    }
}
