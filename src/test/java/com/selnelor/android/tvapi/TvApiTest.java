/*
 * Robolectric tests of the HitvManager singleton's picture, factory and source managers. The first
 * test writes brightness, contrast and ACM gains and reads the same values back. The second
 * registers a player listener, deselects the current source, selects source 9 on window 0 and sets
 * that window to 1920x1080. It then idles the main looper so the listener's completion callback
 * runs before the checks.
 */
package com.selnelor.android.tvapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.vo.AcmGainInfo;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvApiTest {

    @Test
    public void pictureSettingsAreReadBackFromTheDevice() {
        Picture picture = HitvManager.getInstance().getPicture();
        // setBrightness reports success as 0.
        assertEquals(0, picture.setBrightness(70));
        picture.setContrast(40);
        assertEquals(70, picture.getBrightness());
        assertEquals(40, picture.getContrast());

        Factory factory = HitvManager.getInstance().getFactory();
        AcmGainInfo gain = new AcmGainInfo();
        gain.SetLumGain(11);
        gain.SetHueGain(12);
        factory.setAcmGain(gain);
        assertEquals(11, factory.getAcmGain().getLumGain());
        assertEquals(12, factory.getAcmGain().getHueGain());
    }

    @Test
    public void selectingASourceReachesThePlayerListener() {
        final List<Integer> done = new ArrayList<>();
        // Only onSelectSourceComplete records anything, appending the source and then the status.
        HitvManager.getInstance().registerListener(65543, new OnPlayerListener() {
            @Override public void onSignalStatus(int status) { }
            @Override public void onSelectSourceComplete(int source, int window, int status) { done.add(source); done.add(status); }
            @Override public void onTimmingChanged(TimingInfo timing) { }
            @Override public void onPCAutoAdjustStatus(int status) { }
            @Override public void onPlayLock(ArrayList<Integer> lock) { }
            @Override public void onSrcDetectPlugin(ArrayList<Integer> list) { }
            @Override public void onSrcDetectPlugout(ArrayList<Integer> list) { }
            @Override public void onAudioStreamChanged(int type, int value) { }
            @Override public void onSelectSource(int source) { }
        });
        SourceManager sources = HitvManager.getInstance().getSourceManager();
        int cur = sources.getCurSourceId(0);
        // The current source of window 0 is deselected before source 9 is selected.
        sources.deselectSource(cur, true);
        sources.selectSource(9, 0);
        RectInfo rect = new RectInfo(0, 0, 1920, 1080);
        sources.setWindowRect(rect, 0);
        // Runs callbacks posted to the main looper, including the select-complete notification.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9, sources.getCurSourceId(0));
        assertEquals(1080, sources.getWindowRect(0).getH());
        // One completion for source 9 with status 0.
        assertEquals(List.of(9, 0), done);
    }
}
