/*
 * A Tencent X5 WebView with JavaScript, DOM storage and file access enabled, whose links in the
 * BasicProtocol scheme go to EventProcessor instead of loading. init installs a WebViewClient and
 * a WebChromeClient that pass page start, finish, resource, error, progress, title and
 * file-chooser events to the optional WebViewCallback, skipping each one when no callback is set.
 * Full-screen video is added over the activity's decor view and removed by hideCustomView, which
 * is used both by the chrome client's hide event and by outside callers; customView and
 * customViewCallback are the state these share.
 */
package com.android.app.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: the page's "umsapp://" links go to EventProcessor as events; everything else
 * loads as usual. Page events are passed to the WebViewCallback; full-screen video is shown in a
 * custom view over the activity.
 */
public class BaseWebView extends WebView {
	/**
	 * May be null; every forwarding site checks it, so it can be set or replaced at any time.
	 */
	private WebViewCallback callback;
	/**
	 * Non-null only while a full-screen view is attached to the decor view.
	 */
	private View customView;
	private IX5WebChromeClient.CustomViewCallback customViewCallback;

	public BaseWebView(Context context) {
		super(context);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setWebViewCallback(WebViewCallback callback) {
		this.callback = callback;
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith(BasicProtocol.SCHEME)) {
					// The full URL and its parameters, serialized as a JSON string, go to
					// EventProcessor together with this view's context.
					EventProcessor.getInstance().addAction(url, JSON.toJSONString(new BasicProtocol(url).getParams()), getContext());
					// True keeps the web view from navigating to the custom-scheme URL.
					return true;
				}
				// False lets the web view load every other URL itself.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (callback != null) callback.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (callback != null) callback.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				if (callback != null) callback.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (callback != null) callback.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (callback != null) callback.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (callback != null) callback.onReceivedTitle(view, title);
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
				// Without a callback this returns false, so the web view knows nothing will answer
				// filePathCallback.
				return callback != null && callback.onShowFileChooser(view, filePathCallback, params);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
				if (callback != null) callback.openFileChooser(uploadFile, acceptType, capture);
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback cb) {
				// A second full-screen request while one is shown, or a context that is not an
				// activity, is refused at once through the callback so the player is not left
				// waiting.
				if (customView != null || !(getContext() instanceof Activity)) {
					cb.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = cb;
				// The decor view spans the whole window, so the MATCH_PARENT view covers all the
				// activity content.
				ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
				decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	/** The full-screen view of a playing video, or null. */
	public View getCustomView() {
		return customView;
	}

	public void hideCustomView() {
		// Calling this again after the view is gone returns at once.
		if (customView == null) return;
		ViewGroup parent = (ViewGroup) customView.getParent();
		if (parent != null) parent.removeView(customView);
		// Cleared before the callback runs, so a hide triggered from inside onCustomViewHidden
		// finds no view and returns.
		customView = null;
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}
	}
}
