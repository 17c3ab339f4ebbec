/*
 * Controls the middle content area. changeUI builds or reuses one BaseUI per class, records a
 * history entry, and puts the screen's view into the middle layout. goBack pops that history.
 * After each switch, observers such as BottomManager get the new screen's id. setActivity and
 * setMiddle must be called before any screen is shown.
 */
package com.telrania.goodjob.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrania.goodjob.view.BaseUI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;

/**
 * 中间区域界面管理：创建、缓存、切换BaseUI，记录返回历史；切换后把界面标识通知给观察者
 */
public class MiddleManager extends Observable {
	private static MiddleManager instance = new MiddleManager();

	public Activity activity;
	private RelativeLayout middle;
	/**
	 * Keyed by class name, so there is at most one live instance of each screen class.
	 */
	private Map<String, BaseUI> cache = new HashMap<String, BaseUI>();
	/**
	 * Back stack of screens; the last entry is the screen on display.
	 */
	private LinkedList<History> history = new LinkedList<History>();
	private BaseUI currentUI;

	/**
	 * 历史记录保存界面类和它的参数，被清除的界面返回时重新创建
	 */
	private static class History {
		Class<? extends BaseUI> clazz;
		Bundle bundle;

		History(Class<? extends BaseUI> clazz, Bundle bundle) {
			this.clazz = clazz;
			this.bundle = bundle;
		}
	}

	private MiddleManager() {
	}

	public static MiddleManager getInstance() {
		return instance;
	}

	public void setMiddle(RelativeLayout middle) {
		this.middle = middle;
	}

	/**
	 * 新的主界面：丢掉旧界面的缓存、历史和观察者
	 */
	public void setActivity(Activity activity) {
		// A new activity drops every cached screen, the history and all observers, so observers
		// must register again after this call.
		this.activity = activity;
		clear();
		deleteObservers();
	}

	public void changeUI(Class<? extends BaseUI> clazz) {
		changeUI(clazz, null);
	}

	public void changeUI(Class<? extends BaseUI> clazz, Bundle bundle) {
		// Does nothing if the same cached instance is already showing. After clearNew removed it
		// from the cache, the same class is rebuilt instead.
		if (currentUI != null && currentUI.getClass() == clazz && cache.get(clazz.getName()) == currentUI) {
			return;
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Going to a screen already in history cuts the history back to before it, then adds it
		// again. Example: with A, B, C, changeUI(B) removes B and C and ends as A, B.
		for (int i = 0; i < history.size(); i++) {
			if (history.get(i).clazz == clazz) {
				while (history.size() > i) {
					history.removeLast();
				}
				break;
			}
		}
		history.add(new History(clazz, bundle));
		show(clazz, bundle);
	}

	/**
	 * 返回上一个界面；没有可返回的界面时返回false
	 */
	public boolean goBack() {
		// The first screen is never popped, so a false result lets the caller handle back itself.
		if (history.size() <= 1) {
			return false;
		}
		history.removeLast();
		History last = history.getLast();
		// The previous screen is shown again with the bundle it was first given.
		show(last.clazz, last.bundle);
		return true;
	}

	private void show(Class<? extends BaseUI> clazz, Bundle bundle) {
		// A cached screen is reused and only gets the new bundle; init and setListener run only
		// when it is first built.
		BaseUI target = cache.get(clazz.getName());
		if (target == null) {
			try {
				// Each screen class needs a public constructor that takes an Activity; any failure
				// is rethrown as a RuntimeException.
				target = clazz.getConstructor(Activity.class).newInstance(activity);
			} catch (Exception e) {
				throw new RuntimeException("不能创建界面" + clazz.getName(), e);
			}
			target.setBundle(bundle);
			target.init();
			target.setListener();
			cache.put(clazz.getName(), target);
		} else {
			target.setBundle(bundle);
		}
		// The old screen is paused before its view is removed.
		if (currentUI != null) {
			currentUI.onPause();
		}
		// middle must have been set with setMiddle, or this throws NullPointerException.
		middle.removeAllViews();
		middle.addView(target.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		currentUI = target;
		// setChanged is required, since without it notifyObservers sends nothing.
		setChanged();
		notifyObservers(target.getID());
		// Observers are told first, so the tab highlight is updated before the new screen resumes.
		target.onResume();
	}

	/**
	 * 去掉界面的缓存，下次显示时重新创建
	 */
	public void clearNew(Class<? extends BaseUI> clazz) {
		// Only the cache entry is removed and history stays as it is; the next show of this class
		// builds a new instance.
		cache.remove(clazz.getName());
	}

	/**
	 * 重新加载当前界面
	 */
	public void refreshUI() {
		if (currentUI != null) {
			currentUI.onResume();
		}
	}

	/**
	 * Views already added to middle are left in place; only the cache, history and current screen
	 * reference are reset.
	 */
	public void clear() {
		cache.clear();
		history.clear();
		currentUI = null;
	}

	/**
	 * Passes the result only to the screen now showing; other screens do not receive it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentUI != null) {
			currentUI.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void submit() {
		if (currentUI != null) {
			currentUI.submit();
		}
	}

	public void clickWatchMessage() {
		if (currentUI != null) {
			currentUI.clickWatchMessage();
		}
	}

	public void selectCity() {
		if (currentUI != null) {
			currentUI.selectCity();
		}
	}
}
