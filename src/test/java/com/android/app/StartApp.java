/*
 * Runs the app from its launcher entry against StubServer in one Robolectric run. The steps are
 * launch, a short settle, a printed screen, the consent tap if the dialog shows, a wait for
 * MyWebViewActivity, then a second printed screen and the URL table size. print lists the visible
 * texts and draws the top activity with its dialogs into a numbered PNG.
 */
package com.android.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.android.app.global.UrlData;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.flaginfo.umsapp.aphone.appid301.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (not a test; run it with -Dtest=StartApp): starts the stand-in server, launches
 * the app from its launcher entry, answers the privacy consent (-Dstart.consent=agree|decline) and
 * runs until the login page; prints each screen and saves it as target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final AppDriver driver = new AppDriver();
    /**
     * This is the screen counter. print increments it before use, so the first screen is 1 and its
     * file is start-1.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer.start();
        System.out.println("stand-in server on " + StubServer.BASE_URL);
        driver.launch();
        // A condition that never holds makes runUntil run the looper for the full 300 ms, which
        // lets the first screen settle.
        driver.runUntil(() -> false, 300);
        print();
        View agree = AppDriver.find(R.id.privacy_agree);
        if (agree != null) {
            // Any value other than exactly "decline", including an unset property, means agree.
            boolean decline = "decline".equals(System.getProperty("start.consent"));
            System.out.println(">>> the user taps " + (decline ? "decline" : "agree"));
            AppDriver.find(decline ? R.id.privacy_disagree : R.id.privacy_agree).performClick();
            if (decline) {
                driver.runUntil(() -> false, 500);
                System.out.println("app finished: " + driver.top.isFinishing());
                return;
            }
        }
        // Waits up to 15 seconds. If the web view activity never appears, the run goes on and
        // prints whatever is on top.
        driver.runUntil(() -> driver.top instanceof MyWebViewActivity, 15000);
        driver.runUntil(() -> false, 300);
        print();
        System.out.println("URL table from " + UrlData.getInitConfigURL() + ": " + UrlData.getUrlData().size() + " entries");
    }

    private void print() throws Exception {
        System.out.println("=== screen " + (++shot) + ": " + driver.top.getClass().getName()
                + (driver.top.isFinishing() ? " (finishing)" : ""));
        for (String t : driver.visibleTexts()) System.out.println("  " + t);
        List<View> roots = driver.topWindows();
        View base = driver.top.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that has not been
        // laid out still gets a 1 by 1 bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        for (View root : roots) {
            if (root == base || root.getWidth() == 0) continue;
            canvas.save();
            // Dialog windows are centred on the base. For example, a 600-pixel-wide dialog over a
            // 1080-pixel bitmap is shifted right by (1080 - 600) / 2 = 240.
            canvas.translate((bmp.getWidth() - root.getWidth()) / 2f, (bmp.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-" + shot + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("  screenshot: " + out.getAbsolutePath());
    }
}
