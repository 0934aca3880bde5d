/*
 * Manages the web content folders under the app files directory: unzipped updates land in
 * local_web_temp_ folders, a finished one is named local_web_temp_complete, and the live content
 * sits in local_web_tv. update() promotes a complete folder to local_web_tv or falls back to an
 * existing local_web_tv. It then deletes every remaining temp folder and returns the live path or
 * null.
 */
package com.weldenor.browser.utils;

import android.content.Context;

import com.weldenor.media.log.MLog;

import java.io.File;

public class UpdateUtils {
    private static final String TAG = "UpdateUtils";
    public static final String LOCAL_WEB_TEMP_ = "local_web_temp_";
    /**
     * Starts with LOCAL_WEB_TEMP_, so deleteFolderLocalWebTemp matches it as well.
     */
    public static final String LOCAL_WEB_TEMP_COMPLETE = LOCAL_WEB_TEMP_ + "complete";
    public static final String LOCAL_WEB_TV = "local_web_tv";

    /**
     * 判断解压文件夹是否存在。
     */
    public static boolean hasFolderLocalWebTv(Context context) {
        File file = new File(context.getFilesDir(), LOCAL_WEB_TV);
        return file.exists();
    }

    /**
     * 判断解压文件夹是否存在。
     */
    public static boolean hasFolderLocalWebTempComplete(Context context) {
        File file = new File(context.getFilesDir(), LOCAL_WEB_TEMP_COMPLETE);
        return file.exists();
    }

    /**
     * 删除所有 LOCAL_WEB_TEMP_ 文件夹
     */
    public static void deleteFolderLocalWebTemp(Context context) {
        File file = context.getFilesDir();
        File[] files = file.listFiles();
        MLog.e(TAG, file.getPath() + ".listFiles: " + files.length);
        for (File f : files) {
            // Matches on the whole path, so local_web_temp_complete is deleted along with the
            // numbered temp folders.
            if (f.getPath().contains(LOCAL_WEB_TEMP_) && f.isDirectory()) {
                deleteAllFile(f);
            }
        }
    }

    /**
     * 删除文件夹
     */
    public static void deleteAllFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File f : listFiles)
                deleteAllFile(f);
        }
        file.delete();
    }

    /**
     * 重命名文件夹
     */
    public static String renameFolderLocalWebTempComplete(Context context, String oldFolderName, String newFolderName) {
        // Any existing target is wiped and recreated empty so that renameTo can replace it; if the
        // old folder is missing or the rename fails, null is returned and an empty target folder
        // remains.
        File newFolder = new File(context.getFilesDir(), newFolderName);
        if (newFolder.exists()) {
            deleteAllFile(newFolder);
        }
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        File oldFolder = new File(context.getFilesDir(), oldFolderName);
        if (oldFolder.exists()) {
            boolean result = oldFolder.renameTo(newFolder);
            if (result) {
                oldFolder.delete();
                return newFolder.getPath();
            }
        }
        return null;
    }

    /**
     * 更新webview
     */
    public static String update(Context context) {
        String result = null;
        // Example: if local_web_temp_complete exists, it is renamed to local_web_tv and that path
        // is returned; if only local_web_tv exists, its path is returned; if neither exists, the
        // result is null.
        if (!hasFolderLocalWebTempComplete(context)) {
            if (hasFolderLocalWebTv(context)){
                result =  context.getFilesDir() + "/" + LOCAL_WEB_TV;
            }
        } else {
            result = renameFolderLocalWebTempComplete(context, LOCAL_WEB_TEMP_COMPLETE, LOCAL_WEB_TV);
        }
        // Runs in every case, clearing leftover temp folders, including a complete folder whose
        // rename failed.
        deleteFolderLocalWebTemp(context);
        return result;
    }
}
