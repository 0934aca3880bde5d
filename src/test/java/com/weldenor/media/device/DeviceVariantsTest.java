/*
 * Checks four Conference_Android subclasses side by side. For each one, the stream level chosen
 * for a bitrate of 100000 must have the expected height, and capture channel 0 must be built as
 * exactly the expected VideoOutputStream class. Each conference then creates an output stream and
 * is released before the next one is built.
 */
package com.weldenor.media.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.hardware.Camera;

import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStream3519A;
import com.weldenor.media.stream.VideoOutputStreamHISI;
import com.weldenor.media.stream.VideoOutputStreamWHD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The device variants build on the device SDK stand-ins, each with its own capture stream and height cap. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVariantsTest {

    @Test
    public void variantsPickTheirStreamsAndCaps() {
        // A single camera, id 0, is registered once and shared by all four variants.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Context context = RuntimeEnvironment.getApplication();
        check(new Conference_HISI(context), VideoOutputStreamHISI.class, 1080);
        check(new Conference_HISI_3519A(context), VideoOutputStream3519A.class, 2160);
        check(new Conference_WHD(context), VideoOutputStreamWHD.class, 1080);
        check(new Conference_LG(context), VideoOutputStream.class, 720);
    }

    private static void check(Conference_Android conference, Class<?> streamClass, int maxHeight) {
        assertEquals(maxHeight, conference.getConfig().mStreamConfig.getStreamLevelByBitrate(true, null, 100000).getHeight());
        VideoOutputStream out = conference.createOutStreamCapture(0, null);
        assertNotNull(out);
        // getClass is compared exactly, so a subclass of the expected type would fail;
        // Conference_LG must return the plain VideoOutputStream.
        assertEquals(streamClass, out.getClass());
        conference.createOutStream(out, 7, 2000, null, true);
        conference.release();
    }
}
