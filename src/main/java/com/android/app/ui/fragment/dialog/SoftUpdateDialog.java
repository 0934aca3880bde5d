/*
 * Non-cancellable horizontal progress dialog for a download; the caller pushes progress updates
 * through setProcessInfo.
 */
package com.android.app.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 强制更新时的下载进度框
 */
public class SoftUpdateDialog extends DialogFragment {

    /**
     * Null until onCreateDialog runs.
     */
    private ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.update_downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        return progressDialog;
    }

    public void setProcessInfo(Map<String, Object> info) {
        if (progressDialog == null) {
            // Updates that arrive before the dialog exists are dropped, not queued.
            return;
        }
        // With a maximum of 100, a "percent" of 45 fills 45 of 100 steps, and "process" becomes
        // the message line.
        progressDialog.setProgress(MapUtil.getInt(info, "percent"));
        progressDialog.setMessage(MapUtil.getString(info, "process"));
    }
}
