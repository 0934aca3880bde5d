/*
 * Offers two actions for a web page, refresh and copy link, as a plain item list and forwards the
 * chosen one to a listener.
 */
package com.android.app.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 网页详情菜单：刷新 / 复制链接
 */
public class DetailWebviewDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onRefresh();

        void onCopyLink();
    }

    private OnButtonClickListener listener;

    public void onCallBackListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"刷新", "复制链接"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the tap only closes the dialog.
                        if (listener == null) return;
                        // Index 0 is the first item; any other index, which with two items can
                        // only be 1, means copy link.
                        if (which == 0) listener.onRefresh();
                        else listener.onCopyLink();
                    }
                })
                .create();
    }
}
