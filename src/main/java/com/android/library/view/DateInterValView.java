/*
 * Shows a start date and an end date taken from a ModelData record, and each row opens its own
 * DatePickDialog when tapped. Both dialogs get the record's date type and the same allowed range,
 * which setDate computes as about 50 years either side of today. When a dialog reports a pick, its
 * listener writes the formatted text into the matching content TextView, copies it into the public
 * startdate or enddate field, and dismisses that dialog. setStartDate and setEndDate change only
 * the displayed text, so startdate and enddate keep their last picked values.
 */
package com.android.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

import java.util.Calendar;
import java.util.Date;

public class DateInterValView extends LinearLayout implements View.OnClickListener{

	private LayoutInflater mInflater;
	private RelativeLayout startdate_select_layout;
	private RelativeLayout enddate_select_layout;
	private DatePickDialog startdate_select_dialog;
	private DatePickDialog enddate_select_dialog;
	private TextView start_tv;
	private TextView start_content_tv;
	private TextView end_tv;
	private TextView end_content_tv;
	private ModelData source;
	/**
	 * Empty until the user confirms a pick in the start dialog; only that dialog's listener
	 * assigns it, and enddate works the same way for the end dialog.
	 */
	public String startdate="";
	public String enddate="";
	public DateInterValView(Context context,ModelData source) {
		super(context);
		this.source = source;
		mInflater = LayoutInflater.from(context);
		startdate_select_dialog = new DatePickDialog(context);
		enddate_select_dialog = new DatePickDialog(context);
		// The type must be set before the first show, because DatePickDialog.show builds its lists
		// from it only once.
		startdate_select_dialog.setDatetype(source.getDateType());
		enddate_select_dialog.setDatetype(source.getDateType());
		// Inflated without a parent, so the layout params are set explicitly below before the view
		// is added.
		View view = mInflater.inflate(R.layout.date_interval_select, null);
		startdate_select_layout = (RelativeLayout) view.findViewById(R.id.startdate_select_layout);
		enddate_select_layout = (RelativeLayout) view.findViewById(R.id.enddate_select_layout);
		start_tv = (TextView) view.findViewById(R.id.start_tv);
		start_content_tv = (TextView) view.findViewById(R.id.start_content_tv);
		end_tv = (TextView) view.findViewById(R.id.end_tv);
		end_content_tv = (TextView) view.findViewById(R.id.end_content_tv);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		start_tv.setText(source.getTitle());
		start_content_tv.setText(source.getInputcontent());
		end_tv.setText(source.getTitle1());
		end_content_tv.setText(source.getInputcontent1());
		addView(view);
		// Must run before any dialog is shown: in type 2 the year list spans minYear..maxYear, and
		// with the dialog's default limits (0 and -1) that list would be empty.
		setDate();
		startdate_select_layout.setOnClickListener(this);
		enddate_select_layout.setOnClickListener(this);
		startdate_select_dialog.setOnDateChangeListener(new DatePickDialog.OnDateChangeListener() {
			
			@Override
			public void onDateChange(int year, int month, int day) {
				// Builds zero-padded year-month-day text from the dialog's codes. For example,
				// 2024, 3, 7 gives "2024-03-07", and 2024, 11, 25 gives "2024-11-25".
				StringBuilder sb = new StringBuilder();
				sb.append(String.valueOf(year));
				if(month<10) {
					sb.append("-0"+month);
				}
				else{
					sb.append("-"+month);
				}
				if(day<10) {
					sb.append("-0"+day);
				}
				else{
					sb.append("-"+day);
				}
				start_content_tv.setText(sb);
				startdate = start_content_tv.getText().toString();
				startdate_select_dialog.dismiss();
			}

			@Override
			public void onDateChangeStr(String date, String hour, String minute) {
				// Type 1 form: the date label, then the hour and minute labels, e.g. "2024-03-07"
				// "09" "05" gives "2024-03-07 09:05".
				start_content_tv.setText(date+" "+hour+":"+minute);
				startdate = start_content_tv.getText().toString();
				startdate_select_dialog.dismiss();
			}
		});
		enddate_select_dialog.setOnDateChangeListener(new DatePickDialog.OnDateChangeListener() {
			
			@Override
			public void onDateChange(int year, int month, int day) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.valueOf(year));
				if(month<10) {
					sb.append("-0"+month);
				}
				else{
					sb.append("-"+month);
				}
				if(day<10) {
					sb.append("-0"+day);
				}
				else{
					sb.append("-"+day);
				}
				end_content_tv.setText(sb);
				enddate = end_content_tv.getText().toString();
				enddate_select_dialog.dismiss();
			}

			@Override
			public void onDateChangeStr(String date, String hour, String minute) {
				end_content_tv.setText(date+" "+hour+":"+minute);
				enddate = end_content_tv.getText().toString();
				enddate_select_dialog.dismiss();
			}
		});
	}

	public ModelData getSource() {
		return source;
	}

	public void setSource(ModelData source) {
		this.source = source;
	}
	
	/**
	 * Updates the display only; startdate is left as it was.
	 */
	public void setStartDate(String date) {
		start_content_tv.setText(date);
	}
	
	public void setEndDate(String date) {
		end_content_tv.setText(date);
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own dialog, so the start and end picks keep separate column state
		// between openings.
		switch(v.getId()) {
		case R.id.startdate_select_layout:
			startdate_select_dialog.show();
			break;
		case R.id.enddate_select_layout:
			enddate_select_dialog.show();
			break;
			default:
				break;
		}
	}

	private void setDate() {
		//设置时间最大范围和最小范围
		Date d = new Date();
		int minyear;
		int minmonth;
		int minday;
		int maxyear;
		int maxmonth;
		int maxday;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// The default Calendar is lenient, so setting DATE far out of range rolls the month and
		// year back. Subtracting 18250 days moves about 50 years into the past.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-(365*50));
		minyear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 gives the 1..12 month codes that DatePickDialog
		// compares against.
		minmonth = calendar.get(Calendar.MONTH)+1;
		minday = calendar.get(Calendar.DATE);
		// Starting from the minimum, 36500 days forward lands about 50 years after today.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+(365*50)+(365*50)); 
		maxyear = calendar.get(Calendar.YEAR);
		maxmonth = calendar.get(Calendar.MONTH)+1;
		maxday = calendar.get(Calendar.DATE);
		// The same limits go to both dialogs, so an end date earlier than the start date is not
		// prevented here.
		startdate_select_dialog.setDateLimit(minyear,minmonth,minday,maxyear,maxmonth,maxday);
		enddate_select_dialog.setDateLimit(minyear,minmonth,minday,maxyear,maxmonth,maxday);
	}
}
