/*
 * Formats and parses dates as "yyyy-MM-dd HH:mm" in the China locale, with a new formatter on each
 * call.
 */
package com.android.custom.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	public static String getDateTime(Date date) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
	}

	/** Parses what getDateTime writes; now when the text does not parse. */
	public static Calendar getCalendarByInintData(String text) {
		Calendar c = Calendar.getInstance();
		try {
			// On a parse failure the calendar keeps the current time, e.g. "2020/01/01" gives now.
			c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text));
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * Epoch milliseconds, which do not depend on the time zone.
	 */
	public static long getCurrentUtcTime() {
		return System.currentTimeMillis();
	}
}
