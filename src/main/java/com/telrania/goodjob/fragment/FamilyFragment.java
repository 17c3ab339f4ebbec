/*
 * Collects a customer form for a task (name, phone, community name, address, bandwidth, contract
 * period, ID number, description) and submits it to the server. init builds the views once.
 * onResume reads the stored userId, starts a location client and, when the task type is "3",
 * prefills the form from the bundle. The submit button calls submitFamilyMessage, which validates
 * the input, DES-encrypts every parameter and posts it. A successful reply deletes the task's
 * local shop rows and switches the middle area to OrderFragment, and onPause stops the location
 * client that onResume started.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.Identity;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class FamilyFragment extends BaseUI {
	private static final String TAG = FamilyFragment.class.getSimpleName();
	private MiddleManager middle;
	private EditText family_name;
	private EditText family_phone;
	private Spinner family_bandwidth_date;
	private EditText family_address_name;
	private EditText family_address;
	private EditText family_bandwidth;
	private EditText shop_des;
	private EditText family_card;
	private Button shop_camera_submit;
	/**
	 * Holds the contract-period choices shown by family_bandwidth_date.
	 */
	private ArrayAdapter adapter;
	public FamilyFragment(Activity context) {
		super(context);
	}
	private SharedPreferences sp;
	private String userId;
	/**
	 * Created and started in onResume and stopped in onPause; submitFamilyMessage reads only its
	 * last known location.
	 */
	private LocationClient mLocationClient;
	@Override
	public void init() {
		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_family, null);
		family_name = (EditText) findViewById(R.id.family_name);
		family_phone = (EditText) findViewById(R.id.family_phone);
		family_address_name = (EditText) findViewById(R.id.family_address_name);
		family_address = (EditText) findViewById(R.id.family_address);
		family_bandwidth = (EditText) findViewById(R.id.family_bandwidth);
		shop_des = (EditText) findViewById(R.id.shop_des);
		family_card = (EditText) findViewById(R.id.family_card);
		shop_camera_submit = (Button) findViewById(R.id.shop_camera_submit);
		family_bandwidth_date = (Spinner) findViewById(R.id.family_bandwidth_date);
		// Spinner entries come from the special_time string array, and the selected entry's text
		// is sent as ContractPeriod.
		adapter = ArrayAdapter.createFromResource(context,
                R.array.special_time, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		family_bandwidth_date.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		sp=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to an empty string when nothing is stored; it is sent encrypted as loginId on
		// submit.
		userId = sp.getString("userId", "");
		// A new client is created and started on every resume, and the matching stop is in
		// onPause.
		mLocationClient = new LocationClient(context);
		mLocationClient.start();
		String type = bundle.getString("type");
		// 获取此次任务的类型
		if (type.equals("3")) {
			String orderName = bundle.getString("orderName");
			String shAdress = bundle.getString("shAdress");
			String shPhone = bundle.getString("shPhone");
			String merchanPerson = bundle.getString("merchanPerson");
			String ShopDes = bundle.getString("ShopDes");
			String cid = bundle.getString("CID");
			String BandWidth = bundle.getString("BandWidth");
			
			// Each field is set only when its bundle value is non-blank, so a missing or
			// whitespace-only value leaves the field's current text in place.
			if (!StringUtils.isBlank(orderName))
				family_address_name.setText(orderName);
			if (!StringUtils.isBlank(shAdress))
				family_address.setText(shAdress);
			if (!StringUtils.isBlank(shPhone))
				family_phone.setText(shPhone);
			if (!StringUtils.isBlank(merchanPerson))
				family_name.setText(merchanPerson);
			if (!StringUtils.isBlank(ShopDes))
				shop_des.setText(ShopDes);
			if (!StringUtils.isBlank(cid))
				family_card.setText(cid);
			if (!StringUtils.isBlank(BandWidth))
				family_bandwidth.setText(BandWidth);
		}
	}

	@Override
	public void setListener() {
		shop_camera_submit.setOnClickListener(this);
	}

	@Override
	public int getID() {
		return 12;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.shop_camera_submit:
			submitFamilyMessage();
			break;

		default:
			break;
		}
	}

	private void submitFamilyMessage() {
		AjaxParams param = new AjaxParams();
		// With no known location both coordinates stay 0.0 and are sent as the string "0.0".
		BDLocation location = mLocationClient.getLastKnownLocation();
		double latitude = 0.0;
		double longitude = 0.0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		String familyName = family_name.getText().toString().trim();
		String familyPhone = family_phone.getText().toString().trim();
		String familyAddressName = family_address_name.getText().toString().trim();
		String familyAddress = family_address.getText().toString().trim();
		String shopDes = shop_des.getText().toString().trim();
		String familyBandwidth = family_bandwidth.getText().toString().trim();
		String familyCard = family_card.getText().toString().trim();
		// Takes the text of the spinner's selected entry rather than its position.
		String familyBandwidthDate = family_bandwidth_date.getSelectedItem().toString();
		// formatSymbol runs on the free-text fields before validation, so a value it reduces to
		// blank fails the checks below; phone and bandwidth are only trimmed.
		familyName = StringUtil.formatSymbol(familyName);
		familyAddressName = StringUtil.formatSymbol(familyAddressName);
		familyAddress = StringUtil.formatSymbol(familyAddress);
		shopDes = StringUtil.formatSymbol(shopDes);
		familyCard = StringUtil.formatSymbol(familyCard);
		familyBandwidthDate = StringUtil.formatSymbol(familyBandwidthDate);
		// Checks run in form order and stop at the first failure with a toast; description and
		// contract period are never required.
		if (StringUtils.isBlank(familyName)) {
			PromptManager.showToast(context, "姓名不能为空");
			return;
		}
		if (StringUtils.isBlank(familyPhone)) {
			PromptManager.showToast(context, "手机号不能为空");
			return;
		}
		if (StringUtils.isBlank(familyAddressName)) {
			PromptManager.showToast(context, "小区名称不能为空");
			return;
		}
		if (StringUtils.isBlank(familyAddress)) {
			PromptManager.showToast(context, "地址不能为空");
			return;
		}
		if (StringUtils.isBlank(familyBandwidth)) {
			PromptManager.showToast(context, "宽带速度不能为空");
			return;
		}
		if (StringUtils.isBlank(familyCard)) {
			PromptManager.showToast(context, "身份证号不能为空");
			return;
		}
		// A non-blank ID number must also pass Identity.checkIDCard before anything is sent.
		if (!Identity.checkIDCard(familyCard)) {
			PromptManager.showToast(context, "身份证号格式错误");
			return;
		}
		//实例化ajax
		final FinalHttp fh = new FinalHttp();
		// Every value, including the method name, is DES-encrypted with the same key string before
		// being added.
		param.put("method", DES.encrypt("Submit", "CHANGEME"));
		param.put("TaskId", DES.encrypt(bundle.getString("taskId"), "CHANGEME"));
		// ConsumptionNum is always "1" for this form.
		param.put("ConsumptionNum", DES.encrypt("1", "CHANGEME"));
		param.put("loginId", DES.encrypt(userId, "CHANGEME"));
		param.put("BackLongitude", DES.encrypt(longitude+"", "CHANGEME"));
		param.put("BackLatitude", DES.encrypt(latitude+"", "CHANGEME"));
		param.put("MerchantName", DES.encrypt(familyAddressName, "CHANGEME"));
		param.put("MerchantAddress", DES.encrypt(familyAddress, "CHANGEME"));
		param.put("MerchantTel", DES.encrypt(familyPhone, "CHANGEME"));
		param.put("MerchanPerson", DES.encrypt(familyName, "CHANGEME"));
		// MerchanModel and ProductType come from the bundle's shType and orderType, not from the
		// form.
		param.put("MerchanModel", DES.encrypt(bundle.getString("shType"), "CHANGEME"));
		param.put("ProductType", DES.encrypt(bundle.getString("orderType"), "CHANGEME"));
		param.put("ShopDes", DES.encrypt(shopDes, "CHANGEME"));
		param.put("CID", DES.encrypt(familyCard, "CHANGEME"));
		param.put("BandWidth", DES.encrypt(familyBandwidth, "CHANGEME"));
		param.put("ContractPeriod", DES.encrypt(familyBandwidthDate, "CHANGEME"));
		LogUtils.i(TAG, param.getParamString());
		// The dialog shown here is closed in both onSuccess and onFailure.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.task-portal.example:8082/DataRequest/ProcessingRequest.ashx",
				param, new AjaxCallBack<String>() {
					
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						PromptManager.closeProgressDialog();
						LogUtils.i(TAG, t);
						try {
							// A reply that fails to parse throws into the catch below, which shows
							// the generic failure toast.
							Result result = XmlUtils.getSumbitResult(t);
							// Only sign "1" counts as success; any other sign shows the server's
							// own message and keeps the form open.
							if ("1".equals(result.getSign())) {
								PromptManager.showToast(context, "提交成功！");
								// Removes the locally stored shop rows for this task id once the
								// server has accepted it.
								SqliteDBHandler.init(context).deleteShopAll(
										bundle.getString("taskId"));
								// Both fragments are passed to clearNew before changeUI switches
								// to OrderFragment.
								middle.clearNew(FamilyFragment.class);
								middle.clearNew(OrderFragment.class);
								MiddleManager.getInstance().changeUI(
										OrderFragment.class);
							} else {
								PromptManager.showToast(context, result.getMessage());
							}
						} catch (Exception e) {
							PromptManager.showToast(context, "提交失败！");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						PromptManager.closeProgressDialog();
						// Shows both the test toast and the user-facing failure toast; the form
						// stays filled so the user can resubmit.
						PromptManager.showToastTest(context, "数据加载失败");
						PromptManager.showToast(context, "提交失败！");
					}
				});
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the client started in onResume.
		mLocationClient.stop();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
