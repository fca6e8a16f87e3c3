/*
 * Formats a date as a compact UTC timestamp, used as the prefix of log lines.
 */
package com.lanneren.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CompactDateFormatter {

	private static String zone = "+0000";

	private static long lastTime = 0;


	private static String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };


	private static String twoDigits(int n) {
		// Pads to two digits: 7 becomes "07" and 12 stays "12".
		return (n > 9) ? String.valueOf(n) : "0" + n;
	}

	/**
	 * Builds yyyyMMdd'T'HHmmss'Z' in UTC, as the Z says; for example, month 3, day 5 at 9:04:07
	 * gives ...0305T090407Z.
	 */
	public static String format(Date date) {
		StringBuffer buffer = new StringBuffer();

		// A UTC calendar keeps the output independent of the device time zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTime(date);

		// The year is appended without padding, and Calendar.MONTH counts from 0, hence the plus
		// one.
		buffer.append(cal.get(Calendar.YEAR));
		buffer.append(twoDigits(cal.get(Calendar.MONTH) + 1)).append(twoDigits(cal.get(Calendar.DATE))).append("T");

		buffer.append(twoDigits(cal.get(Calendar.HOUR_OF_DAY))).append(twoDigits(cal.get(Calendar.MINUTE))).append(twoDigits(cal.get(Calendar.SECOND))).append("Z");

		return buffer.toString();
	}

}
