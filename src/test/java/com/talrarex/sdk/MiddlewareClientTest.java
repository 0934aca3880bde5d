/*
 * Robolectric tests for the display, source and screen-stream clients that talk to
 * MiddleWareService through a binder. offerService creates the service, takes its binder and
 * registers it with the shadow application. A later bindService to that component then receives
 * this binder. The connection is only delivered when the main looper idles, so calls made before
 * that fail. Each test creates its clients, idles the looper, and then checks values and events
 * against the service.
 */
package com.talrarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.talrarex.sdk.Display.DisplayHelper;
import com.talrarex.sdk.Source.SourceHelper;
import com.talrarex.sdk.Source.SourceItem;
import com.talrarex.sdk.Source.SourceNotifyListener;
import com.talrarex.sdk.client.ApiApplication;
import com.weldenor.langguo.LGApplication;
import com.weldenor.langguo.StreamSocket;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import xbh.platform.middleware.MiddleWareService;

/** The helpers keep the binder in static state, so the not-yet-connected case has to run first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MiddlewareClientTest {

    private void offerService() {
        Application app = RuntimeEnvironment.getApplication();
        // onBind receives an intent carrying the service's action.
        IBinder binder = Robolectric.setupService(MiddleWareService.class)
                .onBind(new Intent("xbh.platform.middleware.MiddleWareService"));
        // Binding to this component name yields the binder created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("xbh.platform.middleware", MiddleWareService.class.getName()), binder);
    }

    @Test
    public void a_displayAndSourceCallsReachTheService() {
        offerService();
        LGApplication.init(RuntimeEnvironment.getApplication());
        DisplayHelper display = new DisplayHelper(RuntimeEnvironment.getApplication());
        SourceHelper source = new SourceHelper(RuntimeEnvironment.getApplication());
        // Nothing is bound yet, so the getter returns -1 and changeSource returns false.
        assertEquals(-1, display.getBrightness());
        assertFalse(source.changeSource(SourceItem.HDMI1));

        final List<String> events = new ArrayList<>();
        ApiApplication.registerSourceListener(new SourceNotifyListener() {
            @Override public void onBeforeSourceSwitch() { events.add("before"); }
            @Override public void onAfterSourceSwitch() { events.add("after"); }
            @Override public void onSourceSignalChanged() { }
            @Override public void onAvailableInputsChanged() { }
        });
        // Idling delivers the service connection and the listener registration.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(display.setBrightness(80));
        assertEquals(80, display.getBrightness());
        assertTrue(source.changeSource(SourceItem.HDMI1));
        assertEquals(SourceItem.HDMI1, source.getAtiveSource());
        // The source before HDMI1 reports as ANDROID.
        assertEquals(SourceItem.ANDROID, source.getPreviousSource());
        assertEquals(List.of("before", "after"), events);
    }

    @Test
    public void b_screenStreamArrivesThroughTheRecorderSocket() throws Exception {
        offerService();
        LGApplication.init(RuntimeEnvironment.getApplication());
        // The test passes once three qualifying packets arrive.
        final CountDownLatch frames = new CountDownLatch(3);
        StreamSocket socket = new StreamSocket(RuntimeEnvironment.getApplication(), 25, (data, length) -> {
            // A packet counts only if it is longer than 4 bytes and byte 3 equals 1.
            if (length > 4 && data[3] == 1) {
                frames.countDown();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        SourceHelper source = new SourceHelper(RuntimeEnvironment.getApplication());

        socket.prepare();
        // HDMI out is off after prepare and is asserted on after the stream has been stopped and
        // released.
        assertFalse(source.isHdmiOutEnable());
        socket.start();
        assertTrue(frames.await(10, TimeUnit.SECONDS));
        socket.stop();
        socket.release();
        assertTrue(source.isHdmiOutEnable());
    }
}
