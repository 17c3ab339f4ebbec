/*
 * Shows a list of City entries as action-sheet style rows. Tapping one saves its id and name to
 * the "location" preferences, tells TitleManager the new address and finishes the hosting
 * Activity. Rows are recycled, but the text view is looked up again on every call.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.City;
import com.telrania.goodjob.bean.Step;
import com.telrania.goodjob.manage.TitleManager;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {


	Activity mContext;
	List<Step> step_list;
	LayoutInflater minflater;
	private ArrayList<City> citylist;
	/**
	 * Private "location" preferences; the click handler writes CityId and Cityname here.
	 */
	private SharedPreferences spLocation;

	public CityAdapter(Activity context, ArrayList<City> list) {
		mContext = context;
		citylist = list;
		minflater = LayoutInflater.from(context);
		spLocation = context.getSharedPreferences("location",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return citylist.size();
	}

	@Override
	public Object getItem(int position) {
		return citylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City item = citylist.get(position);

		if (convertView == null) {
			convertView = minflater.inflate(R.layout.city_item, null);
		}
		TextView citytname_tv = (TextView) convertView
				.findViewById(R.id.cityname_tv);
		
		// The background depends on position so the rows read as one grouped sheet: with 3 cities,
		// row 0 gets the top shape, row 1 (1 < 2) the middle and row 2 the bottom, and a single
		// city is only row 0 and gets the top shape.
		if (position == 0) {
			
			citytname_tv.setBackgroundResource(R.drawable.actionsheet_top_selector);
		}else if(position<citylist.size() - 1){
			citytname_tv.setBackgroundResource(R.drawable.actionsheet_middle_selector);
		}else{
			citytname_tv.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
		}
		citytname_tv.setText(item.getCityname());
		// The listener is replaced on each bind so a recycled row saves the city it now shows.
		citytname_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = spLocation.edit();
				edit.putString("CityId", item.getCityId());
				edit.putString("Cityname", item.getCityname());
				// commit writes synchronously, so the saved city is in place before the title
				// update and finish.
				edit.commit();
				TitleManager.getInstance().updateAddress(item.getCityname(),item.getCityId());
				mContext.finish();
			}
		});
		return convertView;
	}
}
