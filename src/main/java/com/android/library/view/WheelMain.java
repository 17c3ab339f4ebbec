/*
 * Drives a date picker, with optional hour and minute wheels, from five WheelViews found in a
 * caller-supplied view. initDateTimePicker must run first. It installs a NumericWheelAdapter on
 * each wheel, selects the starting values, and hooks year and month changes to rebuild the day
 * wheel for that month's length. getTime then reads the wheel positions back as a formatted
 * string.
 */
package com.android.library.view;

import android.content.Context;
import android.view.View;

import com.telrania.goodjob.R;

import java.util.Calendar;

/**
 * 日期（可带时间）滚轮选择，布局为 R.layout.timepicker。
 */
public class WheelMain {
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Read as pixels when sizing the text; it must be assigned before initDateTimePicker to have
	 * any effect.
	 */
	public int screenheight;
	private boolean hasSelectTime;
	private int textSize;

	public WheelMain(View view) {
		this(view, false);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * @param month 月份，从0开始（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		Context context = view.getContext();
		// 根据屏幕高度调整字体大小
		int minSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
		// 3% of the screen height with a 16sp floor, e.g. a 1920px screen gives 57 and a
		// scaledDensity of 3 gives a floor of 48, so the size is 57.
		textSize = Math.max(screenheight * 3 / 100, minSize);

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR, "年", textSize));
		// Non-cyclic is set before setCurrentItem, so an out-of-range year is clamped to 1900 or
		// 2100 rather than wrapped.
		wv_year.setCyclic(false);
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "月", textSize));
		wv_month.setCyclic(true);
		// The 0-based month is used directly as the index, so 0 shows "01月".
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setViewAdapter(new NumericWheelAdapter(context, 1, getDays(year, month), "日", textSize));
		wv_day.setCyclic(true);
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		if (hasSelectTime) {
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
			wv_hours.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "时", textSize));
			wv_hours.setCyclic(true);
			wv_hours.setCurrentItem(h);
			wv_mins.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "分", textSize));
			wv_mins.setCyclic(true);
			wv_mins.setCurrentItem(m);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// 年、月变化时更新当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listeners are added after the initial setCurrentItem calls, so setting up the wheels
		// does not trigger updateDays.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		// Wheel indices convert back to calendar values: the year index plus 1900, and the month
		// index, which is already 0-based.
		int days = getDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
		int day = wv_day.getCurrentItem();
		wv_day.setViewAdapter(new NumericWheelAdapter(view.getContext(), 1, days, "日", textSize));
		// Keeps the chosen day unless the new month is shorter, e.g. index 30 (the 31st) becomes
		// 27 when moving to a 28-day February.
		wv_day.setCurrentItem(Math.min(day, days - 1));
	}

	private int getDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current time fields, and day 1 keeps the date inside the requested
		// month, e.g. (2024, 1) returns 29.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return "yyyy-MM-dd"，带时间时为 "yyyy-MM-dd HH:mm"
	 */
	public String getTime() {
		// Month and day are the index plus one, e.g. indices 124, 1 and 28 produce "2024-02-29".
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
				.append(pad(wv_month.getCurrentItem() + 1)).append("-")
				.append(pad(wv_day.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(" ").append(pad(wv_hours.getCurrentItem())).append(":")
					.append(pad(wv_mins.getCurrentItem()));
		}
		return sb.toString();
	}

	private String pad(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
