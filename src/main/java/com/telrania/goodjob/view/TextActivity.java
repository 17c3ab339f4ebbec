/*
 * Static terms page whose only control leaves it; the top button and the hardware back key both go
 * through goBack.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.telrania.goodjob.R;

/**
 * 注册条款界面
 */
public class TextActivity extends Activity implements View.OnClickListener {
	private ImageButton top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_text);
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			goBack();
			break;
		}
	}

	/**
	 * Calling overridePendingTransition after finish applies the right_in and right_up animations
	 * to this exit.
	 */
	private void goBack() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_up);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
