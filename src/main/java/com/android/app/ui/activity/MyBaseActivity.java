/*
 * Shared base for the app's activities. onCreate inflates getRootViewId and sets it as content. It
 * registers with EventBus only when a subclass declares a @Subscribe method, then calls initView
 * and initData in that order. onDestroy undoes that registration and closes any loading dialog.
 * Picker results come back through onActivityResult and are routed either to pending web
 * file-chooser callbacks or to ImageForJs for upload. The loading dialog can be driven from any
 * thread through showLoadingHandler, which runs on the main looper.
 */
package com.android.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.webview.BaseWebView;
import com.android.common.view.UmsLoadingDialog;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.TitleNavigationColorUtil;
import com.android.framework.ui.FragmentHelper;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.android.util.Utils;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.tencent.smtt.sdk.ValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's activities: getRootViewId → setContentView → initView → initData; loading
 * dialog, permissions callback, picking images/files for uploads, and sending data to the page.
 */
public abstract class MyBaseActivity extends AppCompatActivity {
	/**
	 * Message codes for showLoadingHandler. For SHOW_LOADING, msg.obj is the dialog text, and a
	 * null obj falls back to the default loading string.
	 */
	private static final int SHOW_LOADING = 17;
	private static final int HIDE_LOADING = 18;
	/**
	 * Request codes that onActivityResult uses to route each picker's result.
	 * REQUEST_PICK_PICTURES is public, and its result must carry a string list extra named list.
	 */
	private static final int REQUEST_FILE_CHOOSER = 32;
	private static final int REQUEST_CHOOSE_IMAGE = 33;
	private static final int REQUEST_CHOOSE_FILE = 34;
	public static final int REQUEST_PICK_PICTURES = 6;

	protected Context mContext;
	protected FragmentHelper mFragmentHelper;
	protected DisplayMetrics displayMetrics;
	/**
	 * Pending web file-chooser callbacks in single-Uri and Uri-array form. For
	 * REQUEST_FILE_CHOOSER, onActivityResult answers whichever is non-null once and then clears
	 * it.
	 */
	public ValueCallback<Uri> fileChooserCallback;
	public ValueCallback<Uri[]> fileChooserHightCallback;
	private BaseWebView webView;
	private UmsLoadingDialog loadingDialog;
	private PermissionsListener permissionsListener;
	/**
	 * Records whether onCreate registered, so onDestroy unregisters only in that case.
	 */
	private boolean eventBusRegistered;

	public interface PermissionsListener {
		void permission(boolean granted);
	}

	public abstract int getRootViewId();

	public abstract void initView(View rootView, Bundle savedInstanceState);

	public abstract void initData(Bundle savedInstanceState);

	public Handler showLoadingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_LOADING) {
				showWaitDialog(msg.obj == null ? getString(R.string.loading) : String.valueOf(msg.obj));
			} else if (msg.what == HIDE_LOADING) {
				dismissLoadingDialog();
			}
		}
	};

	/** 字体大小设置（FontSizeAcivity 保存的 fontSize）作用于所有页面 */
	@Override
	protected void attachBaseContext(Context newBase) {
		android.content.res.Configuration config = new android.content.res.Configuration(newBase.getResources().getConfiguration());
		// fontScale comes from the saved fontSize preference, or 1.0 when unset. It is applied
		// here, before onCreate, so every resource the activity loads is scaled.
		config.fontScale = com.android.custom.MyManager.getMyPreference().read("fontSize", 1.0F);
		super.attachBaseContext(newBase.createConfigurationContext(config));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mFragmentHelper = new FragmentHelper(getSupportFragmentManager());
		displayMetrics = getResources().getDisplayMetrics();
		View rootView = getLayoutInflater().inflate(getRootViewId(), null);
		setContentView(rootView);
		// EventBus register throws for a class with no @Subscribe methods, so the reflective check
		// guards the call.
		if (hasSubscriber()) {
			EventBus.getDefault().register(this);
			eventBusRegistered = true;
		}
		initView(rootView, savedInstanceState);
		initData(savedInstanceState);
	}

	private boolean hasSubscriber() {
		// Walks from the concrete class up to, but not including, MyBaseActivity, so annotated
		// methods in intermediate subclasses also count.
		for (Class<?> c = getClass(); c != MyBaseActivity.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(Subscribe.class)) return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		if (eventBusRegistered) {
			EventBus.getDefault().unregister(this);
		}
		// Closes the dialog so it does not outlive the activity window.
		dismissLoadingDialog();
		super.onDestroy();
	}

	public FragmentHelper getFragmentHelper() {
		return mFragmentHelper;
	}

	public void showDialog(Bundle args, DialogFragment dialog) {
		mFragmentHelper.showDialog(args, dialog);
	}

	public void showWaitDialog(String text) {
		// Any previous dialog is closed first, so at most one loading dialog is shown.
		dismissLoadingDialog();
		loadingDialog = UmsLoadingDialog.newInstance(text);
		loadingDialog.show(this);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	protected void setBackColor(Context context, ViewGroup rootLayout) {
		TitleNavigationColorUtil.setTitleBackColor(context, rootLayout);
	}

	protected void hideKeyBoard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	protected void showKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void setPermissionsListener(PermissionsListener listener) {
		this.permissionsListener = listener;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result must be granted. An empty array, as given for a cancelled request, counts
		// as denied. The listener is told for every request code.
		boolean granted = grantResults.length > 0;
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) granted = false;
		}
		if (permissionsListener != null) {
			permissionsListener.permission(granted);
		}
	}

	/** The web view that requestTOJs answers. */
	public void setWebView(BaseWebView webView) {
		this.webView = webView;
	}

	/** Sends data to the page: UmsApp.receive(protocol, json). */
	public void requestTOJs(final String protocol, final Object data) {
		// Does nothing until setWebView has been called. The call is posted to the UI thread
		// because loadUrl must run there. fastjson serializes the data, so protocol p with a map
		// {a=1} becomes javascript:UmsApp.receive('p', {"a":1}).
		if (webView == null) return;
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl("javascript:UmsApp.receive('" + protocol + "', " + JSON.toJSONString(data) + ")");
			}
		});
	}

	public void chooseImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
	}

	public void chooseFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_CHOOSE_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result gives a null Uri. The file-chooser callbacks still receive
		// it, while the image and file branches are skipped.
		Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		if (requestCode == REQUEST_FILE_CHOOSER) {
			if (fileChooserHightCallback != null) {
				// The array form wraps the single picked Uri, and null is passed on as null.
				fileChooserHightCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
				fileChooserHightCallback = null;
			}
			if (fileChooserCallback != null) {
				fileChooserCallback.onReceiveValue(uri);
				fileChooserCallback = null;
			}
		} else if (requestCode == REQUEST_CHOOSE_IMAGE && uri != null) {
			ImageForJs imageForJs = ImageForJs.getInstance(this);
			// The picked image is first copied to a local path. Whether it is handled as an avatar
			// or a photo depends on ImageForJs's isUploadAvatar state.
			imageForJs.selectSinglePicture(this, imageForJs.isUploadAvatar() ? ImageForJs.FileType.AVATAR : ImageForJs.FileType.PHOTO, copyToCache(uri));
		} else if (requestCode == REQUEST_CHOOSE_FILE && uri != null) {
			ImageForJs.getInstance(this).toUploadFile(this, copyToCache(uri));
		} else if (requestCode == REQUEST_PICK_PICTURES && resultCode == Activity.RESULT_OK && data != null) {
			List<String> list = data.getStringArrayListExtra("list");
			// A missing list extra becomes an empty list.
			ImageForJs.getInstance(this).selectPictureList(this, list == null ? new ArrayList<String>() : list);
		}
	}

	/** Copies a picked document into the cache folder and returns its path. */
	private String copyToCache(Uri uri) {
		// file: URIs already name a path and are used as they are; other schemes, such as content,
		// are copied.
		if ("file".equals(uri.getScheme())) return uri.getPath();
		// Names the copy pick_<millis>_<last path segment>, so repeated picks of the same document
		// do not overwrite each other.
		File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream fos = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
			fos.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.getAbsolutePath();
	}

	/**
	 * HTTP handler that hides the loading dialog and shows the server's resultMsg on failure.
	 */
	public class MyBaseHttpHandler extends BaseHttpHandler {

		@Override
		protected void onMessageHandle(Message msg) {
			// Hides the dialog through the main-looper handler, so this works whichever thread
			// delivers the response.
			showLoadingHandler.sendEmptyMessage(HIDE_LOADING);
		}

		@Override
		protected void onExceptionHandle(Message msg) {
			showLoadingHandler.sendEmptyMessage(HIDE_LOADING);
			// Falls back to the generic HTTP error string when the response has no resultMsg.
			String resultMsg = MapUtil.getString((Map) msg.obj, "resultMsg");
			if (Utils.isEmpty(resultMsg)) {
				resultMsg = MainApp.getApp().getString(R.string.http_exception);
			}
			UIUtils.showToast(MainApp.getApp(), resultMsg);
		}
	}
}
