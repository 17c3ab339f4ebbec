/*
 * Full-screen dialog with three linked pick lists whose meaning depends on datetype. Type 1 offers
 * a list of date strings, hours 0-23 and minutes 0-59; type 2 offers years, months and days kept
 * inside the limits from setDateLimit. setDatetype and setDateLimit must be called before the
 * first show, because show builds the lists only while yAdapter is null. In type 2, a year pick
 * rebuilds the month list and a month pick rebuilds the day list, through the shared pickYear and
 * pickMonth fields. Tapping the confirm area hands the picks to the listener, as strings for type
 * 1 and as numbers for type 2.
 */
package com.telrania.goodjob.myview;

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

import com.android.library.view.PickListView;
import com.telrania.goodjob.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickDialog extends Dialog {

	private List<Datedata> yearList;
	private List<Datedata> monthList;
	private List<Datedata> day_list;
	private PickListView yListView;
	private PickListView mListView;
	private PickListView dListView;
	private LinearLayout sure_layout;
	/**
	 * Numeric codes of the latest picks; type 2 reports them on confirm, and updateDay_list reads
	 * pickYear and pickMonth.
	 */
	private int pickYear, pickMonth, pickDay;
	private PickAdapter yAdapter;
	private OnDateChangeListener mListener;
	/**
	 * 初始化时间
	 */
	private int currentyear, currentmonth, currentday, currenthour,
			currentminute, currentposition;
	/**
	 * In type 1 these hold the text of the picked date, hour and minute, which is passed to
	 * onDateChangeStr.
	 */
	private String yearStr, hourStr, minuteStr;
	/**
	 * 时间选择器类型 1：年月日时分 2：年月日
	 */
	private int datetype;

	public int getDatetype() {
		return datetype;
	}

	/**
	 * 1：年月日时分 2：年月日
	 * 
	 * @param datetype
	 */
	public void setDatetype(int datetype) {
		this.datetype = datetype;
	}

	public DatePickDialog(Context context) {
		this(context, 0);

	}

	public DatePickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		this(context, R.style.dialogStyle);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	/**
	 * Builds the view and listeners at once; the lists themselves wait for show.
	 */
	public DatePickDialog(Context context, int theme) {
		super(context, R.style.dialogStyle);
		intialize(context);
	}

	public void setOnDateChangeListener(OnDateChangeListener mListener) {
		this.mListener = mListener;
	}

	public void setSelected(int year, int month, int day, int hour,
			int minute, int position) {
		currentyear = year;
		currentmonth = month;
		currentday = day;
		currenthour = hour;
		currentminute = minute;
		currentposition = position;
	}
	
	/**
	 * With these defaults and no call to setDateLimit, the type-2 year loop runs from 0 to -1 and
	 * leaves the year list empty.
	 */
	private int minYear = 0 , minMonth = 0, minDay = 0;
	private int maxYear = -1 , maxMonth = -1, maxDay = -1;
	/**
	 * Months and days are 1-based, as updateMonthList and updateDay_list compare them. The limits
	 * are used only by type 2.
	 */
	public void setDateLimit(int minYear, int minMonth, int minDay,
			int maxYear, int maxMonth, int maxDay) {
		this.minYear = minYear;
		this.minMonth = minMonth;
		this.minDay = minDay;
		this.maxYear = maxYear;
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;
	}
	
	private void setupYearList() {
		yearList = new ArrayList<Datedata>();
		switch (datetype) {
		case 1:
			SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd"); 
			// 从今天前18250天到后18250天的日期
			for (int index = 0; index <= 36500; index++) {
				// Each entry starts from a fresh Calendar set to now. A lenient Calendar rolls an
				// out-of-range DATE into the neighbouring months, so index 0 lands 18250 days back
				// and index 36500 lands 18250 days ahead. Each entry's code is its index.
				Calendar cal = Calendar.getInstance();  
		        cal.set(Calendar.DATE,cal.get(Calendar.DATE)-18250+index);
		        Date tasktime = cal.getTime();
		        String s = df.format(tasktime);
		        yearList.add(new Datedata(index, s));
	        }
			
			break;
		case 2:
			// Lists minYear to maxYear inclusive, with the year as both code and name; for
			// example, limits 2000 and 2002 give three entries.
			for (int index = minYear; index <= maxYear; index++) {
				yearList.add(new Datedata(index, String.valueOf(index)));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void show() {
		// Lists are built only on the first show, so later changes to datetype or the limits have
		// no effect. An unknown datetype leaves yAdapter null, so the build is tried again on the
		// next show.
		if (yAdapter == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			switch (datetype) {
			case 1:
				setupYearList();
				// Type 1 fills the hour and minute lists here, because its pick listeners never
				// rebuild them; the arguments are ignored in that mode.
				updateMonthList(0);
				updateDay_list(0);

				
				yAdapter = new PickAdapter(inflater, yearList);
				yListView.setAdapter(yAdapter);
				break;
			case 2:
				// In type 2, the month and day lists are filled only through the year and month
				// pick listeners.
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
		setCancelable(true);

		setContentView(R.layout.dialog_date_picker);
		// Stretching the window to fill the screen lets rootView cover it, so any tap that reaches
		// rootView dismisses the dialog.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		FrameLayout rootView = (FrameLayout) findViewById(R.id.rootView);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sure_layout = (LinearLayout) findViewById(R.id.sure_layout);
		yListView = (PickListView) findViewById(R.id.yListView);
		mListView = (PickListView) findViewById(R.id.mListView);
		dListView = (PickListView) findViewById(R.id.dListView); // 日/分

		yListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {
			@Override
			public void onPickChange(int position) {
				// position indexes yearList directly, so the adapter must hold this same list.
				Datedata data = yearList.get(position);
				pickYear = data.code;
				yearStr = data.name;
				// Only type 2 cascades; in type 1 the hour and minute lists do not depend on the
				// picked date.
				if (2 == datetype) {
					updateMonthList(pickYear);
				}

			}
		});
		mListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {
			@Override
			public void onPickChange(int position) {
				Datedata data = monthList.get(position);
				pickMonth = data.code;
				hourStr = data.name;
				if (2 == datetype) {
					// Only pickMonth is passed. updateDay_list reads pickYear from the field, so
					// the year pick must already be stored when this runs.
					updateDay_list(pickMonth);
				}
			}
		});


		dListView.setOnPickChangeListener(new PickListView.OnPickChangeListener() {
			@Override
			public void onPickChange(int position) {
				pickDay = day_list.get(position).code;
				minuteStr = day_list.get(position).name;
			}
		});

		sure_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

	/**
	 * Each call installs a new adapter, which resets the list shown. In type 2, months are clamped
	 * at the boundary years. For example, limits 2020-03 to 2021-06 give months 3-12 for 2020 and
	 * 1-6 for 2021, and when minYear equals maxYear both clamps apply.
	 */
	private void updateMonthList(int year) {
		int min = 1, max = 1;
		switch (datetype) {
		case 1: // 时：0-23
			monthList = new ArrayList<Datedata>();
			for (int index = 0; index <= 23; index++) {
				// Pads 0-9 to two digits, so hours run "00" to "23".
				if(index <= 9)
				{
					monthList.add(new Datedata(index, "0"+String.valueOf(index)));
				}
				else
				{
					monthList.add(new Datedata(index, String.valueOf(index)));
				}		
			}
			break;
		case 2:
			min = year == minYear ? minMonth : 1;
		    max = year == maxYear ? maxMonth : 12;
			
			monthList = new ArrayList<Datedata>();
			for (int index = min; index <= max; index++) {
				monthList.add(new Datedata(index, String.valueOf(index)));
			}
			break;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mListView.setAdapter(new PickAdapter(inflater, monthList));

	}

	private void updateDay_list(int month) {
		int min = 1, max = 1;
		switch (datetype) {
		case 1:// 分：0-59
			day_list = new ArrayList<Datedata>();
			for (int index = 0; index <=59; index++) {
				if(index <= 9)
				{
					day_list.add(new Datedata(index, "0"+String.valueOf(index)));
				}
				else
				{
					day_list.add(new Datedata(index, String.valueOf(index)));
				}			
			}
			break;
		case 2:
			// Month lengths are 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the others
			// except February. The leap test makes 2000 and 2024 leap years, so February has 29
			// days, and 1900 and 2023 common years with 28.
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				max = 31;
				break;
			case 2:
				boolean leapYear = (pickYear % 100 == 0 && pickYear % 400 == 0)
						|| (pickYear % 100 != 0 && pickYear % 4 == 0);
				max = leapYear ? 29 : 28;
				break;

			default:
				max = 30;
				break;
			}
			
			// Days are clamped only in the boundary months. For example, a maximum of 2021-06-15
			// with the pick 2021-06 gives 30 capped to 15, and the minimum day applies the same
			// way in the minimum month.
			if(pickYear == maxYear && pickMonth == maxMonth){
				max = Math.min(max, maxDay);
			}
			
			min = (pickYear == minYear && pickMonth == minMonth ) ? minDay : 1;
			
			day_list = new ArrayList<Datedata>();
			for (int index = min; index <= max; index++) {
				day_list.add(new Datedata(index, String.valueOf(index)));
			}
			break;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		dListView.setAdapter(new PickAdapter(inflater, day_list));


	}

	/**
	 * getItem returns null and getItemId returns 0, so callers look rows up by position in the
	 * dialog's own lists.
	 */
	class PickAdapter extends BaseAdapter {

		LayoutInflater inflater;
		List<Datedata> datalist;

		public PickAdapter(LayoutInflater inflater, List<Datedata> datalist) {
			this.inflater = inflater;
			this.datalist = datalist;
		}

		public void updateList(List<Datedata> datalist) {
			this.datalist = datalist;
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
				convertView = inflater.inflate(R.layout.item_picklistview, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			String name = datalist.get(position).name;
			// Names shorter than two characters get a leading zero, so month 3 shows "03"; the
			// type-1 names are already at least two characters.
			if(name.length()<2){
				name = "0" + name;
			}
			title.setText(name);
			return convertView;
		}
	}

	/**
	 * code is the numeric value reported to the listener; name is the text shown in the list.
	 */
	class Datedata {
		public Datedata(int code, String name) {
			this.code = code;
			this.name = name;
		}

		public final int code;
		public final String name;
	}

	public interface OnDateChangeListener {
		public void onDateChange(int year, int month, int day);

		public void onDateChangeStr(String year, String month, String day);
	}

}
