/*
 * A full-screen dialog with three PickListView columns whose content depends on datetype. Type 1
 * shows one date column covering today minus 18250 days to today plus 18250 days, followed by an
 * hour column 00–23 and a minute column 00–59. Type 2 shows year, month and day columns bounded by
 * setDateLimit. The lists are built in show only the first time it runs, so setDatetype and
 * setDateLimit must be called before that. Each column's pick listener records the chosen code and
 * label, and in type 2 a year pick rebuilds the month list and a month pick rebuilds the day list.
 * Tapping the confirm layout reports the picks to the OnDateChangeListener, and tapping the
 * backdrop dismisses the dialog.
 */
package com.android.library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickDialog extends Dialog {
	private PickListView yListView;
	private PickListView mListView;
	private LinearLayout sure_layout;
	private PickListView dListView;
	
	private int currentyear;
	private int currentmonth;
	private int currentday;
	private int currenthour;
	private int currentminute;
	private int currentposition;
	private List<Datedata> monthList;
	private List<Datedata> day_list;
	private List<Datedata> yearList;
	/**
	 * Codes of the latest pick in each column. In type 1 they are the date-list index, the hour
	 * and the minute; in type 2 they are the year, the month (1..12) and the day.
	 */
	private int pickYear;
	private int pickMonth;
	private int pickDay;
	/**
	 * Labels of the latest picks; type 1 hands these three to onDateChangeStr as the date, hour
	 * and minute text.
	 */
	private String yearStr;
	private String hourStr;
	private String minuteStr;
	/**
	 * With the defaults of min 0 and max -1, the type 2 year loop runs zero times until
	 * setDateLimit supplies a real range.
	 */
	private int minYear = 0;
	private int minMonth = 0;
	private int minDay = 0;
	private int maxYear = -1;
	private int maxMonth = -1;
	private int maxDay = -1;
	/**
	 * Stays null until the first show builds the lists; it is the guard that stops them being
	 * rebuilt.
	 */
	private PickAdapter yAdapter;
	private int datetype;
	
	

	public int getDatetype() {
		return datetype;
	}

	public void setDatetype(int datetype) {
		this.datetype = datetype;
	}

	public DatePickDialog(Context context) {
		// Passes theme 0, but the two-argument constructor applies R.style.dialogStyle whatever
		// theme it receives.
		this(context,0);
	}

	public DatePickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener ) {
		this(context, R.style.dialogStyle);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	public DatePickDialog(Context context, int theme) {
		// The theme parameter is not used; intialize runs here, so the views exist as soon as the
		// dialog is constructed.
		super(context, R.style.dialogStyle);
		intialize(context);
	}

	private OnDateChangeListener mListener;

	public void setOnDateChangeListener(OnDateChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 将接受到的日期设置为之前选择过的日期
	 * 
	 * @param cyear
	 *            年
	 * @param cmonth
	 *            月
	 * @param cday
	 *            日
	 * @param chour
	 *            时
	 * @param cminute
	 *            分
	 */
	public void setSelected(int cyear, int cmonth, int cday, int chour,
			int cminute,int position) {
		currentyear = cyear;
		currentmonth = cmonth;
		currentday = cday;
		currenthour = chour;
		currentminute = cminute;
		currentposition = position;
	}
	
	/**
	 * Only stores the bounds (months and days 1-based). Lists that show has already built are not
	 * rebuilt to match.
	 */
	public void setDateLimit(int minYear,int minMonth,int minDay,int maxYear,int maxMonth,int maxDay) {
		this.minYear = minYear;
		this.minMonth = minMonth;
		this.minDay = minDay;
		
		this.maxYear = maxYear;
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;
	}
	private void setupYearList(){
		yearList = new ArrayList<Datedata>();
		switch (datetype) {
		case 1:
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Builds 36501 entries. The code is the index and the name is a yyyy-MM-dd label, from
			// today minus 18250 days (index 0) to today plus 18250 days.
			for (int i = 0; i <= 36500; i++) {
				// A fresh Calendar each pass keeps every offset relative to now instead of piling
				// up shifts.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-(365*50)+i);
				Date tasktime = calendar.getTime();
				yearList.add(new Datedata(i ,df.format(tasktime))) ;
			}	
			break;
		case 2:
			// An inclusive range, e.g. limits 1975..2075 give 101 year entries.
			for(int i =minYear;i<=maxYear;i++) {
				yearList.add(new Datedata(i,String.valueOf(i)));
			}
			break;
		default:
			break;
		}
		
		
	}

	/**
	 * An immutable column entry: code is the value reported back, and name is the label shown.
	 */
	class Datedata {

		public Datedata(int code, String name) {
			super();
			this.code = code;
			this.name = name;
		}

		public final int code;

		public final String name;
	}
	@Override
	public void show() {
		if (yAdapter == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			switch (datetype) {
			case 1:
				setupYearList();
				// In type 1 the hour and minute columns don't depend on the date, so they are
				// built once here and the arguments are ignored.
				updateMonthList(0);
				updateDay_list(0);
				yAdapter = new PickAdapter(inflater, yearList);
				yListView.setAdapter(yAdapter);
				break;
			case 2:
				// Type 2 builds only the year column here; the month and day columns are filled
				// when the year and month pick listeners fire.
				setupYearList();
				yAdapter = new PickAdapter(inflater, yearList);
				yListView.setAdapter(yAdapter);
				break;
			default:
				break;
			}
		}
		super.show();
	}

	private void intialize(Context context) {
		this.setCancelable(true);
		setContentView(R.layout.dialog_date_picker);
		// Stretching the window to the full screen lets rootView cover it, so a tap outside the
		// picker area reaches rootView and dismisses the dialog.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		FrameLayout rootView = (FrameLayout) findViewById(R.id.rootView);
		rootView.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		sure_layout = (LinearLayout) findViewById(R.id.sure_layout);
		yListView = (PickListView) findViewById(R.id.yListView);
		mListView = (PickListView) findViewById(R.id.mListView);
		dListView = (PickListView) findViewById(R.id.dListView);
		yListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {

			@Override
			public void onPickChange(int position) {
				Datedata data = yearList.get(position);
				pickYear =data .code ;
				yearStr = data.name;
				// Only type 2 makes the month list depend on the year; the type 1 hour list is
				// fixed.
				if (2 == datetype) {
					updateMonthList(pickYear);
				}
			}

		});
		mListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {

			@Override
			public void onPickChange(int position) {
				Datedata data =monthList.get(position);
				pickMonth = data.code ;
				// In type 1 this column holds hours, so the label is kept as hourStr.
				hourStr = data.name;
				if (2 == datetype) {
					// pickMonth is assigned first because updateDay_list reads the fields, not
					// only its argument, when it checks the range ends.
					updateDay_list(pickMonth);
				}
			}

		});
		dListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {

			@Override
			public void onPickChange(int position) {
				pickDay = day_list.get(position).code;
				// In type 1 this column holds minutes.
				minuteStr = day_list.get(position).name;
			}

		});
		sure_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 reports the three labels and type 2 the three codes. The dialog is not
				// dismissed here, so the listener has to do it.
				switch (datetype) {
				case 1:
					mListener.onDateChangeStr(yearStr, hourStr, minuteStr);
					break;
				case 2:
					mListener.onDateChange(pickYear, pickMonth, pickDay);
					break;
				default:
					break;
				}
				
			}
		});
	}

	private void updateMonthList(int year){
		switch (datetype) {
		case 1:
			monthList = new ArrayList<Datedata>();
			// Type 1: 24 hour entries 0–23, with labels padded to two digits.
			for(int i=0;i<=23;i++) {
				if(i<=9) {
					monthList.add(new Datedata(i ,"0"+String.valueOf(i)));
				}
				else{
					monthList.add(new Datedata(i ,String.valueOf(i)));
				}
			}
			break;
		case 2:
			int minMonth = 1;
			// The local minMonth shadows the field, hence DatePickDialog.this. Months are clipped
			// only in a boundary year, e.g. with a minimum of 1975-06, year 1975 gives months
			// 6..12 and 1976 gives 1..12.
			if(year == DatePickDialog.this.minYear) {
				minMonth = DatePickDialog.this. minMonth;
			}
			int maxMonth = 12;
			if(year == DatePickDialog.this.maxYear) {
				maxMonth = DatePickDialog.this. maxMonth;
			}
			monthList = new ArrayList<Datedata>();
			for(int i=minMonth;i<=maxMonth;i++) {
				monthList.add(new Datedata(i ,String.valueOf(i)));
			}
			break;
		default:
			break;
		}
		
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// A new adapter replaces the old one on every call, dropping the previous list.
		mListView.setAdapter(new PickAdapter(inflater, monthList));
	}

	private void updateDay_list(int month){
		int minDay = 1;
		int maxDay = 1;
		switch (datetype) {
		case 1:
			day_list = new ArrayList<Datedata>();
			// Type 1: 60 minute entries 0–59, padded to two digits.
			for(int i =0;i<=59;i++) {
				if(i<=9) {
					day_list.add(new Datedata(i ,"0"+String.valueOf(i)));
				}
				else{
					day_list.add(new Datedata(i ,String.valueOf(i)));
				}
			}
			break;
		case 2:
			if (month == 1 || month == 3 || month == 5 ||month == 7
					|| month == 8 || month == 10 || month == 12) {
				maxDay = 31;
			} else if (month == 2) {
				Boolean leapYear = false;
				// Gregorian leap-year rule, applied to pickYear: 2000 and 2024 are leap years,
				// while 1900 and 2023 are not.
				if ((pickYear % 100 == 0 && pickYear % 400 == 0)
						|| (pickYear % 100 != 0 && pickYear % 4 == 0)) {
					leapYear = true;
				}
				if (leapYear) {
					maxDay = 29;
				} else {
					maxDay = 28;
				}
			} else {
				maxDay = 30;
			}
			// Clips at the range ends using the pickYear and pickMonth fields. For example, a
			// maximum of 2075-03-15 with March 2075 picked gives days 1..15.
			if (pickYear == DatePickDialog.this.maxYear && pickMonth == DatePickDialog.this.maxMonth) {
				maxDay = Math.min(maxDay, DatePickDialog.this.maxDay);
			}
			if (pickYear == DatePickDialog.this.minYear && pickMonth== DatePickDialog.this.minMonth) {
				minDay = DatePickDialog.this.minDay;
			}
			day_list = new ArrayList<Datedata>();
			for(int i =minDay;i<=maxDay;i++) {
				day_list.add(new Datedata(i ,String.valueOf(i)));
			}
			break;
		default:
			break;
		}
		
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		dListView.setAdapter(new PickAdapter(inflater, day_list));
	}

	class PickAdapter extends BaseAdapter {
		List<Datedata> datalist ;
		LayoutInflater inflater;

		public PickAdapter(LayoutInflater inflater, List<Datedata> datalist) {
			this.inflater = inflater;
			this.datalist = datalist;
		}

		public void updateList(List<Datedata> list){
			this.datalist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_picklistview,
						null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			String text = datalist.get(position).name;
			// Pads one-character labels for display only, so type 2 months and days show as 01..09
			// while their codes stay 1..9.
			if(text.length()<2) {
				text = "0"+text;
			}
			title.setText(text);
			return convertView;
		}
	}

	/**
	 * onDateChange carries the type 2 codes, and onDateChangeStr carries the type 1 labels; only
	 * the one matching datetype is called.
	 */
	public interface OnDateChangeListener{
		void onDateChange(int year,int month,int day);
		void onDateChangeStr(String date,String hour,String minute);
	}
}
