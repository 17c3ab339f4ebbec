/*
 * Builds a bottom-anchored, full-width dialog listing an optional title, tappable options and a
 * cancel row. Callers construct it and call builder() to inflate the layout and create the Dialog.
 * They then chain setTitle, setCancelable and addSheetItem, and finally call show(). Options are
 * only collected until show(), which turns them into TextViews each time it runs, so the title and
 * the options must be set before that call. An option click dismisses the dialog and then reports
 * the option's 1-based position to its listener.
 */
package com.android.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrania.goodjob.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择菜单：标题、选项和“取消”。
 * 选项的序号从1开始，按添加顺序排列；点击选项先关闭菜单再回调。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private ScrollView sLayout_content;
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList;
	/**
	 * Read once in the constructor and reused for the full-screen width, the 45dp row height and
	 * the half-screen cap on the scroll area.
	 */
	private DisplayMetrics metrics;

	public ActionSheetDialog(Context context) {
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Must run before any setter or show(), because it creates the views and the Dialog those
	 * methods use. LEFT|BOTTOM gravity with x and y at 0 and a MATCH_PARENT width pins the window
	 * to the bottom edge across the whole screen.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// 宽度撑满屏幕
		view.setMinimumWidth(metrics.widthPixels);
		sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Recorded so that setSheetItems gives the first option the middle background and a top
		// gap instead of the top-style background.
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem 选项文字
	 * @param color 选项字体颜色，传null时为灰色
	 * @param listener 点击回调，参数为选项序号（从1开始）
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// Created on the first add; items keep insertion order, and duplicates become separate
		// rows.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// Clearing first means a second show() rebuilds the rows rather than appending another
		// copy.
		lLayout_content.removeAllViews();
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}
		int size = sheetItemList.size();
		// 45dp rounded to pixels, e.g. at density 3.0 this is 135.5, which truncates to 135.
		int itemHeight = (int) (45 * metrics.density + 0.5f);
		// 选项过多时限制高度，可滚动
		if (size >= 7) {
			// Seven or more options cap the scroll view at half the screen, e.g. 960px on a
			// 1920px-tall display, so the remaining options scroll.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
			params.height = metrics.heightPixels / 2;
			sLayout_content.setLayoutParams(params);
		}

		for (int i = 1; i <= size; i++) {
			// Copied into a final variable so the click listener reports this row's 1-based
			// position; the list lookup uses i - 1.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			if (i == 1 && !showTitle) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Gray : sheetItem.color;
			textView.setTextColor(Color.parseColor(color.getName()));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			// A 1px gap above every row acts as the separator, except above a first row that has
			// no title over it.
			if (i > 1 || showTitle) {
				lp.topMargin = 1;
			}
			textView.setLayoutParams(lp);

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is closed before the listener runs, so the callback always sees
					// it already dismissed.
					dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public void dismiss() {
		// Guarded so that dismissing an unbuilt or already hidden sheet does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color,
				OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Each constant's string is handed to Color.parseColor when a row is styled.
		 */
		Blue("#037BFF"), Red("#FD4A2E"), Gray("#555555");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
