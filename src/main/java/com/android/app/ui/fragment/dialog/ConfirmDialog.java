/*
 * Shows a modal dialog with a message and cancel and confirm buttons, and forwards each click to
 * an optional ConfirmInterface listener. The message and the listener are plain fields and are not
 * saved in the fragment's arguments or state. When the system recreates the fragment, onCreate
 * sees saved state and dismisses the dialog rather than showing an empty one whose buttons do
 * nothing.
 */
package com.android.app.ui.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 确认对话框（取消 / 确定）
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Callback for the two buttons. negative runs on cancel and positive runs on confirm.
     */
    public interface ConfirmInterface {
        void negative();

        void positive();
    }

    /**
     * Set only by the two-argument constructor. With the no-argument one it stays null and the
     * dialog has no message.
     */
    private String msg;
    private ConfirmInterface confirmInterface;

    public ConfirmDialog() {
    }

    public ConfirmDialog(Activity activity, String msg) {
        this.msg = msg;
    }

    /**
     * Call this before the dialog is shown. Without a listener, both buttons just close the
     * dialog.
     */
    public void setConfirListener(ConfirmInterface confirmInterface) {
        this.confirmInterface = confirmInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后（旋转、进程恢复）消息和回调都已丢失，不再显示
        if (savedInstanceState != null) {
            // Saved state means the fragment was rebuilt, so msg is null and the listener is gone.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog closes itself after either button, so the listener need not dismiss it.
        return new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmInterface != null) confirmInterface.negative();
                    }
                })
                .setPositiveButton(R.string.umsapp_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmInterface != null) confirmInterface.positive();
                    }
                })
                .create();
    }
}
