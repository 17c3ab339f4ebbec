/*
 * A full-screen dialog with one PickListView column of Pickdata labels. The list comes from
 * setDatalist: show creates the adapter the first time it runs with a non-null list, and later
 * setDatalist calls push the new list into that adapter. Scrolling records the entry at the picked
 * position. Tapping the confirm layout passes that entry to the OnItemChangeListener, which
 * receives null if no pick has been reported yet. Tapping the backdrop dismisses the dialog.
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

import java.util.List;

public class ListPickDialog extends Dialog {
	private LinearLayout sure_layout;
	private PickListView pickList;
	private List<Pickdata> datalist;
	private PickAdapter mAdapter;
	/**
	 * Null until the first pick callback, and not reset when setDatalist swaps the list.
	 */
	private Pickdata selectData;
	
	public ListPickDialog(Context context) {
		// The theme argument ends up unused: the two-argument constructor always applies
		// R.style.dialogStyle.
		this(context,0);
	}
	
	public ListPickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener ) {
		this(context, R.style.dialogStyle);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}
	
	public ListPickDialog(Context context, int theme) {
		super(context, R.style.dialogStyle);
		intialize(context);
	}
	
	private OnItemChangeListener mListener;
	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mListener = listener;
	}
	/**
	 * Before the adapter exists this only stores the list; afterwards it also refreshes the
	 * column.
	 */
	public void setDatalist(List<Pickdata> lsit) {
		datalist = lsit;
		if(mAdapter != null) {
			mAdapter.update(datalist);
		}
	}
	
	@Override
	public void show() {
		// If the list is still null, no adapter is attached and the column stays empty until a
		// later show after setDatalist.
		if(mAdapter == null && datalist != null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			mAdapter = new PickAdapter(inflater, datalist);
			pickList.setAdapter(mAdapter);
		}
		super.show();
	}
	
	private void intialize(Context context) {
		this.setCancelable(true);
		setContentView(R.layout.dialog_list_picker);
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
		pickList = (PickListView) findViewById(R.id.pickList);
		sure_layout = (LinearLayout) findViewById(R.id.sure_layout);
		pickList.setOnPickChangeListener(new PickListView.OnPickChangeListener() {
			@Override
			public void onPickChange(int position) {
				// Reads the dialog's own datalist, which setDatalist keeps in step with the
				// adapter's list.
				selectData = datalist.get(position);
			}
		});
		sure_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here, so the listener has to close it.
				if(mListener!=null) {
					mListener.onPickChange(selectData);
				}
			}
		});
	}
	
	class PickAdapter extends BaseAdapter{
		LayoutInflater inflater;
		List<Pickdata> datalist;
	
		public PickAdapter(LayoutInflater inflater,
				List<Pickdata> datalist) {
			super();
			this.inflater = inflater;
			this.datalist = datalist;
		}

		public void update(List<Pickdata> datalist) {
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
			if(convertView==null) {
				convertView = inflater.inflate(R.layout.item_picklistview, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			// Labels are shown exactly as given, with no padding, unlike the DatePickDialog
			// adapter.
			title.setText(datalist.get(position).name);
			return convertView;
		}
	}
	
	/**
	 * An immutable entry: code is the caller's identifier, and name is the label shown in the
	 * column.
	 */
	public static class Pickdata{
		public final String code;
 
		public final String name;
		
		public Pickdata(String code, String name) {
			super();
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}
	
	public interface OnItemChangeListener{
		void onPickChange(Pickdata datat);
	}
}
