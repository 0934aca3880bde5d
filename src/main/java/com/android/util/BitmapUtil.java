/*
 * One helper that compresses a bitmap to a JPEG file under getFilesDir and hands back that File.
 */
package com.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/** Saves the bitmap as a JPEG into the app's files folder. */
	public static File bitmap2File(Context context, Bitmap bitmap, String fileName) throws IOException {
		// A file of the same name is overwritten.
		File file = new File(context.getFilesDir(), fileName);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			// Closed in finally, so the stream is released even if compress or flush throws.
			fos.close();
		}
		return file;
	}
}
