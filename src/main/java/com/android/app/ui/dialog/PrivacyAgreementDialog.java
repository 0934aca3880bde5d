/*
 * Dialog fragment with an agree button and a decline button; each closes the dialog and then
 * reports the choice to an optional listener.
 */
package com.android.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * The privacy terms shown on first start: agree (positive) or decline (negative).
 */
public class PrivacyAgreementDialog extends DialogFragment {
	/**
	 * Not saved with the fragment, so a recreated dialog has no listener until one is set again.
	 */
	private OnClickListener onClickListener;

	public interface OnClickListener {
		void positive();

		void negative();
	}

	public PrivacyAgreementDialog() {
	}

	public PrivacyAgreementDialog(Context context) {
		// Only this constructor stops back presses and outside taps from cancelling the dialog;
		// the no-argument one keeps the default.
		setCancelable(false);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d_privacy_agreement, container, false);
		view.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing with state loss allowed still closes the dialog after the host's
				// state has been saved.
				dismissAllowingStateLoss();
				// The callback runs after dismissal and is skipped when no listener is set.
				if (onClickListener != null) onClickListener.positive();
			}
		});
		view.findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				if (onClickListener != null) onClickListener.negative();
			}
		});
		return view;
	}
}
