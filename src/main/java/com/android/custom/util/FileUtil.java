/*
 * Helpers for theme pictures, name and extension parsing of paths and URLs, opening a file in a
 * viewer app, and recursive deletion. getFileExtension builds on getFileName, which drops any
 * query before taking the part after the last slash.
 */
package com.android.custom.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;

public class FileUtil {
	/** Root folder for downloads. */
	public static final String CURRENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String LOCAL_PATH = CURRENT_PATH + "/CorpUMSApp";

	/** A picture of the theme (files/theme/app/res, else assets theme/res), or null. */
	public static Bitmap getBitmapFromTheme(Context context, String name) {
		// A picture in the app's files theme folder overrides the bundled asset of the same name.
		File f = new File(context.getFilesDir(), "theme/app/res/" + name);
		if (f.exists()) return BitmapFactory.decodeFile(f.getAbsolutePath());
		try {
			InputStream in = context.getAssets().open("theme/res/" + name);
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (Exception e) {
			// A missing asset or a read error yields null rather than an exception.
			return null;
		}
	}

	/** Lower-case extension of a path or URL, without query; "" when none. */
	public static String getFileExtension(String url) {
		String name = getFileName(url);
		int dot = name.lastIndexOf('.');
		// E.g. "a/b.PDF?x=1" gives the name "b.PDF" and then "pdf"; a name without a dot gives "".
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	public static String getFileName(String path) {
		if (path == null) return "";
		String s = path;
		int q = s.indexOf('?');
		if (q >= 0) s = s.substring(0, q);
		// lastIndexOf returns -1 when there is no slash, so the whole string is kept.
		return s.substring(s.lastIndexOf('/') + 1);
	}

	public static String getFileNameFromURL(String url) {
		return getFileName(url);
	}

	public static void openFile(Context context, File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// An unknown extension falls back to a wildcard type, so any viewer may match.
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		context.startActivity(intent);
	}

	public static boolean deleteFile(File file) {
		return file != null && file.delete();
	}

	/** Deletes the folder's contents and the folder. */
	public static void deleteAllFiles(File file) {
		if (file == null || !file.exists()) return;
		File[] children = file.listFiles();
		if (children != null) {
			// Children are removed first because File.delete fails on a non-empty directory.
			for (File c : children) deleteAllFiles(c);
		}
		file.delete();
	}
}
