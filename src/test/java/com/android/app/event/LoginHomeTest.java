package com.android.app.event;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.fragment.ContactsFragment;
import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.android.custom.MyManager;
import com.android.jmessage.activity.fragment.ConversationListFragment;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.LoginApi;

import static com.android.app.event.PageTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    private MyWebViewActivity loginPage() {
        return openPage("umsapp://view/login?url=file:///android_asset/theme/html/login.html");
    }

    /**
     * Logs in from a fresh login page and returns the built home screen. Every caller uses
     * password 123456, which the right-password test expects the stub to accept.
     */
    private HomeActivity login(String mobile) throws Exception {
        MyWebViewActivity page = loginPage();
        send("umsapp://action/login?mobile=" + mobile + "&password=123456&encryptedPassword=123456", page);
        Intent home = waitForStarted(HomeActivity.class);
        // setup() runs create, start and resume, so the home screen's fragments get attached.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    @Test
    public void rightPasswordReachesHomeWithUserStored() throws Exception {
        HomeActivity home = login("13800000001");
        Map info = UserInfoManager.getInstance().getUserInfo();
        // check is "true" once signed in. The failing-login tests expect it to stay empty, and
        // logout expects it to become "false".
        assertEquals("true", MapUtil.getString(info, "check"));
        assertEquals("m1001c1", MapUtil.getString(info, "memberId"));
        assertFalse(MyManager.getMyPreference().read("Access-Token", "").isEmpty());
        // Login must also set u_1001 to Y in the stub's jpushStatus; logout later sets it back to
        // N.
        assertEquals("Y", LoginApi.jpushStatus.get("u_1001"));
        // The centre fragment appears asynchronously, so the test waits for it before checking
        // that it is the web view showing home.html.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.f_center_content) != null);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.f_center_content);
        assertTrue(shown instanceof MyWebViewFragment);
        assertTrue(((MyWebViewFragment) shown).getViewString().contains("home.html"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() throws Exception {
        MyWebViewActivity page = loginPage();
        send("umsapp://action/login?mobile=13800000001&password=bad&encryptedPassword=bad", page);
        // The stub's failure text must reach the user as a toast while the login page stays open
        // and no user is stored.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "check"));
    }

    @Test
    public void smsLoginNeedsTheCode() throws Exception {
        // Copies the URL data table with loginType switched to verifyCode, so the same request
        // without a code must be refused with a toast and no user stored.
        Map<String, Object> table = new HashMap<>(UrlData.getUrlData());
        table.put("loginType", "verifyCode");
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), table);
        MyWebViewActivity page = loginPage();
        send("umsapp://action/login?mobile=13800000001&password=123456&encryptedPassword=123456", page);
        waitFor(() -> "验证码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "check"));
    }

    @Test
    public void severalCorporationsGoThroughTheList() throws Exception {
        MyWebViewActivity page = loginPage();
        send("umsapp://action/login?mobile=13800000002&password=123456&encryptedPassword=123456", page);
        Intent listIntent = waitForStarted(MyWebViewActivity.class);
        MyWebViewActivity list = Robolectric.buildActivity(MyWebViewActivity.class, listIntent).setup().get();
        // The list page requests its data, and the test waits until the JS sent back names the
        // second company.
        send("umsapp://data/corp-list-request", list);
        waitFor(() -> lastJs(list).contains("测试企业二"));
        send("umsapp://action/enter-corp?corpId=c2&spId=sp2&spName=x", list);
        waitForStarted(HomeActivity.class);
        assertEquals("m1002c2", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"));
    }

    @Test
    public void logoutReturnsToLoginAndClearsUser() throws Exception {
        HomeActivity home = login("13800000001");
        send("umsapp://action/logout", home);
        waitForStarted(MyWebViewActivity.class);
        // Logout must finish home, open the login page and set check to "false". The jpushStatus
        // change to N arrives later, so the test waits for it.
        assertTrue(home.isFinishing());
        assertEquals("false", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "check"));
        waitFor(() -> "N".equals(LoginApi.jpushStatus.get("u_1001")));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        HomeActivity home = login("13800000001");
        send("umsapp://action/change-password-submit?oldPassword=bad&newPassword=654321&confirmPassword=654321", home);
        // A wrong old password must leave the stub's password unchanged. The right one changes it
        // and opens a new page.
        waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", LoginApi.password("13800000001"));
        send("umsapp://action/change-password-submit?oldPassword=123456&newPassword=654321&confirmPassword=654321", home);
        waitForStarted(MyWebViewActivity.class);
        assertEquals("654321", LoginApi.password("13800000001"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        MyWebViewActivity page = loginPage();
        send("umsapp://action/require-sms-code?mobile=13800000001", page);
        waitFor(() -> lastJs(page).contains("umsapp://data/require-sms-code"));
        // The SMS code is read back from the stub, so verification succeeds without any real
        // message.
        send("umsapp://action/verify-sms-code?mobile=13800000001&verifyCode=" + LoginApi.smsCode("13800000001"), page);
        Intent setPassword = waitForStarted(MyWebViewActivity.class);
        MyWebViewActivity setPage = Robolectric.buildActivity(MyWebViewActivity.class, setPassword).setup().get();
        // Saving on the page opened after verification must update the stub's stored password.
        send("umsapp://action/save-member?password=abcdef", setPage);
        waitForStarted(MyWebViewActivity.class);
        assertEquals("abcdef", LoginApi.password("13800000001"));
    }

    @Test
    public void returningUserGoesStraightHome() throws Exception {
        // Sets up a returning user with signed-in user info, an accepted privacy agreement,
        // location permission and a GPS fix. InitActivity must then go straight to home and start
        // LocationService.
        Map<String, String> info = new java.util.HashMap<>();
        info.put("check", "true");
        info.put("memberId", "m1001c1");
        info.put("userId", "u_1001");
        UserInfoManager.getInstance().resetUserInfo(org.robolectric.RuntimeEnvironment.getApplication(), info);
        MyManager.getMyPreference().write("PrivacyAgreement", true);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(fix);
        Robolectric.buildActivity(com.android.app.ui.activity.InitActivity.class).setup();
        waitForStarted(HomeActivity.class);
        // The started service is only recorded, so the test builds and starts it itself. It then
        // waits for the stub to receive a location carrying the member id and the simulated
        // latitude.
        Intent locate = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.android.app.service.LocationService.class.getName(), locate.getComponent().getClassName());
        Robolectric.buildService(com.android.app.service.LocationService.class, locate).create().startCommand(0, 1);
        waitFor(() -> !LoginApi.lastLocation.isEmpty());
        assertEquals("m1001c1", LoginApi.lastLocation.get("memberId"));
        assertEquals("31.23", LoginApi.lastLocation.get("latitude"));
    }

    @Test
    public void sessionAndUserInfoReachThePage() throws Exception {
        // After login, three page requests must be answered: the session with the member id, the
        // title bar attributes, and the me data with the user's name.
        login("13800000001");
        MyWebViewActivity me = openPage("umsapp://view/me?url=file:///android_asset/theme/html/me.html");
        send("umsapp://action/msession", me);
        waitFor(() -> lastJs(me).contains("umsapp://data/msession") && lastJs(me).contains("m1001c1"));
        send("umsapp://action/get-title-bar-attrs", me);
        waitFor(() -> lastJs(me).contains("titleBarHeight"));
        send("umsapp://data/me-request", me);
        waitFor(() -> lastJs(me).contains("umsapp://data/me") && lastJs(me).contains("张三"));
    }

    @Test
    public void bottomMenuSwitchesTheTabs() throws Exception {
        HomeActivity home = login("13800000001");
        // Clicking a bottom tab must make Protocol's current fragment the matching one: first the
        // me web page, then the contacts list.
        home.findViewById(R.id.home_tab_me).performClick();
        waitFor(() -> Protocol.fragmentList.get(Protocol.currentFragment) instanceof MyWebViewFragment
                && ((MyWebViewFragment) Protocol.fragmentList.get(Protocol.currentFragment)).getViewString().contains("me.html"));
        home.findViewById(R.id.home_tab_contact).performClick();
        waitFor(() -> Protocol.fragmentList.get(Protocol.currentFragment) instanceof ContactsFragment);
    }

    @Test
    public void messageReachesAColleagueWhoSignsInAfterIt() throws Exception {
        // A point message sent while the first user is signed in must appear in the second user's
        // conversation list after the first user logs out and the second signs in on the same
        // device.
        HomeActivity sender = login("13800000001");
        MyWebViewActivity page = openPage("umsapp://view/me?url=file:///android_asset/theme/html/me.html");
        // The content is URL-encoded so the non-ASCII text survives inside the protocol string.
        send("umsapp://action/point-send-message?memberId=m1002c1&content=" + android.net.Uri.encode("你好"), page);
        waitFor(() -> lastJs(page).contains("umsapp://data/point-send-message"));
        // Success means the reply carries errcode "0"; the JS text is shown as the assertion
        // message on failure.
        assertTrue(lastJs(page), lastJs(page).contains("\"errcode\":\"0\""));
        send("umsapp://action/logout", sender);
        waitForStarted(MyWebViewActivity.class);
        send("umsapp://action/login?mobile=13800000002&password=123456&encryptedPassword=123456", loginPage());
        // the corporation last entered on this device (c1) is entered again
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, waitForStarted(HomeActivity.class)).setup().get();
        // Switches home's centre content to the conversation list and waits until that list has at
        // least one row.
        send("umsapp://view/room-list", home);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.f_center_content) instanceof ConversationListFragment
                && ((ListView) home.getSupportFragmentManager().findFragmentById(R.id.f_center_content).getView()).getCount() > 0);
        ListView rooms = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.f_center_content).getView();
        // The first row must read exactly the sender's member id, the bracketed number and the
        // message text, in that format.
        assertEquals("m1001c1 (1)  你好", rooms.getAdapter().getItem(0));
    }
}
