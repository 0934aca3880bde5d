/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex; any exception, including one from a
 * null text, gives "".
 */
package com.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

	public String md5CodeCommon(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// %02x keeps leading zeros, so each byte adds exactly two characters.
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
