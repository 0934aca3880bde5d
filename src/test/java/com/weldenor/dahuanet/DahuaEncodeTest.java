/*
 * Robolectric test of the NetSDKLib singleton's encode and stream modules. Login fails until init
 * has run. An encode configuration of 640x480 at 10 fps in H.264 High mode for channel 1 is
 * written and survives a logout and a fresh login. Real-time play on channel 1 must then deliver
 * at least two buffers that start with DHA and are longer than 32 bytes within 5 s, before stream,
 * session and SDK are shut down.
 */
package com.weldenor.dahuanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DahuaEncodeTest {

    @Test
    public void encodeConfigWrittenToTheCameraIsReadBack() throws Exception {
        NetSDKLib sdk = NetSDKLib.getInstance();
        assertFalse(sdk.doLoginDefault());
        sdk.init();
        assertTrue(sdk.doLoginDefault());

        EncodeModule encode = sdk.getEncodeModule();
        assertTrue(encode.initEncodeData());
        // Before the update the resolution differs, so the later true result proves the write
        // persisted.
        assertFalse(encode.isResolveSame(640, 480, 1));
        encode.updateResolve(640, 480, 1);
        encode.updateFps(10, 1);
        encode.updateMode("H.264 High", 1);
        assertTrue(encode.setEncodeConfig());

        sdk.logout();
        assertTrue(sdk.doLoginDefault());
        EncodeModule again = sdk.getEncodeModule();
        assertTrue(again.initEncodeData());
        assertTrue(again.isResolveSame(640, 480, 1));
        assertEquals(10, again.getFormat(1).nFrameRate);
        // The H.264 High mode name reads back as profile value 4.
        assertEquals(4, again.getFormat(1).emProfile);

        final CountDownLatch frames = new CountDownLatch(2);
        StreamModule stream = sdk.createStreamModule();
        assertTrue(stream.startRealPlay(1, (buffer, len) -> {
            if (buffer[0] == 'D' && buffer[1] == 'H' && buffer[2] == 'A' && len > 32) {
                frames.countDown();
            }
        }));
        assertTrue(frames.await(5, TimeUnit.SECONDS));
        stream.stopRealPlay();
        sdk.logout();
        sdk.cleanup();
    }
}
