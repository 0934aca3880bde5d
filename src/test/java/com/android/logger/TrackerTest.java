/*
 * Checks that rendered actions record tracking events in TrackerDataManager. It also checks that
 * TrackerUploadService sends those events to the APP_LOG endpoint on StubServer, and that a record
 * is removed only after an errcode "0" answer. Each test starts with an empty tracker store and a
 * URL table that holds only APP_LOG. Actions are rendered on a bare Activity, and the upload
 * service is driven by calling onStartCommand directly.
 */
package com.android.logger;

import android.app.Activity;

import com.android.app.event.action.ActionDial;
import com.android.app.event.action.ActionPay;
import com.android.app.manager.UrlDataManager;
import com.android.logger.db.TrackerDataManager;
import com.android.logger.tracker.TrackerUploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.UmsApi;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UmsApi.reset();
        Map<String, Object> urls = new HashMap<>();
        urls.put("APP_LOG", StubServer.BASE_URL + UmsApi.APP_LOG);
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), urls);
        // Clearing the store means the size checks and get(0) see only events from the current
        // test.
        TrackerDataManager.getInstance().deleteAll();
    }

    /** A pay action (its render carries the woven TraceAspect call) is recorded as a jssdk event. */
    private void payAction() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionPay("umsapp://action/pay?type=0&orderId=o1", page).render();
    }

    private void upload() {
        // The service is created but never started by the system. onStartCommand is called with a
        // null intent and start id 1.
        Robolectric.buildIntentService(TrackerUploadService.class).create().get()
                .onStartCommand(null, 0, 1);
    }

    /**
     * This wait only sleeps between checks and never idles the main looper.
     */
    private static void waitFor(java.util.function.BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** ActionDial is woven by the build (tools/weave-aspects.sh). */
    @Test
    public void actionWovenByTheBuildIsRecorded() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionDial("umsapp://action/dial?phone=123", page).render();
        assertTrue(TrackerDataManager.getInstance().loadAll().get(0).getContent().contains("\"eventCode\":\"dial\""));
    }

    @Test
    public void trackedActionIsUploadedAndClearedOnlyWhenAccepted() throws Exception {
        payAction();
        assertEquals(1, TrackerDataManager.getInstance().loadAll().size());
        assertTrue(TrackerDataManager.getInstance().loadAll().get(0).getContent().contains("\"eventCode\":\"pay\""));

        UmsApi.logErrcode = "1";
        upload();
        // With errcode "1" nothing is expected to change, so there is no condition to poll. A
        // fixed 1.5-second pause gives the upload time to run before the test checks that the
        // record is still there.
        Thread.sleep(1500);
        assertEquals(1, TrackerDataManager.getInstance().loadAll().size());

        UmsApi.logErrcode = "0";
        upload();
        waitFor(() -> !UmsApi.appLogs.isEmpty());
        waitFor(() -> TrackerDataManager.getInstance().loadAll().isEmpty());
        // The event JSON arrives embedded as a string in the log body, so its quotes are escaped,
        // and the literal checked is eventCode\":\"pay.
        assertTrue(UmsApi.appLogs.get(0).contains("eventCode\\\":\\\"pay"));
    }
}
