/*
 * Dialog fragment that shows a spinning loading message.
 */
package com.android.app.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built anew each time the fragment creates its dialog, with the message read from
        // resources.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        return dialog;
    }
}
