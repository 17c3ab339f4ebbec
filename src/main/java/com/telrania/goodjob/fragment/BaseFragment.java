/*
 * Base fragment that keeps a reference to the Activity it is attached to, so subclasses can reach
 * it after onAttach.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 业务步骤Fragment的基类，保存所在的Activity
 */
public class BaseFragment extends Fragment {
	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
