package com.android.app.theme;

/**
 * Loading this class loads the native themepatch library. If the library is absent,
 * UnsatisfiedLinkError is thrown then.
 */
public class ThemePatch {
    static {
        System.loadLibrary("themepatch");
    }

    /**
     * 获取新的theme.zip
     *
     * @param lastTheme  上次接口下载的theme.zip
     * @param newTheme   合并生成的theme.zip新文件
     * @param patchThemePath 主题下载地址的增量包
     */
    public static native void generateNewTheme(String lastTheme,
                                               String newTheme, String patchThemePath);
}
