package com.android.custom.http;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.JsonObjectCallback;

/**
 * Splits the HTTP replies: data (what 1) goes to onMessageHandle, a failure to onExceptionHandle.
 */
public class BaseHttpHandler extends HttpHandler {

	/** Replies are handled on the main thread, also when the handler is made on another thread. */
	public BaseHttpHandler() {
		// Replies are dispatched through the main looper.
		super(Looper.getMainLooper());
	}

	public BaseHttpHandler(Context context, String loadingText) {
		super(context, loadingText);
	}

	@Override
	public void handleMessage(Message msg) {
		// The base handling runs first, before the split.
		super.handleMessage(msg);
		if (msg.what == JsonObjectCallback.TASK_NOTIFY_DATA_RESPONSE) {
			onMessageHandle(msg);
		} else {
			// Every what other than the data code lands here, including 5 for failure.
			onExceptionHandle(msg);
		}
	}

	protected void onMessageHandle(Message msg) {
	}

	protected void onExceptionHandle(Message msg) {
	}
}
