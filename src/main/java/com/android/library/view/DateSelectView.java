/*
 * Shows one titled date field for a ModelData record. Tapping it opens an AlertDialog holding a
 * WheelMain picker seeded with the current date and time. The record's date type picks the wheel:
 * type 1 uses the two-argument constructor and seeds hour and minute, while type 2 seeds only
 * year, month and day. Confirming copies WheelMain.getTime into the public date field and the
 * content TextView, and setSelectDate sets both directly.
 */
package com.android.library.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

import java.util.Calendar;

public class DateSelectView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater;
	private ModelData source;
	private RelativeLayout date_select_layout;
	private TextView date_select_tv;
	private TextView select_content_tv;
	/**
	 * Holds the text last confirmed in the dialog or passed to setSelectDate; empty until either
	 * happens.
	 */
	public String date = "";
	private WheelMain wheelMain;
	private Activity mContext;

	public DateSelectView(Activity context, ModelData source) {
		super(context);
		mContext= context;
		this.source = source;
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.date_select, null);
		date_select_layout = (RelativeLayout) view
				.findViewById(R.id.date_select_layout);
		date_select_tv = (TextView) view.findViewById(R.id.date_select_tv);
		select_content_tv = (TextView) view
				.findViewById(R.id.select_content_tv);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		// A required record gets a leading asterisk on its title.
		if (source.isMust())
			date_select_tv.setText("*" + source.getTitle());
		else
			date_select_tv.setText(source.getTitle());
		select_content_tv.setText(source.getInputcontent());
		addView(view);
		date_select_layout.setOnClickListener(this);
	}

	public ModelData getSource() {
		return source;
	}

	public void setSource(ModelData source) {
		this.source = source;
	}

	public void setSelectDate(String datecontent) {
		select_content_tv.setText(datecontent);
		date = datecontent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_select_layout:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and is passed to WheelMain unchanged, e.g. March gives
			// 2.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			View timepickerview = mInflater.inflate(R.layout.timepicker,
					null);
			ScreenInfo screenInfo = new ScreenInfo(mContext);
			// Only types 1 and 2 assign a new wheel here; the wheel is rebuilt on every tap
			// against a freshly inflated view.
			if (source.getDateType() == 1) {
				wheelMain = new WheelMain(timepickerview, true);
			} else if (source.getDateType() == 2) {
				wheelMain = new WheelMain(timepickerview);
			}
			// WheelMain receives the screen height from ScreenInfo before it is initialised.
			wheelMain.screenheight = screenInfo.getHeight();

			if (source.getDateType() == 1)
				wheelMain.initDateTimePicker(year, month, day, hour, minute);
			else
				wheelMain.initDateTimePicker(year, month, day);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("选择时间")
					.setView(timepickerview)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reads the wheel as it stands when the button is pressed, so the
							// value is whatever is scrolled into place.
							date = wheelMain.getTime();
							select_content_tv.setText(date);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;
		default:
			break;
		}
	}
}
