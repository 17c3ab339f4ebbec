/*
 * Shows a recommendation page, taking its title, recommend code and QR image URL from the "title",
 * "RecommendCode" and "url" extras. Two tabs switch the groom_content area between
 * TwoLevelFragment and ThreeLevelFragment. Each fragment is created and added in the first
 * transaction that shows it; later switches only show one and hide the other. The second-level tab
 * is selected on creation.
 */
package com.telrania.goodjob.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.fragment.ThreeLevelFragment;
import com.telrania.goodjob.fragment.TwoLevelFragment;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang3.StringUtils;

/**
 * 团队推荐详情：推荐码、二维码，二级/三级推荐统计
 */
public class GroomActivity extends FragmentActivity implements View.OnClickListener {
	private ImageButton top_back;
	private TextView top_title;
	private TextView groom_code;
	private ImageView groom_qr;
	private TextView tab_two;
	private TextView tab_three;
	private TwoLevelFragment twoLevelFragment;
	private ThreeLevelFragment threeLevelFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_groom);
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		groom_code = (TextView) findViewById(R.id.groom_code);
		groom_qr = (ImageView) findViewById(R.id.groom_qr);
		tab_two = (TextView) findViewById(R.id.groom_tab_two);
		tab_three = (TextView) findViewById(R.id.groom_tab_three);
		top_back.setOnClickListener(this);
		tab_two.setOnClickListener(this);
		tab_three.setOnClickListener(this);

		top_title.setText(getIntent().getStringExtra("title"));
		String code = getIntent().getStringExtra("RecommendCode");
		// A missing code still shows the label, with nothing after it.
		groom_code.setText("推荐码：" + (code == null ? "" : code));
		String url = getIntent().getStringExtra("url");
		// With a blank URL no image is loaded, and the QR view keeps its layout content.
		if (!StringUtils.isBlank(url)) {
			Bitmap loading = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
			// The pic drawable is shown while the QR image loads from the URL.
			FinalBitmap.create(this).display(groom_qr, url, loading);
		}
		showTwoLevel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.groom_tab_two:
			showTwoLevel();
			break;
		case R.id.groom_tab_three:
			showThreeLevel();
			break;
		}
	}

	private void showTwoLevel() {
		// The selected state of the tab views marks which tab is active.
		tab_two.setSelected(true);
		tab_three.setSelected(false);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// On first selection only, the fragment is added in the same transaction that then shows
		// it.
		if (twoLevelFragment == null) {
			twoLevelFragment = new TwoLevelFragment();
			ft.add(R.id.groom_content, twoLevelFragment);
		}
		show(ft, twoLevelFragment, threeLevelFragment);
	}

	private void showThreeLevel() {
		tab_two.setSelected(false);
		tab_three.setSelected(true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (threeLevelFragment == null) {
			threeLevelFragment = new ThreeLevelFragment();
			ft.add(R.id.groom_content, threeLevelFragment);
		}
		show(ft, threeLevelFragment, twoLevelFragment);
	}

	// 两个页面各只加载一次，切换时只显示/隐藏
	private void show(FragmentTransaction ft, Fragment shown, Fragment hidden) {
		ft.show(shown);
		// The other fragment is null until its tab has been opened once, so there is nothing to
		// hide yet.
		if (hidden != null) {
			ft.hide(hidden);
		}
		// Every tab click commits a transaction, even when that tab is already showing.
		ft.commit();
	}
}
