/*
 * Subclasses supply a layout id plus two set-up hooks, and onCreateView inflates the layout and
 * runs initView before initData, so initData can rely on views that are already bound. mActivity
 * is taken in onAttach, before any view is made.
 */
package com.android.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment template: inflates getRootViewId(), then calls initView and initData.
 */
public abstract class BaseFragment extends Fragment {
	protected Activity mActivity;

	public abstract int getRootViewId();

	public abstract void initView(View rootView, Bundle savedInstanceState);

	public abstract void initData(Bundle savedInstanceState);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false lets the fragment manager attach the view to the container itself.
		View rootView = inflater.inflate(getRootViewId(), container, false);
		initView(rootView, savedInstanceState);
		initData(savedInstanceState);
		return rootView;
	}

	/**
	 * Fragment has no key callback of its own, so a host activity must forward keys here; false
	 * leaves the key unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
