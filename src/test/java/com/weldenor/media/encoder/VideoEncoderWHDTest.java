package com.weldenor.media.encoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderWHDTest {

    /** The codec input is filled also when the encoder width equals the capture height. */
    @Test
    public void scaledFrameFillsCodecInput() {
        // outW equals h, the case this test is for.
        int w = 64, h = 36, outW = 36, outH = 20;
        // Worked: 3456 input bytes are scaled into 1080 codec bytes.
        byte[] yv12 = new byte[w * h * 3 / 2];
        ByteBuffer input = ByteBuffer.allocate(outW * outH * 3 / 2);
        new VideoEncoderWHD(outW, outH, 500, 15).swapSizeOfYUV420(yv12, w, h, outW, outH, input);
        assertEquals(input.capacity(), input.position());
    }
}
