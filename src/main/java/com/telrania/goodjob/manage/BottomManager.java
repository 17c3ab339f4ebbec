/*
 * Manages the four bottom tabs. init finds each tab view and makes a click call
 * MiddleManager.changeUI with that tab's screen class. As an Observer, it highlights whichever tab
 * matches the screen id it is sent.
 */
package com.telrania.goodjob.manage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.fragment.MyOrderFragment;
import com.telrania.goodjob.fragment.OrderFragment;
import com.telrania.goodjob.fragment.OtherFragment;
import com.telrania.goodjob.fragment.WalletFragment;
import com.telrania.goodjob.view.BaseUI;

import java.util.Observable;
import java.util.Observer;

/**
 * 底部四个标签：接单、我的工单、钱包、我的；显示中的标签高亮
 */
public class BottomManager implements Observer {
	/**
	 * TAB_IDS and TAB_UIS are parallel: the tab at index i opens the screen class at index i, so
	 * both arrays must keep the same order and length.
	 */
	private static final int[] TAB_IDS = { R.id.bottom_order, R.id.bottom_myorder, R.id.bottom_wallet,
			R.id.bottom_other };
	@SuppressWarnings("unchecked")
	private static final Class<? extends BaseUI>[] TAB_UIS = new Class[] { OrderFragment.class,
			MyOrderFragment.class, WalletFragment.class, OtherFragment.class };
	private static BottomManager instance = new BottomManager();
	private TextView[] tabs = new TextView[TAB_IDS.length];

	private BottomManager() {
	}

	/**
	 * Eager singleton, created when the class loads.
	 */
	public static BottomManager getInstrance() {
		return instance;
	}

	/**
	 * Must run before showOrderBackColor or update, since until then the tabs array holds nulls
	 * and select would throw NullPointerException.
	 */
	public void init(Activity activity) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) activity.findViewById(TAB_IDS[i]);
			final Class<? extends BaseUI> ui = TAB_UIS[i];
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiddleManager.getInstance().changeUI(ui);
				}
			});
		}
	}

	public void showOrderBackColor() {
		select(0);
	}

	/**
	 * Sets selected only on the tab at index and clears it on all others, so one tab is lit at a
	 * time; an index outside 0 to 3 clears all of them.
	 */
	private void select(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be an Integer, or the cast throws. Ids are 1-based: id 3 selects index 2, the
		// wallet tab, while 0 or 5 leave the tabs as they are.
		int id = (Integer) data;
		if (id >= 1 && id <= tabs.length) {
			select(id - 1);
		}
	}
}
