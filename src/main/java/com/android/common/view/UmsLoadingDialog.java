/*
 * A non-cancelable progress dialog with fixed text, created anew on each show and released by
 * dismiss.
 */
package com.android.common.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A loading dialog with a text, shown over an activity while a request runs.
 */
public class UmsLoadingDialog {
	private final String text;
	private ProgressDialog dialog;

	private UmsLoadingDialog(String text) {
		this.text = text;
	}

	public static UmsLoadingDialog newInstance(String text) {
		return new UmsLoadingDialog(text);
	}

	public void show(Activity activity) {
		// No dialog is made for a finishing activity, so a later dismiss has nothing to close.
		if (activity.isFinishing()) return;
		dialog = new ProgressDialog(activity);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		// Cleared even when the dialog was not showing.
		dialog = null;
	}
}
