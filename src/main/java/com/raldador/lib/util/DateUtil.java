/*
 * Formats epoch-millisecond times in the device's default time zone and compares them as plain
 * strings. This works because both formats are zero-padded with the largest unit first; for
 * example "09:30" lies between "09:00" and "18:00".
 */
package com.raldador.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" and times as "HH:mm"; ranges include both ends.
 */
class DateUtil {

	static String timestampToDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	static String timestampToHour(long time) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
	}

	/**
	 * A range that crosses midnight, such as 22:00 to 02:00, matches nothing, because start sorts
	 * after end.
	 */
	static boolean isBetweenTimes(String cur, String start, String end) {
		return cur.compareTo(start) >= 0 && cur.compareTo(end) <= 0;
	}

	static boolean isBetweenDate(String cur, String start, String end) {
		return cur.compareTo(start) >= 0 && cur.compareTo(end) <= 0;
	}

	static boolean isWeekend(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		} catch (Exception e) {
			// A date that cannot be parsed counts as a weekday.
			return false;
		}
	}
}
