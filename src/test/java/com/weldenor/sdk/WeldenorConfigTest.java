/*
 * Exercises the IVideoControl from Weldenor: an encoder setting written with setAVEncode2 must
 * come back from getAVEncode, and each zoom call must reach the message listener. Replies go into
 * got in arrival order and are delivered through the main looper, so each test idles it before
 * reading.
 */
package com.weldenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldenor.sdk.model.AVEncode;
import com.weldenor.sdk.model.AVEncode2;
import com.weldenor.sdk.video.IVideoControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeldenorConfigTest {

    private final List<Object> got = new ArrayList<>();

    @Test
    public void encoderSettingWrittenIsReadBackThroughTheDevice() {
        Weldenor.connectService(null);
        IVideoControl video = Weldenor.getIVideoControl();
        video.getAVEncode(got::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The main format of table entry 2 is read, the entry for the channel written below.
        AVEncode.Video old = ((AVEncode) got.get(0)).table.get(2).MainFormat.get(0).Video;

        AVEncode2 change = new AVEncode2();
        change.channel = 2;
        change.Video = old;
        // old is the same object stored in the first reply, so these writes also change
        // got.get(0); the check reads the later reply instead.
        old.Width = 1280;
        old.Height = 720;
        old.FPS = 15;
        video.setAVEncode2(change, got::add);
        video.getAVEncode(got::add);
        shadowOf(Looper.getMainLooper()).idle();

        // got holds the first reply, then the set call's result, then the second reply, so index 1
        // is the result of setAVEncode2.
        assertEquals(true, got.get(1));
        AVEncode.Video now = ((AVEncode) got.get(2)).table.get(2).MainFormat.get(0).Video;
        assertEquals(1280, now.Width);
        assertEquals(720, now.Height);
        assertEquals(15, now.FPS);
        // Entry 0 still reports 1920, so only the written channel changed.
        assertEquals(1920, ((AVEncode) got.get(2)).table.get(0).MainFormat.get(0).Video.Width);
    }

    @Test
    public void zoomReplyReachesTheMessageListenerWithItsSequence() throws Exception {
        IVideoControl video = Weldenor.getIVideoControl();
        video.setMsgListener(got::add);
        video.zoomIn(0.25f);
        video.zoomIn(0.25f);
        video.zoomOut(0.1f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, got.size());
        JSONObject first = new JSONObject((String) got.get(0));
        JSONObject last = new JSONObject((String) got.get(2));
        assertEquals("devVideoInput.adjustFocusContinuously.successResp", last.getString("method"));
        assertEquals(0.25, first.getJSONObject("result").getDouble("zoom"), 1e-6);
        // The zoom values add up: 0.25 + 0.25 - 0.1 = 0.4.
        assertEquals(0.4, last.getJSONObject("result").getDouble("zoom"), 1e-6);
        // The last reply's sequence is 20 above the first's across the two later calls.
        assertEquals(first.getInt("sequence") + 20, last.getInt("sequence"));
    }
}
