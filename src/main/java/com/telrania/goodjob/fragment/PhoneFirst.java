/*
 * Shows the first step of a phone flow: two remote guide images, Android and iPhone rows that open
 * guide pages in UrlActivity, and a next button. The button passes the fragment's arguments to the
 * host activity through onFirstListener, and onAttach requires the host to implement that
 * interface.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrania.goodjob.R;

import net.tsz.afinal.FinalBitmap;

public class PhoneFirst extends BaseFragment implements View.OnClickListener {

	private Button next_step;
	View root = null;
	onFirstListener mListener;
	private RelativeLayout android, iphone;
	private ImageView dispaly_picture1, dispaly_picture2;
	String Url1 = "http://www.goodjob.example/Images/APK/sjleft.jpg";
	String Url2 = "http://www.goodjob.example/Images/APK/sjright.jpg";
	Bundle bundle;

	/**
	 * The host activity implements this to receive the argument bundle when the user moves on.
	 */
	public interface onFirstListener {
		void onFirst(Bundle bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not applied from a
		// container.
		root = inflater.inflate(R.layout.phone_one, null);
		// The bundle is taken from the arguments here and again in initView, and both reads give
		// the same object.
		bundle = getArguments();
		initView();
		return root;
	}

	private void initView() {
		next_step = (Button) root.findViewById(R.id.next_step);
		android = (RelativeLayout) root.findViewById(R.id.android);
		iphone = (RelativeLayout) root.findViewById(R.id.iphone);
		dispaly_picture1 = (ImageView) root.findViewById(R.id.display_picture1);
		dispaly_picture2 = (ImageView) root.findViewById(R.id.display_picture2);
		FinalBitmap fb = FinalBitmap.create(getActivity());
		// FinalBitmap loads both guide images from the network in the background.
		fb.display(dispaly_picture1, Url1);
		fb.display(dispaly_picture2, Url2);
		next_step.setOnClickListener(this);
		android.setOnClickListener(this);
		iphone.setOnClickListener(this);
		bundle = getArguments();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement onFirstListener makes attach fail with a
			// ClassCastException that includes the activity's text.
			mListener = (onFirstListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * frag always starts as null, so every call builds a new fragment; the index travels in the
	 * arguments under "index".
	 */
	public static PhoneFirst newInstance(int index) {
		PhoneFirst frag = null;
		if (frag == null) {
			frag = new PhoneFirst();
		}
		Bundle args = new Bundle();
		args.putInt("index", index);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// Passes the original arguments, including "index", on to the host activity.
			mListener.onFirst(bundle);
			break;
		case R.id.android:
			// Each guide row opens UrlActivity by class name, with its own page address and title.
			Intent intent = new Intent();
			intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
			intent.putExtra("url", "http://www.wannengye.com/view/index/5682245e3112f");
    		intent.putExtra("title", "安卓手机评估指南");
			getActivity().startActivity(intent);
			break;
		case R.id.iphone:
			Intent intent2 = new Intent();
			intent2.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
			intent2.putExtra("url", "http://www.wannengye.com/view/index/56821b34776e5");
    		intent2.putExtra("title", "苹果手机评估指南");
			getActivity().startActivity(intent2);
			break;
		}
	}

}
