package com.weldenor.media.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamConfigTest {

    @Test
    public void mainLevelByBitrate() {
        // A new StreamConfig caps at 720p, as the 3000 case shows.
        StreamConfig config = new StreamConfig();
        // 900 fits 600-1000 (target 800) and 800-2000 (target 1350): the nearer target wins
        StreamLevel level = config.getMainStreamLevelByBitrate(null, 900);
        assertEquals(360, level.getHeight());
        assertEquals(24, level.getFps());
        // a level still in range is kept
        StreamLevel current = config.getMainStreamLevelByBitrate(null, 1500);
        // assertSame: the very object passed in comes back.
        assertSame(current, config.getMainStreamLevelByBitrate(current, 1900));
        // 3000 would be 1080p; the 720p cap gives 720p, the 1080p cap 1080p
        assertEquals(720, config.getMainStreamLevelByBitrate(null, 3000).getHeight());
        Config c = new Config();
        c.mStreamConfig = new StreamConfig();
        // The cap is set through Config on the StreamConfig it holds, and the level is read from
        // that same object.
        c.setLimit1080P();
        assertEquals(1080, c.mStreamConfig.getStreamLevelByBitrate(true, null, 3000).getHeight());
        // out of every range: the nearest target
        assertEquals(180, config.getMainStreamLevelByBitrate(null, 10).getHeight());
    }
}
