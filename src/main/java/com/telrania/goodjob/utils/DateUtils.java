package com.telrania.goodjob.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
			"yyyy-MM-dd", "yyyy/MM/dd" };

	/**
	 * 根据截止时间计算剩余天数，如"剩余3天"
	 * 
	 * @param endDate
	 *            截止时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSurplus(String endDate) {
		Date end = parse(endDate);
		long day = 0;
		if (end != null) {
			long left = end.getTime() - System.currentTimeMillis();
			if (left > 0) {
				day = left / DAY;
			}
		}
		return "剩余" + day + "天";
	}

	/**
	 * 取时间的日期部分 yyyy-MM-dd
	 */
	public static String getStartYear(String time) {
		if (time == null) {
			return "";
		}
		Date date = parse(time);
		if (date != null) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String text = time.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			// A shorter pattern also matches the start of a longer text, so the whole text must be used.
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}
}
