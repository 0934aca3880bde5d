/*
 * Gzips text encoded in the given charset and returns it as single-line Base64, since NO_WRAP adds
 * no line breaks.
 */
package com.android.custom.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	/** Gzips the text and returns the bytes as Base64. */
	public static String compress(String text, String charset) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bo);
		gz.write(text.getBytes(charset));
		// Closing writes the gzip trailer, so the buffer is read only after it.
		gz.close();
		return Base64.encodeToString(bo.toByteArray(), Base64.NO_WRAP);
	}
}
