/*
 * Finishes the current screen when the action's context is a MyWebViewActivity; from any other
 * context the action does nothing.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;

/**
 * 关闭当前H5
 *
 */

public class ActionCloseWebView extends BaseAction {

	public ActionCloseWebView(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		if (mContext instanceof MyWebViewActivity) {
			((MyWebViewActivity) mContext).finish();
		}
	}
}
