/*
 * Shows the detail page of an order the user has already handled. Header fields come straight from
 * the launch intent's extras, and the order's form fields and saved values are fetched by a POST
 * request. onCreate wires the back and optional repeat buttons, then initView renders the
 * commission, flag badges, company, description, id and time before requestHomeData starts the
 * request. The response reaches onHomedataResult, which appends text, single-select and photo rows
 * to detail_layout through the three add*Item helpers and may show the return-reason panel. A
 * repeat flow started with request code 1101 can close this page by returning a "close" flag.
 */
package com.telrania.goodjob.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;
import com.telrania.goodjob.bean.OrderData;
import com.telrania.goodjob.bean.SelectData;
import com.telrania.goodjob.global.ConfigData;
import com.telrania.goodjob.parser.OrderDataParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDealActivity extends Activity {
	private LayoutInflater mInflater;
	/**
	 * Handle of the detail request, kept so onDestroy can cancel it.
	 */
	private HttpSubtask getDetailTask;
	private ImageButton top_back;
	private LinearLayout detail_layout, tuihui_layout;
	private TextView tuihui_tv;
	private Button accept_ganhuo;
	private TextView accept_tv_money, accept_tv_type, order_tag_ye,
			order_tag_pai, order_tag_qiang, order_tag_xd, order_tag_xiny,
			accept_order_id, order_des_tv, order_commpany_tv, order_tijiao_tv;
	/**
	 * Launch extras, read by every method here; the activity must be started with extras, since
	 * getBoolean and getString are called on this bundle without a null check.
	 */
	private Bundle extraData;
	/**
	 * Form field definitions from the response; addSelectItem searches this list again for option
	 * labels, so it must be set before the row helpers run.
	 */
	private ArrayList<ModelData> jsonData = null;
	/**
	 * Saved answers keyed by field id; every row helper looks its value up here.
	 */
	private JSONObject resourceData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extraData = getIntent().getExtras();
		mInflater = LayoutInflater.from(this);
		// The layout must be inflated before any findViewById call below, or they return null.
		setContentView(R.layout.business_deal_detail_layout);
		detail_layout = (LinearLayout) findViewById(R.id.detail_layout);
		tuihui_layout = (LinearLayout) findViewById(R.id.tuihui_layout);
		tuihui_tv = (TextView) findViewById(R.id.tuihui_tv);
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accept_ganhuo = (Button) findViewById(R.id.accept_ganhuo);
		// The repeat button is shown only when the caller passes "agin". orderType "1" goes to
		// PhoneActivity, "100601" to BaiduInfoActivity, "101401" to PosActivity (the last two told
		// that it is a redo) and every other type to MainBusinessActivity, all forwarding the same
		// extras.
		if (extraData.getBoolean("agin")) {
			accept_ganhuo.setVisibility(View.VISIBLE);
			accept_ganhuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HcMobclickAgent.onEvent(BusinessDealActivity.this,
							"agin_ganhuo");
					if ("1".equals(extraData.getString("orderType"))) {
						Intent i = new Intent();
						i.setClass(BusinessDealActivity.this,
								PhoneActivity.class);
						i.putExtras(extraData);
						// Request code 1101 is what onActivityResult checks before honouring a
						// "close" result.
						startActivityForResult(i, 1101);
					} else if ("100601".equals(extraData.getString("orderType"))) {
						Intent i = new Intent(BusinessDealActivity.this, BaiduInfoActivity.class);
						i.putExtras(extraData);
						i.putExtra("type", "3");
						startActivityForResult(i, 1101);
					} else if ("101401".equals(extraData.getString("orderType"))) {
						Intent i = new Intent(BusinessDealActivity.this, PosActivity.class);
						i.putExtras(extraData);
						i.putExtra("Again", "Again");
						startActivityForResult(i, 1101);
					} else {
						Intent i = new Intent();
						i.setClass(BusinessDealActivity.this,
								MainBusinessActivity.class);
						i.putExtras(extraData);
						startActivityForResult(i, 1101);
					}
				}
			});
		}
		// initView fills the header from extras first, so it is already visible while the progress
		// dialog from requestHomeData is up.
		initView();
		requestHomeData();
	}

	private void initView() {
		accept_tv_money = (TextView) findViewById(R.id.yongjin_tv1);
		accept_tv_type = (TextView) findViewById(R.id.order_name_tv);
		order_tag_ye = (TextView) findViewById(R.id.order_tag_ye);
		order_tag_pai = (TextView) findViewById(R.id.order_tag_pai);
		order_tag_qiang = (TextView) findViewById(R.id.order_tag_qiang);
		order_tag_xd = (TextView) findViewById(R.id.order_tag_xd);
		order_tag_xiny = (TextView) findViewById(R.id.order_tag_xiny);
		accept_order_id = (TextView) findViewById(R.id.ordernum_tv);
		order_des_tv = (TextView) findViewById(R.id.order_des_tv);
		order_commpany_tv = (TextView) findViewById(R.id.order_commpany_tv);
		order_tijiao_tv = (TextView) findViewById(R.id.order_tijiao_tv);
		// "flags" must be present; a value such as "2,64|5" splits into ["2", "64|5"], which the
		// badge loop below reads.
		String[] tagarray = extraData.getString("flags").split(",");
		if (extraData.getBoolean("hasMoney")) {
			float money = 0.00f;
			if (!StringUtils.isBlank(extraData.getString("money"))) {
				// A non-numeric "money" string throws NumberFormatException here; an empty one
				// shows as 0元.
				money = Float.parseFloat(extraData.getString("money"));
			}
			String priceStr;
			// Whole amounts drop the decimal part: 12.0 shows as "12元", while 12.5 shows as
			// "12.5元".
			if (money == (int) money) {
				priceStr = ((int) money) + "元";
			} else {
				priceStr = money + "元";
			}
			SpannableString spanStr = new SpannableString(priceStr);
			AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
			// Everything except the final unit character is drawn at 24dp in the highlight colour,
			// and the unit itself at 12dp, so "12元" renders "12" large and "元" small.
			spanStr.setSpan(span1, 0, priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.HaoHuoBg));
			spanStr.setSpan(span, 0, priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
			spanStr.setSpan(span3, priceStr.length() - 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.HaoHuoBg));
			spanStr.setSpan(span2, priceStr.length() - 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accept_tv_money.setText(spanStr);
		} else {
			// Builds one description from des1 to des3, comma-joined, and skips any that are null.
			StringBuffer moneydes = new StringBuffer();
			if (extraData.getString("des1") != null) {
				moneydes.append(extraData.getString("des1"));
			}
			if (extraData.getString("des2") != null) {
				moneydes.append(",").append(extraData.getString("des2"));
			}
			if (extraData.getString("des3") != null) {
				moneydes.append(",").append(extraData.getString("des3"));
			}
			String description = moneydes.toString();
			if (description != null && !"".equals(description)) {
				// Full-width commas are turned into ASCII ones, so "A，B" and "A,B" both split into
				// ["A", "B"].
				description = description.replace("，", ",");
				String[] array1 = description.split(",");
				String priceStr;
				// One segment is drawn large; two are concatenated with the second drawn small;
				// three put the third on a new line in the light colour. Any other count sets no
				// text here.
				if (array1.length == 1) {
					priceStr = array1[0];
					SpannableString spanStr = new SpannableString(priceStr);
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
					spanStr.setSpan(span1, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.HaoHuoBg));
					spanStr.setSpan(span, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					accept_tv_money.setText(spanStr);
				} else if (array1.length == 2) {
					priceStr = array1[0] + array1[1];
					SpannableString spanStr = new SpannableString(priceStr);
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
					spanStr.setSpan(span1, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.HaoHuoBg));
					spanStr.setSpan(span, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
					spanStr.setSpan(span3, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span2 = new ForegroundColorSpan(
							getResources().getColor(R.color.HaoHuoBg));
					spanStr.setSpan(span2, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					accept_tv_money.setText(spanStr);
				} else if (array1.length == 3) {
					priceStr = array1[0] + array1[1] + "\n" + array1[2];
					SpannableString spanStr = new SpannableString(priceStr);
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
					spanStr.setSpan(span1, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.HaoHuoBg));
					spanStr.setSpan(span, 0, array1[0].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
					spanStr.setSpan(span3, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span2 = new ForegroundColorSpan(
							getResources().getColor(R.color.HaoHuoBg));
					spanStr.setSpan(span2, array1[0].length(), array1[0].length()
							+ array1[1].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(12, true);
					// The +1 accounts for the inserted newline. With segment lengths 2, 3 and 4
					// the text is 10 characters long, and this span covers [5, 10): the newline
					// plus the third segment.
					spanStr.setSpan(span5, array1[0].length() + array1[1].length(),
							array1[0].length() + array1[1].length()
									+ array1[2].length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan span4 = new ForegroundColorSpan(
							getResources().getColor(R.color.light));
					spanStr.setSpan(span4, array1[0].length() + array1[1].length(),
							array1[0].length() + array1[1].length()
									+ array1[2].length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					accept_tv_money.setText(spanStr);
				}
			} else {
				// With no description at all, this falls back to the same money formatting as the
				// hasMoney branch; a missing or empty money value stays 0 and shows "0元".
				float money = 0.00f;
				String priceStr;
				if (extraData.getString("money") != null
						&& !extraData.getString("money").equals("")) {
					money = Float.parseFloat(extraData.getString("money"));
					if (money == (int) money) {
						priceStr = ((int) money) + "元";
					} else {
						priceStr = money + "元";
					}
				} else {
					if (money == (int) money) {
						priceStr = ((int) money) + "元";
					} else {
						priceStr = money + "元";
					}
				}
				SpannableString spanStr = new SpannableString(priceStr);
				AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
				spanStr.setSpan(span1, 0, priceStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span = new ForegroundColorSpan(
						getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span, 0, priceStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
				spanStr.setSpan(span3, priceStr.length() - 1, priceStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan span2 = new ForegroundColorSpan(
						getResources().getColor(R.color.HaoHuoBg));
				spanStr.setSpan(span2, priceStr.length() - 1, priceStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				accept_tv_money.setText(spanStr);
			}
		}
		accept_tv_type.setText(extraData.getString("businessname"));
		// show the tag views matching the order's flag codes
		for (int i = 0; i < tagarray.length; i++) {
			if (tagarray[i].equals("2")) {
				order_tag_qiang.setVisibility(View.VISIBLE);
			} else if (tagarray[i].equals("6")) {
				order_tag_pai.setVisibility(View.VISIBLE);
			} else if (tagarray[i].equals("32")) {
				order_tag_xd.setVisibility(View.VISIBLE);
			} else if (tagarray[i].startsWith("64")) {
				order_tag_xiny.setVisibility(View.VISIBLE);
				order_tag_xiny.setText("信"
						+ tagarray[i].substring(tagarray[i].indexOf("|") + 1));
			} else if (tagarray[i].equals("128")) {
				order_tag_ye.setVisibility(View.VISIBLE);
			}
		}
		order_commpany_tv.setText(" " + extraData.getString("companyname"));
		order_des_tv.setText(extraData.getString("orderdes"));
		// A blank order id hides its row instead of showing an empty label.
		if (StringUtils.isBlank(extraData.getString("orderId"))) {
			accept_order_id.setVisibility(View.GONE);
		} else {
			accept_order_id.setText(" 编号：" + extraData.getString("orderId"));
			accept_order_id.setVisibility(View.VISIBLE);
		}
		order_tijiao_tv.setText(extraData.getString("time"));
	}

	/**
	 * Opens a progress dialog that both callbacks close. It posts the order id taken from "taskId"
	 * and the business type taken from "orderType". A failure while building the JSON is only
	 * logged, and the request is still sent.
	 */
	public void requestHomeData() {
		PromptManager.showProgressDialog(this);
		JSONObject params = new JSONObject();
		try {
			params.put("OrderID", extraData.getString("taskId"));
			params.put("BusinessType", extraData.getString("orderType"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned task is stored so onDestroy can cancel it.
		getDetailTask = HttpRequest.getInstance().executePost(
				"http://api.example:8002/api/HaoHuoBusiness/GetNewModelOrderDetail", params,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String result) {
						PromptManager.closeProgressDialog();
						onHomedataResult(result);
					}

					@Override
					public void onErrorResult(String result) {
						PromptManager.closeProgressDialog();
						PromptManager.showToastTest(
								BusinessDealActivity.this,
								result);
						// Failures go through the same handler with null; rows are added only if
						// parsing still yields a non-null OrderData.
						onHomedataResult(null);
					}
				});
	}

	/**
	 * Any exception while parsing is only logged. Form rows and the return panel are built only
	 * when a non-null OrderData came back.
	 */
	private void onHomedataResult(String result) {
		OrderData object = null;
		try {
			object = (OrderData) JSONUtils.consume(
					new OrderDataParser(), result);
			jsonData = object.getFormDatallist();
			resourceData = object.getBusinessData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (object != null) {
			// Two passes: the first adds non-photo fields in response order, the second adds only
			// photo fields. Types [photo, text, select] therefore render text, select, photo, with
			// images always last. Rows appear only when saved values exist.
			if (jsonData != null && jsonData.size() != 0) {
				for (int i = 0; i < jsonData.size(); i++) {
					if (resourceData != null) {
						if (!ConfigData.TAKEPHOTO.equals(jsonData.get(i)
								.getType())) {
							if (ConfigData.SINGLESELECT.equals(jsonData.get(i)
									.getType())) {
								addSelectItem(resourceData, jsonData.get(i)
										.getTitle(), jsonData.get(i).getId());
							} else {
								addLineItem(resourceData, jsonData.get(i)
										.getTitle(), jsonData.get(i).getId());
							}
						}
					}
				}
				for (int i = 0; i < jsonData.size(); i++) {
					if (resourceData != null) {
						if (ConfigData.TAKEPHOTO.equals(jsonData.get(i)
								.getType())) {
							addImgItem(resourceData, jsonData.get(i).getTitle(),
									jsonData.get(i).getId());
						}
					}
				}
			}

			// The return-reason panel is touched only when the caller set "hasback"; otherwise it
			// keeps its layout default.
			if (extraData.getBoolean("hasback")) {
				if (object.getBackRes() != null) {
					tuihui_layout.setVisibility(View.VISIBLE);
					tuihui_tv.setText(object.getBackRes());
				} else {
					tuihui_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows "title:  value" using the saved value for this field id, or an empty value when the id
	 * is absent. The margins are 10 pixels above and below.
	 */
	private void addLineItem(JSONObject array, String title, String id) {
		View view = mInflater.inflate(R.layout.json_data_item, null);
		TextView title_tv = (TextView) view.findViewById(R.id.json_item_tv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		String value = "";
		try {
			if (array.has(id)) {
				value = array.getString(id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_tv.setText(title + ":" + "  " + value);
		detail_layout.addView(view);
	}

	/**
	 * The saved value for a single-select field is an option id. This finds the field definition
	 * with the same id in jsonData, then the option whose id matches, and shows that option's
	 * label. If no option matches, the label is empty; if several match, the last one wins.
	 */
	private void addSelectItem(JSONObject array, String title, String id) {
		View view = mInflater.inflate(R.layout.json_data_item, null);
		TextView title_tv = (TextView) view.findViewById(R.id.json_item_tv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);
		String code = "";
		String value = "";
		if (array.has(id)) {
			try {
				code = array.getString(id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < jsonData.size(); i++) {
			ModelData item = jsonData.get(i);
			if (item.getId().equals(id)) {
				ArrayList<SelectData> list = item.getSelectList();
				for (int j = 0; j < list.size(); j++) {
					SelectData data = list.get(j);
					if (data.getId().equals(code)) {
						value = data.getValue();
					}
				}
			}
		}
		title_tv.setText(title + ":" + "  " + value);
		detail_layout.addView(view);
	}

	/**
	 * The saved value is a relative path appended to the server base. The image loads
	 * asynchronously with a default drawable as placeholder. An empty value hides the image but
	 * keeps the title row.
	 */
	private void addImgItem(JSONObject array, String title, String id) {
		View view = mInflater.inflate(R.layout.json_img_item, null);
		TextView title_tv = (TextView) view.findViewById(R.id.json_item_tv);
		ImageView take_photo_iv = (ImageView) view
				.findViewById(R.id.json_photo_iv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);
		String value = "";
		try {
			if (array.has(id)) {
				value = array.getString(id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_tv.setText(title + ":");
		if (!"".equals(value)) {
			FinalBitmap fb = FinalBitmap.create(this);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.zufang_main_default);
			fb.display(take_photo_iv, "http://api.example:8002/" + value, bitmap);
		} else {
			take_photo_iv.setVisibility(View.GONE);
		}
		detail_layout.addView(view);
	}

	/**
	 * Closes this page only when the repeat flow returns RESULT_OK for request 1101 with "close"
	 * set to true, so both leave the back stack together.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1101 && data != null) {
			if (data.getBooleanExtra("close", false)) {
				finish();
			}
		}
	}

	/**
	 * Cancels the detail request, if one was started, when the page is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (getDetailTask != null) {
			getDetailTask.cancle();
		}
		super.onDestroy();
	}
}
