/*
 * Formats the current local time as year-MM-dd_HH-mm-ss for file names.
 */
package com.nordaria.ge.util;

import java.util.Calendar;

public class TimeUtils {
	public static String getTimestamp() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;//处理month时需要用month+1
		// Parts below 10 get a leading zero, so month 3 becomes 03 and hour 9 becomes 09, and each
		// part keeps two digits.
		String monthStr = month < 10 ? "0" + month : "" + month;
		int day = cal.get(Calendar.DATE);
		String dayStr = day < 10 ? "0" + day : "" + day;
		// HOUR_OF_DAY runs 0 to 23, so afternoon hours never repeat morning ones.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String hourStr = hour < 10 ? "0" + hour : "" + hour;
		int minute = cal.get(Calendar.MINUTE);
		String minuteStr = minute < 10 ? "0" + minute : "" + minute;
		int second = cal.get(Calendar.SECOND);
		String secondStr = second < 10 ? "0" + second : "" + second;
				
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-")
		.append(monthStr).append("-")
		.append(dayStr).append("_")
		.append(hourStr).append("-")
		.append(minuteStr).append("-")
		.append(secondStr);
		
		return sb.toString();
	}
}
