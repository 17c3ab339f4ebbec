/*
 * Fetches the selectable cities as soon as the page is created and fills the list with them. The
 * request posts the user id stored in the "config" preferences and shows a progress dialog until
 * either callback runs. The reply is parsed with CityParser; only a sign of "1" fills the list,
 * and anything else is shown as a toast.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.CityAdapter;
import com.telrania.goodjob.bean.City;
import com.telrania.goodjob.parser.CityParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择城市，点击城市由CityAdapter保存并关闭本界面
 */
public class CitySelectActivity extends Activity implements View.OnClickListener {
	private ImageButton top_back;
	private ListView cityListView;
	private SharedPreferences sp;
	private String userId;
	private HttpSubtask subtask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select);
		top_back = (ImageButton) findViewById(R.id.top_back);
		cityListView = (ListView) findViewById(R.id.city_list);
		top_back.setOnClickListener(this);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		jsonGetCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

	private void jsonGetCity() {
		JSONObject parmas = new JSONObject();
		try {
			// UserID is sent as the stored string, not parsed to a number.
			parmas.put("UserID", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showProgressDialog(this);
		subtask = HttpRequest.getInstance().executePost("http://api.example:8002/api/AppBusiness/GetCityList", parmas, new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				onResponseResult(result);
			}

			@Override
			public void onErrorResult(String errorMsg) {
				PromptManager.closeProgressDialog();
				PromptManager.showToast(CitySelectActivity.this, errorMsg);
			}
		});
	}

	private void onResponseResult(String result) {
		PromptManager.closeProgressDialog();
		City city = null;
		try {
			city = (City) JSONUtils.consume(new CityParser(), result);
		} catch (Exception e) {
			// After a parse failure city stays null, so nothing follows this toast.
			PromptManager.showToast(this, "网络繁忙");
		}
		if (city != null) {
			if ("1".equals(city.getSign())) {
				ArrayList<City> list = city.getCitylist();
				// A missing list is treated as empty, so the adapter is always built.
				if (list == null) {
					list = new ArrayList<City>();
				}
				if (list.size() == 0) {
					PromptManager.showToast(this, "当前没有可选择的城市");
				}
				// The adapter is set even for an empty list, which leaves the list with no rows.
				cityListView.setAdapter(new CityAdapter(this, list));
			} else {
				// Any sign other than "1" shows the server's message and leaves the list
				// untouched.
				PromptManager.showToast(this, city.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session reporting to the analytics agent, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
