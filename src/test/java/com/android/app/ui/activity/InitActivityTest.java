/*
 * Tests the first start of the app through AppDriver: consent to the privacy notice, loading of
 * the URL table, and the move to the login page. Agreeing stores PrivacyAgreement, saves the table
 * from StubServer to urldata.txt and ends on the login web page. Declining finishes the start
 * screen and stores neither. With consent and a table already stored, an errcode reply from the
 * server still leads on to login. setUp resets the server, the user info and the protocol fragment
 * tag, so each test begins as a fresh install.
 */
package com.android.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.app.AppDriver;
import com.android.app.global.Protocol;
import com.android.app.manager.UrlDataManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.flaginfo.umsapp.aphone.appid301.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.UmsApi;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    /**
     * A single driver owns the launched activities; top is the activity currently in front.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UmsApi.reset();
        UserInfoManager.getInstance().resetUserInfo(RuntimeEnvironment.getApplication(), new HashMap<>());
        Protocol.clearFragmentTag();
    }

    @Test
    public void consentGivenReachesLoginWithUrlTableFromServer() throws Exception {
        Activity init = driver.launch();
        AppDriver.find(R.id.privacy_agree).performClick();

        // The login page can take a while to open, so the test waits up to 10000 ms for a web-view
        // activity to come to the front.
        assertTrue(driver.runUntil(() -> driver.top instanceof MyWebViewActivity, 10000));
        assertTrue(init.isFinishing());
        assertTrue(driver.visibleTexts().contains("[web page file:///android_asset/theme/html/login.html]"));
        assertTrue(MyManager.getMyPreference().read("PrivacyAgreement", false));
        File saved = new File(MainApp.getApp().getFilesDir(), "urldata.txt");
        Map<?, ?> table = JSON.parseObject(new String(Files.readAllBytes(saved.toPath()), "UTF-8"), Map.class);
        // THEME_PATCH equal to BASE_URL plus UmsApi.THEME_PATCH shows that the saved table came
        // from StubServer and not from a bundled copy.
        assertEquals(StubServer.BASE_URL + UmsApi.THEME_PATCH, table.get("THEME_PATCH"));
    }

    @Test
    public void decliningConsentExitsApp() throws Exception {
        Activity init = driver.launch();
        AppDriver.find(R.id.privacy_disagree).performClick();
        // The condition is never true, so this just lets the app run for 500 ms before the checks
        // below.
        driver.runUntil(() -> false, 500);

        assertTrue(init.isFinishing());
        assertFalse(MyManager.getMyPreference().read("PrivacyAgreement", false));
        assertFalse(new File(MainApp.getApp().getFilesDir(), "urldata.txt").exists());
    }

    @Test
    public void errcodeReplyMovesOnToLogin() throws Exception {
        // consent given and the URL table known from an earlier start
        MyManager.getMyPreference().write("PrivacyAgreement", true);
        Map<String, Object> table = new HashMap<>();
        table.put("THEME_PATCH", StubServer.BASE_URL + UmsApi.THEME_PATCH);
        UrlDataManager.getInstance().resetUrlInfo(MainApp.getApp(), table);
        // From here on the server answers with errcode "1". The test passes only if the start
        // still reaches the login page.
        UmsApi.errcode = "1";

        Activity init = driver.launch();

        assertTrue(driver.runUntil(() -> driver.top instanceof MyWebViewActivity, 10000));
        assertTrue(init.isFinishing());
    }
}
