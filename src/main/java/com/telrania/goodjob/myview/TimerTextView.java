/*
 * A TextView that counts down a day, hour, minute and second value and shows it once a second.
 * setTimes loads the four parts and calls run. run subtracts one second, redraws the text and
 * reposts itself with postDelayed until all four parts reach zero.
 */
package com.telrania.goodjob.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;

	/**
	 * times must hold at least four entries, in the order day, hour, minute, second; the first
	 * value shown is already one second less.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		run();
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void run() {
		ComputeTime();
		String strTime = mday + "天" + mhour + "小时" + mmin + "分钟" + msecond + "秒";
		this.setText(strTime);
		// Reposts itself until no time is left.
		if (mday > 0 || mhour > 0 || mmin > 0 || msecond > 0)
			postDelayed(this, 1000);
	}

	/**
	 * Borrows down through the units, so 1 day 0:0:0 becomes 0 days 23:59:59.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

}
