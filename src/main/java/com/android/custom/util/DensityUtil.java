/*
 * Converts between dp, sp and pixels with the display density; adding 0.5 before the int cast
 * rounds, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.android.custom.util;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float px2dp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
