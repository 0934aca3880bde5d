/*
 * Reads the app header styling from the global config map and turns it into Android colors: a
 * background color for views and a text color state list for TextViews. Both color paths walk
 * configData to header to a color map holding a fractional alpha a and integer r, g, b channels.
 * It also loads theme images bundled under assets/theme/res through the class loader, and checks
 * whether a file path exists.
 */
package com.android.recommend.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.app.global.UrlData;
import com.android.util.MapUtil;

import java.io.File;
import java.util.Map;

/**
 * <pre>
 *     desc   : 获取app 主题颜色
 * </pre>
 */
public class AppThemeUtils {
    /** 设置默认背景颜色 */
    public static void setViewBackGroundColor(View view) {
        view.setBackgroundColor(getAppThemeColor());
    }

    /** 通过配置获取默认appheader底色 */
    public static int getAppThemeColor() {
        Map<String, Object> configData = UrlData.getConfigData();
        Map<String, Object> header = MapUtil.getMap(configData, Constants.HEADER);

        Map<String, Object> mapBgColor = MapUtil.getMap(header, "bgColor");
        String bgImage = MapUtil.getString(header, "bgImage");
        Map<String, Object> textNormalColor = MapUtil.getMap(header, "textNormalColor");

        // Alpha is stored as a 0 to 1 fraction and scaled to 0 to 255; the cast truncates, so a =
        // 0.5 gives 127.5 and then 127.
        double a = MapUtil.getDouble(mapBgColor, "a") * 255;
        int r = MapUtil.getInt(mapBgColor, "r");
        int g = MapUtil.getInt(mapBgColor, "g");
        int b = MapUtil.getInt(mapBgColor, "b");
        int valueColor = Color.argb((int) a, r, g, b);

        return valueColor;
    }

    public static Drawable getThemeBitmap(String iconUrl, Context context) {
        try {
            // Loads from the classpath rather than the AssetManager, with iconUrl appended to
            // /assets/theme/res/; a resource that cannot be found or decoded yields null here or
            // through the catch.
            Bitmap b = BitmapFactory.decodeStream(context.getClass().getResourceAsStream("/assets/theme/res/" + iconUrl));
            if (b == null) return null;
            Drawable d = new BitmapDrawable(b);
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 设置默认文字颜色 */
    public static void setMyTextColor(TextView tv) {
        Map<String, Object> configData = UrlData.getConfigData();
        Map<String, Object> header = MapUtil.getMap(configData, Constants.HEADER);

        Map<String, Object> mapBgColor = MapUtil.getMap(header, "bgColor");
        String bgImage = MapUtil.getString(header, "bgImage");
        Map<String, Object> textNormalColor = MapUtil.getMap(header, "textNormalColor");

        // Uses the same channel layout as the background color, but reads it from
        // header.textNormalColor.
        double a = MapUtil.getDouble(textNormalColor, "a") * 255;
        int r = MapUtil.getInt(textNormalColor, "r");
        int g = MapUtil.getInt(textNormalColor, "g");
        int b = MapUtil.getInt(textNormalColor, "b");

        tv.setTextColor(createColorStateList((int) a, r, g, b));
    }


    private static ColorStateList createColorStateList(int alpha, int red, int green, int blue) {
        // State lists are matched top to bottom and the empty set matches any state, so enabled
        // views get the config color and all others fall through to gray #a9a9a9; swapping the two
        // entries would make gray always win.
        int[][] states = new int[][]{
                // enabled
                new int[]{android.R.attr.state_enabled},
                // disabled
                new int[]{}
        };

        int[] colors = new int[]{Color.argb(alpha, red, green, blue), Color.parseColor("#a9a9a9")};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }

    public static boolean fileIsExists(String strFile) {
        try {
            // Returns false both when the path does not exist and when building or checking the
            // File throws, for example on a null path.
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
