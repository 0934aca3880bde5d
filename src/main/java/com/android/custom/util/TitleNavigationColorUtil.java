package com.android.custom.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.app.global.UrlData;
import com.android.util.MapUtil;

import java.util.Map;

public class TitleNavigationColorUtil {

	/** Colours the title bar with the theme's header colour (header.bgColor {a,r,g,b} of the theme config), when it has one. */
	public static void setTitleBackColor(Context context, ViewGroup titleLayout) {
		Map<String, Object> bgColor = MapUtil.getMap(MapUtil.getMap(UrlData.getConfigData(), "header"), "bgColor");
		// An empty bgColor map leaves the title bar as it is.
		if (titleLayout != null && !bgColor.isEmpty()) {
			// Alpha is a fraction, e.g. a = 0.5 gives (int) 127.5 = 127. r, g and b are already
			// 0..255.
			titleLayout.setBackgroundColor(Color.argb((int) (MapUtil.getDouble(bgColor, "a") * 255),
					MapUtil.getInt(bgColor, "r"), MapUtil.getInt(bgColor, "g"), MapUtil.getInt(bgColor, "b")));
		}
	}

	/** Lets the content draw under a translucent status bar. */
	public static void Translucent(Context context) {
		if (context instanceof Activity) {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/** Colours the status bar from a colour or drawable resource. */
	public static void initWindow(Context context, int resId) {
		// Only an Activity has a window. Other contexts change nothing.
		if (!(context instanceof Activity)) return;
		Activity activity = (Activity) context;
		if ("color".equals(context.getResources().getResourceTypeName(resId))) {
			// The translucent flag must be cleared, or the status bar colour does not show.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setStatusBarColor(ContextCompat.getColor(context, resId));
		} else {
			// A non-colour resource becomes the whole window background and shows behind the
			// status bar.
			activity.getWindow().getDecorView().setBackgroundResource(resId);
		}
	}
}
