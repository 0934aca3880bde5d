/*
 * Asks whether to install an update, picks a forced or optional message from the "key" argument,
 * and reports whichever button is pressed to a listener.
 */
package com.android.app.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 版本更新确认框；参数 key 为 "2" 时是强制更新，不能点外部关闭
 */
public class ConfirmUpdataDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Set through onCallBackListener before showing. As a plain field it is not kept when the
     * fragment is recreated, so clicks then do nothing until it is set again.
     */
    private OnButtonClickListener listener;

    public void onCallBackListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments, or any key other than "2", count as an optional update.
        boolean force = getArguments() != null && "2".equals(getArguments().getString("key"));
        // A forced update cannot be cancelled by back presses or outside taps, which leaves the
        // two buttons as the only way out.
        setCancelable(!force);
        return new AlertDialog.Builder(getActivity())
                .setMessage(force ? R.string.update_force : R.string.update_confirm)
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog themselves; the listener only
                        // learns which one was pressed.
                        if (listener != null) listener.onPositive();
                    }
                })
                .setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onNegative();
                    }
                })
                .create();
    }
}
