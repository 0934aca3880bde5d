/*
 * Robolectric tests that drive the meeting screens against a local stub HTTP server and the
 * KHBEngine conference singleton. Before each test, setUp starts the stub and clears its meetings.
 * It then points three URL keys at the stub, sets a fixed user, grants permissions and takes the
 * engine out of any conference. Each test adds its meetings through MeetingApi before calling
 * openList, whose wait needs at least one row. openList also sets the fragment field that later
 * calls depend on. The started helper picks up intents the app fires, and the test builds the
 * target activity from that intent itself.
 */
package com.android.meeting;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.custom.MainConfig;
import com.android.meeting.activity.CreateMeetingActivity;
import com.android.meeting.activity.JoinMeetingActivity;
import com.android.meeting.activity.MeetingInfoActivity;
import com.android.meeting.activity.MeetingMainActivity;
import com.android.meeting.beans.MeetListBean;
import com.android.meeting.fragment.MeetingFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenronix.khbuilib.engine.KHBEngine;
import com.flaginfo.umsapp.aphone.appid301.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.MeetingApi;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    private Application app;
    private MeetingFragment fragment;
    /**
     * Integer division drops the seconds and milliseconds, so 12:34:56.789 becomes 12:34:00.000.
     * Every string from time() then falls on a whole minute, and durations between them are whole
     * minutes.
     */
    private final long now = System.currentTimeMillis() / 60000 * 60000;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Runs after start so each test sees only the meetings it adds itself.
        MeetingApi.clear();
        app = RuntimeEnvironment.getApplication();
        // Maps the organisation, login and create keys to stub endpoints; the app looks up these
        // keys through UrlDataManager.
        Map<String, Object> urls = new HashMap<>();
        urls.put("meetingGetOrganization", StubServer.BASE_URL + MeetingApi.ORGANIZATION);
        urls.put("login_meeting", StubServer.BASE_URL + MeetingApi.LOGIN);
        urls.put("create_meeting_url", StubServer.BASE_URL + MeetingApi.CREATE);
        UrlDataManager.getInstance().resetUrlInfo(app, urls);
        new MainConfig().init();
        // The name 张三 is checked again later: JoinMeetingActivity pre-fills it, and the engine
        // config carries it after joining.
        Map<String, String> user = new HashMap<>();
        user.put("name", "张三");
        user.put("userId", "1001");
        user.put("spId", "sp1");
        user.put("memberId", "m1001");
        UserInfoManager.getInstance().resetUserInfo(app, user);
        // Shadow-granted permissions make permission checks in the meeting and conference code
        // report them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The engine is a singleton, so a conference left open by an earlier test would break the
        // STATE_IDLE assertion in joinNeedsTheRightPassword.
        KHBEngine.Companion.getInstance().leaveConf();
    }

    /**
     * Formats now plus an offset in the default time zone; time(-30) gives the minute-aligned time
     * 30 minutes ago as "yyyy-MM-dd HH:mm:ss".
     */
    private String time(long offsetMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now + offsetMinutes * 60000));
    }

    /**
     * Each round runs 50 ms of main-looper tasks, then sleeps 10 ms of real time so stub-server
     * and network threads can post their results. The timeout after 10 s of real time reports the
     * last toast, which usually names the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Opens the meeting home as ViewMeeting does; it logs in to the meeting server and loads page 1. */
    private RecyclerView openList() throws InterruptedException {
        MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        // Tests that call fragment directly must call openList first.
        fragment = (MeetingFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_meeting_main);
        RecyclerView rv = fragment.getView().findViewById(R.id.refreshLayout);
        // Returns only after page 1 has arrived; with no meetings on the stub this times out.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static List<MeetListBean.DataBean.ListBean> rows(RecyclerView rv) {
        // Returns the adapter's own backing list, so clearing it empties what the adapter holds.
        return (List<MeetListBean.DataBean.ListBean>) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /**
     * Drains the started-activity queue until an intent for cls appears; intents for other classes
     * are consumed and dropped. The one-element array lets the lambda store its result.
     */
    private static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void listComesPageByPage() throws Exception {
        // Twenty meetings with identical times, numbered 0 to 19.
        for (int i = 0; i < 20; i++) MeetingApi.addMeeting("会议" + i, time(60), time(120), "");
        RecyclerView rv = openList();
        // Page 1 holds 15 rows with the last added first, so 会议19 heads the list. Loading more
        // brings the remaining 5, and 会议0 lands at index 19.
        assertEquals(15, rows(rv).size());
        assertEquals("会议19", rows(rv).get(0).getName());
        fragment.onLoadMoreRequested();
        waitFor(() -> rows(rv).size() == 20);
        assertEquals("会议0", rows(rv).get(19).getName());
    }

    @Test
    public void createdMeetingIsInTheList() throws Exception {
        MeetingApi.addMeeting("旧会议", time(60), time(120), "");
        RecyclerView rv = openList();
        fragment.getView().findViewById(R.id.createMeeting).performClick();
        // The orgId extra comes from the organisation the stub returned at login.
        Intent intent = started(CreateMeetingActivity.class);
        assertEquals("org-1", intent.getStringExtra("orgId"));
        // Robolectric only records the start, so the test builds the activity from the recorded
        // intent.
        CreateMeetingActivity create = Robolectric.buildActivity(CreateMeetingActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_meeting_Name)).setText("支部学习会");
        ((EditText) create.findViewById(R.id.et_meeting_count)).setText("20");
        ((EditText) create.findViewById(R.id.et_meeting_pwd)).setText("1234");
        create.findViewById(R.id.createMeeting).performClick();
        waitFor(create::isFinishing);
        assertEquals("会议创建成功!", ShadowToast.getTextOfLatestToast());
        // The list does not reload when creation finishes; onRefresh fetches page 1 again, and the
        // new meeting comes first with its password.
        fragment.onRefresh();
        waitFor(() -> rows(rv).size() == 2);
        assertEquals("支部学习会", rows(rv).get(0).getName());
        assertEquals("1234", rows(rv).get(0).getNormalPassword());
    }

    @Test
    public void switchedOrganisationBringsItsOwnRights() throws Exception {
        MeetingApi.addMeeting("周会", time(60), time(120), "");
        RecyclerView rv = openList();
        // Emptying the rows makes the final wait for one row prove that a reload happened after
        // the switch.
        rows(rv).clear();
        fragment.getView().findViewById(R.id.tv_check_organization).performClick();
        // The popup content must be measured and laid out before findViewHolderForAdapterPosition
        // returns holders.
        RecyclerView orgs = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        orgs.measure(0, 0);
        orgs.layout(0, 0, 1000, 1000);
        // Position 1 is the second organisation; the toast expected below shows it lacks the
        // booking right.
        orgs.findViewHolderForAdapterPosition(1).itemView.performClick();
        fragment.getView().findViewById(R.id.createMeeting).performClick();
        assertEquals("对不起，您没有预约会议权限，如需使用预约功能，请联系区域管理员开通权限!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows(rv).size() == 1); // the list comes again after the new organisation's login
    }

    @Test
    public void detailsShowDurationAndAttendees() throws Exception {
        // Started 30 minutes ago and ending in 60, so the duration is 90 minutes, shown as
        // 1小时30分钟, and the status is in progress.
        MeetingApi.addMeeting("周会", time(-30), time(60), "");
        RecyclerView rv = openList();
        // Layout is needed so the view holder at position 0 exists for the click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MeetingInfoActivity info = Robolectric.buildActivity(MeetingInfoActivity.class, started(MeetingInfoActivity.class)).setup().get();
        assertEquals("1小时30分钟", ((TextView) info.findViewById(R.id.tv_meeting_duration)).getText().toString());
        assertEquals("进行中", ((TextView) info.findViewById(R.id.tv_meeting_status)).getText().toString());
        // The stub has no attendees for this meeting, so the detail toasts that none are present
        // and the total reads 0.
        waitFor(() -> "当前会议暂无参会人员!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("总计：0人", ((TextView) info.findViewById(R.id.tv_meeting_count)).getText().toString());
    }

    private void join(JoinMeetingActivity join, String cid, String pwd) throws InterruptedException {
        Thread.sleep(1100); // KhbManager ignores a second tap within 1 s
        ((EditText) join.findViewById(R.id.editMeetingCode)).setText(cid);
        ((EditText) join.findViewById(R.id.meetingPassword)).setText(pwd);
        join.findViewById(R.id.joinMeeting).performClick();
    }

    @Test
    public void joinNeedsTheRightPassword() throws Exception {
        // The meeting is protected by password 8888.
        String cid = MeetingApi.addMeeting("例会", time(-10), time(60), "8888");
        openList();
        fragment.getView().findViewById(R.id.addMeeting).performClick();
        JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class, started(JoinMeetingActivity.class)).setup().get();
        assertEquals("张三", ((EditText) join.findViewById(R.id.et_name)).getText().toString());
        // A wrong password produces the error toast and leaves the engine idle.
        join(join, cid, "0000");
        waitFor(() -> "会议密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(KHBEngine.STATE_IDLE, KHBEngine.Companion.getInstance().getState());
        join(join, cid, "8888");
        waitFor(() -> KHBEngine.Companion.getInstance().getState() == KHBEngine.STATE_IN_CONF);
        assertEquals(cid, KHBEngine.Companion.getInstance().getConfig().roomId);
        assertEquals("张三", KHBEngine.Companion.getInstance().getConfig().name);
    }

    @Test
    public void enterButtonStartsTheConference() throws Exception {
        String cid = MeetingApi.addMeeting("进行中的会", time(-10), time(60), "");
        RecyclerView rv = openList();
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Waits out the same 1 s repeat-tap guard that join() waits for.
        Thread.sleep(1100);
        // Clicks the row's own join button rather than the row, which would open the detail
        // screen.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.joinMeeting).performClick();
        waitFor(() -> KHBEngine.Companion.getInstance().getState() == KHBEngine.STATE_IN_CONF);
        assertEquals(cid, KHBEngine.Companion.getInstance().getConfig().roomId);
        // The conference address ends with /conf/ plus the room id returned by addMeeting.
        assertTrue(KHBEngine.Companion.getInstance().getConfig().address.endsWith("/conf/" + cid));
    }
}
