package com.android.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.android.app.event.EventProcessor;
import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * The guide shown before the first login; its button goes on to the login page.
 */
public class DemonstrateActivity extends MyBaseActivity {

	@Override
	public int getRootViewId() {
		return R.layout.p_demonstrate;
	}

	@Override
	public void initView(View rootView, Bundle savedInstanceState) {
		rootView.findViewById(R.id.demonstrate_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the login page through the app's umsapp route, then finishes so Back does
				// not return to this guide.
				EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
				finish();
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}
}
