/*
 * Checks that theme zips published on StubServer end up in the app's files directory across two
 * launches. The first launch gets a full theme, and the second theme is published before the
 * relaunch. After each launch the test waits for MyWebViewActivity and reads
 * theme/app/html/login.html. After the second launch it also checks the stored patch id, the page
 * text on screen and the last app log.
 */
package com.android.app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.app.AppDriver;
import com.android.app.global.Protocol;
import com.android.app.manager.UrlDataManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.custom.MainApp;
import com.android.custom.MyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;
import stubserver.UmsApi;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTaskTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UmsApi.reset();
        // This preference is written before any launch, so the app starts with PrivacyAgreement
        // already true.
        MyManager.getMyPreference().write("PrivacyAgreement", true);
        Map<String, Object> table = new HashMap<>();
        table.put("THEME_PATCH", StubServer.BASE_URL + UmsApi.THEME_PATCH);
        table.put("APP_LOG", StubServer.BASE_URL + UmsApi.APP_LOG);
        UrlDataManager.getInstance().resetUrlInfo(MainApp.getApp(), table);
    }

    @Test
    public void fullThemeThenNativePatchReachLoginPage() throws Exception {
        File login = new File(MainApp.getApp().getFilesDir(), "theme/app/html/login.html");
        UmsApi.publishTheme(zip("<p>theme one</p>"));
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.runUntil(() -> driver.top instanceof MyWebViewActivity, 10000));
        assertEquals("<p>theme one</p>", new String(Files.readAllBytes(login.toPath()), "UTF-8"));

        // The id that publishTheme returns for the second zip is the value the patch id preference
        // must hold afterwards.
        int second = UmsApi.publishTheme(zip("<p>theme two, patched</p>"));
        driver.launch();
        assertTrue(driver.runUntil(() -> driver.top instanceof MyWebViewActivity, 10000));

        assertEquals("<p>theme two, patched</p>", new String(Files.readAllBytes(login.toPath()), "UTF-8"));
        // The key is "patchId" followed by Protocol.appVersion, and -1 is the answer when no id is
        // stored.
        assertEquals(second, MyManager.getMyPreference().read("patchId" + Protocol.appVersion, -1));
        // The web view's file page is read and its tags are stripped, so "<p>theme two,
        // patched</p>" yields the text "theme two, patched".
        assertTrue(driver.visibleTexts().contains("theme two, patched"));
        assertTrue(UmsApi.appLogs.get(UmsApi.appLogs.size() - 1).contains("app_patch"));
    }

    private static byte[] zip(String loginHtml) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("config.json"));
            z.write("{}".getBytes("UTF-8"));
            z.putNextEntry(new ZipEntry("html/login.html"));
            z.write(loginHtml.getBytes("UTF-8"));
        }
        return bo.toByteArray();
    }
}
