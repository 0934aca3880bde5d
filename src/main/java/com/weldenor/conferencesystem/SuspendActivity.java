/*
 * Full-screen black pause page. On creation it runs the disptest tool with setoutputenable 0 0. On
 * a HISI3798 platform, the F4 key runs it with 0 1 and then asks the system service to reboot.
 */
package com.weldenor.conferencesystem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.weldenor.browser.platform.Platform;
import com.weldenor.sdk.Weldenor;

import java.io.IOException;

/**
 * 会议暂停页
 */
public class SuspendActivity extends AppCompatActivity {
    public static final String TAG = SuspendActivity.class.getSimpleName();
    public static Intent createIntent(Context context) {
        return new Intent(context, SuspendActivity.class);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // A failure to start the command is only printed, and the page still shows.
        try {
            Runtime.getRuntime().exec("/system/bin/disptest setoutputenable 0 0");
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key, F4 on other platforms, or a failed command all fall through to the
        // default key handling.
        if(Platform.isHISI3798() && keyCode == KeyEvent.KEYCODE_F4){
            try {
                Log.d(TAG,"bluetooth device reboot");
                Runtime.getRuntime().exec("/system/bin/disptest setoutputenable 0 1");
                Weldenor.getISystem().reboot();
                return true;
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
