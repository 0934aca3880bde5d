/*
 * Starts an activity from a fragment for a result, so the reply reaches that fragment with the
 * given request code.
 */
package com.android.recommend.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class IntentUtils {
    public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(fragment.getContext(), cls);
        // A null bundle just sends the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
