/*
 * An adapter whose methods all do nothing, so a screen overrides only the BaseWebView events it
 * needs; each method matches the web client event of the same name.
 */
package com.android.app.ui.webview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * What BaseWebView reports to its screen about the page.
 */
public abstract class WebViewCallback {

	public void onProgressChanged(WebView webView, int newProgress) {
	}

	public void onReceivedTitle(WebView webView, String title) {
	}

	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView webView, String url) {
	}

	public void onLoadResource(WebView webView, String url) {
	}

	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
	}

	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
		// False by default, so BaseWebView tells the web view that no chooser was opened.
		return false;
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
	}
}
