/*
 * Supplies a WheelView with one centered TextView per integer from minValue to maxValue inclusive.
 * Values below 10 get a leading zero, and each is followed by an optional unit label. Positions
 * outside the range get a blank view, which the wheel uses to fill the slots beyond the ends of a
 * non-cyclic list.
 */
package com.android.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrania.goodjob.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮适配器：显示 minValue 到 maxValue 的整数，可带单位（如“年”）。
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private Context context;
	private int minValue;
	private int maxValue;
	private String label;
	private int textSize;
	private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	/**
	 * @param textSize 字体像素大小，0 时使用 18sp
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String label, int textSize) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		// A null label becomes empty, so the concatenation never appends the text "null".
		this.label = label == null ? "" : label;
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count, e.g. 1 to 12 gives 12 and 1900 to 2100 gives 201.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return getEmptyItem(convertView, parent);
		}
		TextView view = makeTextView(convertView);
		// A position maps to its value by offset from minValue, e.g. minValue 1 and index 0 give
		// "01" plus the label, such as "01月".
		int value = minValue + index;
		view.setText((value < 10 ? "0" + value : String.valueOf(value)) + label);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = makeTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView makeTextView(View convertView) {
		// A passed-in TextView is reused as is and keeps the styling it was created with.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.parseColor("#333333"));
		// A positive size is taken as raw pixels; zero or less falls back to 18sp.
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		// 8dp of vertical padding, e.g. 16px at density 2.0, which adds to the measured row height
		// the wheel relies on.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setMaxLines(1);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
