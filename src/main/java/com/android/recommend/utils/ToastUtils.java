/*
 * Shows toasts through one shared Toast bound to the application context captured when the class
 * loads.
 */
package com.android.recommend.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.custom.MainApp;

public class ToastUtils {

    private static Context context = MainApp.getContext();
    private static Toast toast;

    public static void show(int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(context.getResources().getText(resId), duration);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 复用同一个Toast实例显示文字，空文字不显示
     */
    public static void show(CharSequence text, int duration) {
        // TextUtils.isEmpty covers both null and empty text.
        if (TextUtils.isEmpty(text))
            return;
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            // Reusing the instance makes a new message replace the shown one instead of queuing
            // another toast; the duration passed on later calls is not applied, since only
            // makeText receives it.
            toast.setText(text);
        }
        toast.show();
    }
}
