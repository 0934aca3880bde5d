/*
 * Calls the private static findClosestEnclosingFpsRange through reflection with 30000, meaning 30
 * fps in the camera API's thousandths, and three ranges. The fixed ranges at 15000 and 24000
 * cannot reach 30000. Only {10000, 30000} encloses it, so that range is expected.
 */
package com.weldenor.media.capture;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureAndroidTest {

    /** A nearer range that cannot reach 30 fps is skipped for one that encloses it. */
    @Test
    public void fpsRangeMustEncloseRequestedFps() {
        List<int[]> ranges = Arrays.asList(new int[]{15000, 15000}, new int[]{24000, 24000}, new int[]{10000, 30000});
        int[] range = ReflectionHelpers.callStaticMethod(VideoCaptureAndroid.class, "findClosestEnclosingFpsRange",
                ClassParameter.from(int.class, 30000), ClassParameter.from(List.class, ranges));
        assertArrayEquals(new int[]{10000, 30000}, range);
    }
}
