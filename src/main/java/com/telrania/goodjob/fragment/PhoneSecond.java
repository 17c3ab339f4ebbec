/*
 * Runs the second step of a phone-recycling order: it fills in order details, looks up the phone's
 * recycling quote from the IMEI and owner fields, sends an SMS verification code with a 120-second
 * countdown, and submits the order. The fragment's arguments bundle carries state throughout: it
 * is read for order IDs and flags, filled with quote fields by the lookup, and handed to the
 * hosting activity through onSecondListener when submission succeeds. PRICE and BackIMEI come from
 * the lookup, and registerPhone and check_code come from the SMS send; next_step validates against
 * all four, so a lookup (and usually a code) must come first. Before submitting, the quoted price
 * is checked against a server-provided range, and a shortfall in the owner's credit plus wallet
 * opens a top-up dialog.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Count;
import com.telrania.goodjob.bean.OrderData;
import com.telrania.goodjob.bean.PhoneResult;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.saveCreedit;
import com.telrania.goodjob.global.ConfigData;
import com.telrania.goodjob.parser.CountParser;
import com.telrania.goodjob.parser.OrderDataParser;
import com.telrania.goodjob.parser.PhoneResultParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.parser.SaveCreeditParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.RandomSecquenceCreator;
import com.telrania.goodjob.utils.SharedPreferenceUtils;
import com.telrania.goodjob.utils.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSecond extends BaseFragment implements View.OnClickListener {
	private TextView phone_num, phone_time, phone_price,freezing_amount;
	private TextView tv1,tv2;
	private EditText IMEI, person_name, person_number, phone_code;
	private RadioGroup sex;
	private RadioButton men, women;
	private Button message, send_code_btn, next_step;
	private ImageButton problem;
	private SharedPreferences sp;
	/**
	 * Handles returned by HttpRequest for each request; they are stored but not otherwise used in
	 * this class.
	 */
	private HttpSubtask getDetailTask, subtask, sendtask, submitTask,priceTask;
	private Timer timer;
	/**
	 * PRICE is the quoted recycle price and BackIMEI the IMEI that quote was fetched for; both are
	 * set only by a successful jsonGetPhoneInfo and are both kept as strings and parsed to float
	 * where compared.
	 */
	private String userId, PRICE, BackIMEI,free_creidt_num,freezing_total,MinMoney,MaxMoney;
	/**
	 * Set in onAttach from the host activity; receives the filled bundle once the order is
	 * accepted.
	 */
	onSecondListener mListener;
	/**
	 * The fragment's own arguments, mutated in place (sex, quote fields, owner name and number) so
	 * the listener gets everything gathered in this step.
	 */
	Bundle bundle;
	// 发验证码的校验
	private String registerPhone = "", check_code = "";

	/**
	 * Countdown seconds left before the send-code button is re-enabled; reset to 120 by stopTime.
	 */
	private int time = 120;

	View root = null;

	/**
	 * Ends the countdown: restores the counter and button label and cancels the timer so no
	 * further ticks reach the handler.
	 */
	public void stopTime() {
		time = 120;
		send_code_btn.setText("获取验证码");
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Ticks once per second after a one-second delay; the TimerTask runs off the UI thread, so it
	 * only posts message 1 to the handler, which updates the button on the main thread.
	 */
	public void startTime() {
		timer = new Timer();
		send_code_btn.setClickable(false);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must be inflated into root before initView, because every view lookup goes
		// through root.
		root = inflater.inflate(R.layout.phone_two, null);

		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

		userId = sp.getString("userId", "");
		bundle = getArguments();

		initView();

		// For a re-done order, existing details are loaded from the server first; onHomedataResult
		// then repeats the phone lookup with the restored fields.
		if (bundle.getBoolean("IsDealAgain")) {
			requestHomeData();
		}
		
		
		return root;
	}

	/**
	 * Builds a new fragment whose arguments hold only "index"; the other keys read later (taskId,
	 * orderType, IsDealAgain, Again, orderId) have to be added to that bundle by the caller.
	 */
	public static PhoneSecond newInstance(int index) {
		PhoneSecond f = null;

		if (f == null) {
			f = new PhoneSecond();
		}

		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	private void initView() {
		IMEI = (EditText) root.findViewById(R.id.IMEI);
		message = (Button) root.findViewById(R.id.message);
		problem = (ImageButton) root.findViewById(R.id.problem);
		send_code_btn = (Button) root.findViewById(R.id.send_code_btn);
		phone_num = (TextView) root.findViewById(R.id.phone_num);
		phone_time = (TextView) root.findViewById(R.id.phone_time);
		phone_price = (TextView) root.findViewById(R.id.phone_price);

		tv1=(TextView) root.findViewById(R.id.tv1);
		tv2=(TextView) root.findViewById(R.id.tv2);
		
		sex = (RadioGroup) root.findViewById(R.id.sex);
		men = (RadioButton) root.findViewById(R.id.men);
		women = (RadioButton) root.findViewById(R.id.women);

		freezing_amount = (TextView) root.findViewById(R.id.freezing_amount);

		person_name = (EditText) root.findViewById(R.id.person_name);
		person_number = (EditText) root.findViewById(R.id.person_number);
		phone_code = (EditText) root.findViewById(R.id.phone_code);
		next_step = (Button) root.findViewById(R.id.next_step);
		

		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		next_step.setOnClickListener(this);
		message.setOnClickListener(this);
		problem.setOnClickListener(this);
		send_code_btn.setOnClickListener(this);
		// Records the owner's sex in the bundle as "0" for the men button and "1" for the women
		// button; nothing is stored until a button is checked.
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.men:
					bundle.putString("STR", "0");
					break;
				case R.id.women:
					bundle.putString("STR", "1");
					break;
				}
			}
		});
		
	}

	/**
	 * Must be implemented by the host activity; onAttach casts the activity to it.
	 */
	public interface onSecondListener {
		public void onSecond(Bundle mBundle);
	}

	/**
	 * Fetches the saved order detail for taskId and orderType; both outcomes end in
	 * onHomedataResult, with null on error.
	 */
	public void requestHomeData() {

		PromptManager.showProgressDialog(getActivity());
		JSONObject params = new JSONObject();

		try {
			params.put("OrderID", bundle.getString("taskId"));
			params.put("BusinessType", bundle.getString("orderType"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		getDetailTask = HttpRequest.getInstance().executePost("http://api.recycle.example:8002/api/Business/GetNewModelOrderDetail", params, new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				PromptManager.closeProgressDialog();
				onHomedataResult(result);
			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.closeProgressDialog();
				PromptManager.showToast(getActivity(), result);
				// Passing null lets the same parser path run, so the fields stay unchanged when
				// the request fails.
				onHomedataResult(null);
			}
		});
	}

	/**
	 * Parses the order detail and copies only those BusinessData keys that are present into the
	 * inputs and labels, so missing keys leave the existing text as it is.
	 */
	public void onHomedataResult(String result) {

		OrderData mResult = null;
		try {
			mResult = (OrderData) JSONUtils.consume(new OrderDataParser(), result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (mResult != null) {
				if (mResult.getBusinessData() != null) {
					JSONObject resourceData = mResult.getBusinessData();

					if (resourceData.has(ConfigData.IMEI)) {
						IMEI.setText(resourceData.getString(ConfigData.IMEI));
					}
					if (resourceData.has(ConfigData.PHONEUSERNAME)) {
						person_name.setText(resourceData.getString(ConfigData.PHONEUSERNAME));
					}

					if (resourceData.has(ConfigData.USERPHONENUM)) {
						person_number.setText(resourceData.getString(ConfigData.USERPHONENUM));
					}
					// The price string is parsed and printed as a float, so "350" shows as
					// "350.0"; a non-numeric value throws and is caught below, which skips the
					// remaining fields.
					if (resourceData.has(ConfigData.PHONEPRICE)) {
						phone_price.setText("回收价格：" + Float.parseFloat(resourceData.getString(ConfigData.PHONEPRICE)) + "元");

					}
					if (resourceData.has(ConfigData.PHONETYPE)) {
						phone_num.setText("手机型号：" + (resourceData.getString(ConfigData.PHONETYPE)));
					}
					if (resourceData.has(ConfigData.RECYCLETIME)) {
						phone_time.setText("回收日期：" + resourceData.getString(ConfigData.RECYCLETIME));
					}

					// The lookup needs IMEI, name and number, so it runs only after they have been
					// restored above; this is what sets PRICE and BackIMEI for a re-done order.
					if (bundle.getBoolean("IsDealAgain")) {
						jsonGetPhoneInfo();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the current IMEI and owner fields to the server and, on sign "1", shows the model,
	 * date and price and stores the quote in fields and the bundle for saveShopInfo and
	 * submitJsonData.
	 */
	private void jsonGetPhoneInfo() {

		String IMEI_NUM = IMEI.getText().toString();
		String Pname = person_name.getText().toString();
		String Pnumber = person_number.getText().toString();

		JSONObject params = new JSONObject();

		try {
			params.put("UserID", userId);
			params.put("IMEICode", IMEI_NUM);
			params.put("TelephoneOwnerName", Pname);
			params.put("TelephoneOwnerPhoneNo", Pnumber);
			params.put("OrderID", bundle.getString("taskId"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		PromptManager.showProgressDialog(getActivity());
		subtask = HttpRequest.getInstance().executePost("http://api.recycle.example:8002/api/Business/GetTelephoneInfo", params, new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				PromptManager.closeProgressDialog();

				PhoneResult mfResult = null;
				try {
					mfResult = (PhoneResult) JSONUtils.consume(new PhoneResultParser(), result);
				} catch (Exception e) {
					PromptManager.showToast(getActivity(), "网络繁忙");
				}
				if (mfResult != null) {
					// The sign is concatenated with "" so a numeric or string sign compares the
					// same way against "1".
					if ("1".equals(mfResult.getSign() + "")) {
						phone_num.setText("手机型号：" + mfResult.getPhonetype());
						phone_time.setText("回收日期：" + mfResult.getRecycleDate());
						phone_price.setText("回收价格：" + Float.parseFloat(mfResult.getPrice()) + "元");
						PRICE = mfResult.getPrice();
						// BackIMEI is taken from the input at response time; saveShopInfo later
						// requires the IMEI field to still equal it, so editing the IMEI after the
						// lookup forces a new lookup.
						BackIMEI = IMEI.getText().toString();
						bundle.putString("phonetype", mfResult.getPhonetype());
						bundle.putString("recycleprice", mfResult.getPrice());
						bundle.putString("BackIMEI", BackIMEI);
						// A null recycle date is stored as "" so the bundle value is never null;
						// the other quote fields are stored as returned.
						bundle.putString("recyletime", (mfResult.getRecycleDate() == null) ? "" : mfResult.getRecycleDate());
						bundle.putString("thirdId", mfResult.getThirdOrderId());
						bundle.putString("recyledes", mfResult.getEstimateDescription());
						bundle.putString("recycleremark", mfResult.getRemark());
						bundle.putString("recycleplace", mfResult.getRecyclingPlace());
					} else {
						// Clearing the model label makes saveShopInfo's "fetch order info first"
						// check fail until a lookup succeeds.
						phone_num.setText("");
						phone_time.setText("");
						phone_price.setText("");
						PromptManager.showToast(getActivity(), mfResult.getMessage());
					}
				}
			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.closeProgressDialog();

				PromptManager.showToast(getActivity(), result);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement onSecondListener; any other activity fails fast here with a
			// ClassCastException.
			mListener = (onSecondListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// next_step starts the validation and submit chain in saveShopInfo.
		case R.id.next_step:
			saveShopInfo();
			break;
		case R.id.problem:
			// Opens the app's own UrlActivity by explicit class name, passing a help page URL and
			// title as extras.
			Intent intent = new Intent();
			intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
			intent.putExtra("url", "http://help.example/view/index/5682577d83629");
			intent.putExtra("title", "好活");
			getActivity().startActivity(intent);
			break;
		// The lookup button requires a non-empty owner name and number, but not an IMEI.
		case R.id.message:
			String Pname = person_name.getText().toString();
			String Pnumber = person_number.getText().toString();

			if ("".equals(Pname)) {
				PromptManager.showToast(getActivity(), "请填写机主姓名");
				return;
			}

			if ("".equals(Pnumber)) {
				PromptManager.showToast(getActivity(), "请填写机主电话！");
				return;
			}

			jsonGetPhoneInfo();

			break;
		case R.id.send_code_btn:
			String phone = person_number.getText().toString().trim();
			// The code is sent only when StringUtil.isMobileNO accepts the trimmed number.
			if (StringUtil.isMobileNO(phone)) {
				jsonSendMsg();
			} else {
				PromptManager.showToast(getActivity(), "手机号码不正确！");
			}

			break;
		default:
			break;
		}
	}

	// 充值引导提示框，点击后打开微信

	public void showErrorDialog(Context context, String msg) {
		// Non-cancelable, so the user can leave only through the button, which launches the
		// package com.tencent.mm.
		new AlertDialog.Builder(context).setIcon(R.drawable.window_icon).setTitle(R.string.step).setCancelable(false).setMessage(msg).setNegativeButton("去充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openApp("com.tencent.mm");
			}
		}).create().show();
	}

	// 判断是否安装了指定包名的应用
	public boolean isPkgInstalled(String pkgName) {
		// getPackageInfo throws NameNotFoundException for an absent package, which is turned into
		// false here.
		PackageInfo packageInfo;
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	// 打开App, 传入应用程序的包名
	private void openApp(String packageName) {
		PackageInfo pi = null;
		try {
			pi = getActivity().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PackageManager pm = getActivity().getPackageManager();
		// Finds the package's launcher activities through a MAIN/LAUNCHER intent limited to that
		// package, then starts the first one returned.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String pname = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK starts the other app in its own task instead of on top of this one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(pname, className);
			intent.setComponent(cn);
			startActivity(intent);
		}
	}

	// 生成并发送短信验证码
	private void jsonSendMsg() {
		// Generates a 4-character code locally, puts it in the SMS text and sends it through the
		// server; the code is handed to the response handler instead of stored, so it counts only
		// once the send succeeds.
		String phone = person_number.getText().toString().trim();

		String reg_code = RandomSecquenceCreator.getRandomCode(4);
		String content = reg_code + "(好活回收手机验证码，请完成验证)，非本人操作，请忽略本短信。【好活】";

		JSONObject params = new JSONObject();
		try {
			params.put("SendAccount", getString(R.string.msg_name));
			params.put("SendPassword", getString(R.string.msg_pwd));
			params.put("TelePhoneNo", phone);
			params.put("Content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PromptManager.showProgressDialog(getActivity());
		sendtask = HttpRequest.getInstance().executePost("http://api.recycle.example:8002/api/Business/SendMessage", params, new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				// Success and error both go to onMSGResponseResult; on error it receives null in
				// place of the body, and the error text is then shown as a toast.
				onMSGResponseResult(result, reg_code);
			}

			@Override
			public void onErrorResult(String result) {
				onMSGResponseResult(null, reg_code);
				PromptManager.showToast(getActivity(), result);
			}
		});
	}

	/**
	 * Closes the progress dialog first on every path, then records the code and starts the
	 * countdown only when the parsed sign is "1".
	 */
	private void onMSGResponseResult(String result, String reg_code) {
		PromptManager.closeProgressDialog();

		Result mResult = null;
		ResultParser parser = new ResultParser();

		try {
			mResult = (Result) JSONUtils.consume(parser, result);
		} catch (Exception e) {
			PromptManager.showToast(getActivity(), "网络繁忙");
		}

		if (mResult != null) {
			if (mResult.getSign().equals("1")) {
				PromptManager.showToast(getActivity(), "短信发送成功");

				// registerPhone ties the code to the number it was sent to; saveShopInfo rejects a
				// submit where the number field was changed afterwards.
				registerPhone = person_number.getText().toString().trim();
				check_code = reg_code;
				startTime();

			} else {
				PromptManager.showToast(getActivity(), "短信发送失败");
				// An empty check_code makes saveShopInfo ask the user to send the code again.
				check_code = "";
			}
		}
	}

	/**
	 * Runs on the main thread and receives message 1 from the timer once per second; starting at
	 * 120, the 120th tick brings time to 0, which stops the timer and re-enables the button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				if (time == 0) {
					stopTime();
					send_code_btn.setClickable(true);
				} else {
					send_code_btn.setText(time + "秒");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Validates in order (name, number, number format, IMEI, a loaded quote, IMEI matching the
	 * quoted one, then the SMS code), showing the first failure as a toast and returning; only
	 * when all pass does it save the owner fields and fetch the price range.
	 */
	private void saveShopInfo() {

		String IMEINUM = IMEI.getText().toString().trim();
		String auth_code = phone_code.getText().toString().trim();
		String name = person_name.getText().toString().trim();
		String phone = person_number.getText().toString().trim();

		if (StringUtils.isBlank(name)) {
			PromptManager.showToast(getActivity(), "请输入机主姓名");
			return;
		}
		if (StringUtils.isBlank(phone)) {
			PromptManager.showToast(getActivity(), "请输入机主手机号");
			return;
		}
		if (!StringUtil.isMobileNO(phone)) {
			PromptManager.showToast(getActivity(), "请输入正确格式的手机号");
			return;
		}
		if (StringUtils.isBlank(IMEINUM)) {
			PromptManager.showToast(getActivity(), "请填写IMEI号");
			return;
		}

		// The model label is filled only by a successful lookup or a loaded order, so a blank
		// label means no quote is available.
		if (StringUtils.isBlank(phone_num.getText().toString())) {
			PromptManager.showToast(getActivity(), "请点击获取回收订单信息");
			return;
		}

		if (!IMEINUM.equals(BackIMEI)) {
			PromptManager.showToast(getActivity(), "输入的IMEI号与当前信息不匹配！");
			return;
		}

		// When the bundle's "Again" value is "Again", the four SMS-code checks are skipped.
		if (!("Again".equals(bundle.getString("Again")))) {

			if ("".equals(auth_code)) {
				PromptManager.showToast(getActivity(), "请输入验证码");
				return;
			}
			// For example, sending a code to one number and then typing another number fails here
			// even if the code is typed correctly.
			if (!phone.equals(registerPhone)) {
				PromptManager.showToast(getActivity(), "验证码与手机号不符，请重新验证");
				return;
			}

			if ("".equals(check_code)) {
				PromptManager.showToast(getActivity(), "验证码发送失败，请重新发送");
				return;
			}
			if (!check_code.equals(auth_code)) {
				PromptManager.showToast(getActivity(), "验证码不正确");
				return;
			}
		}

		// Stores the owner name and number inputs under these keys through SharedPreferenceUtils.
		SharedPreferenceUtils.setParam(getActivity(), "save_person_name", person_name);
		SharedPreferenceUtils.setParam(getActivity(), "save_person_number", person_number);
		
		
		getJsonPriceInfo();

	}

	/**
	 * Fetches the allowed price range and submits only when PRICE lies inside it; otherwise the
	 * user gets a dialog showing the bound that was crossed.
	 */
	private void getJsonPriceInfo() {

		PromptManager.showProgressDialog(getActivity());

		priceTask = HttpRequest.getInstance().execute_get("http://api.recycle.example:8002/api/Business/GetPhoneRecyclingPriceInterval", new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				PromptManager.closeProgressDialog();
				try {

					Count Price_result = (Count) JSONUtils.consume(new CountParser(), result);
					if (Price_result != null) {
						if ("1".equals(Price_result.getSign() + "")) {

							MaxMoney = Price_result.getMaxMoney();
							MinMoney = Price_result.getMinMoney();
							
							// Parsing errors from any of the three values fall to the catch below
							// and show the "network busy" toast.
							float Max = Float.parseFloat(MaxMoney);
							float Min = Float.parseFloat(MinMoney);
							float price = Float.parseFloat(PRICE);
							
							// Both bounds are inclusive; with Min 10 and Max 3000, a price of 10
							// submits while 9.5 shows the minimum-price dialog.
							if (price >= Min && price <= Max) {
								submitPhoneOrder();
							} 
							else if (price < Min) {
								showPriceRangeDialog(getActivity(), "当前手机回收价：" + Float.parseFloat(PRICE) + "元\n系统最低回收价：" + Float.parseFloat(MinMoney) + "元");
							} else if (price > Max) {
								showPriceRangeDialog(getActivity(), "当前手机回收价：" + Float.parseFloat(PRICE) + "元\n系统最高回收价：" + Float.parseFloat(MaxMoney) + "元");
							}
							
						} else {
							PromptManager.showToast(getActivity(), Price_result.getMessage());
						}
					}
				} catch (Exception e) {
					PromptManager.showToast(getActivity(), "网络繁忙");
				}

			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.closeProgressDialog();

				PromptManager.showToast(getActivity(), result);
			}
		});
	}

	//冻结金额对话框
	
	private void showCreditShortDialog(String FreeCreidt,String  wallet_total) {  
		
		// Works out how much the owner must top up: price minus (free credit + wallet balance),
		// computed on values scaled by 100 and then divided back.
		float credit=Float.parseFloat(FreeCreidt);
		float wallet =Float.parseFloat(wallet_total);
		// The sum is turned into text through float concatenation, so 200 + 150.5 shows as "350.5"
		// and 300 + 0 as "300.0".
		String kedong=credit+wallet+"";
		float KD=Float.parseFloat(kedong);
		float money=Float.parseFloat(PRICE);
		float ch=money*100;
		float kd=KD*100;
		// Example: price 500, credit 200, wallet 150.5 gives ch 50000, kd 35050, and a top-up of
		// (50000 - 35050) / 100 = 149.5.
		float chongzhi=(ch - kd)/100;
		
		
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
        builder.setTitle("您的可冻结额度不足");  
        builder.setIcon(R.drawable.ic_launcher);  
        builder.setMessage("当前手机回收价："+ Float.parseFloat(PRICE) + "元" +"\n您的可冻结额度：" +kedong +"点" +"\n\n*可冻结额度=可用信用" +FreeCreidt +"点"+"+钱包可用余额" +wallet_total+"元"  
                 +"\n\n需去微信充值"+ chongzhi+"元才可继续回收手机\n\n您充值的资金将安全的保存在您的好活钱包内，审核通过解冻后，可立刻申请提现取出；");  
        
        builder.setPositiveButton("微信充值", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	
            	// The instruction dialog, whose button launches com.tencent.mm, appears only when
            	// isPkgInstalled finds that package; otherwise a toast asks the user to install
            	// it.
            	if(isPkgInstalled("com.tencent.mm")){
            		showErrorDialog(getActivity(),"1.关注微信公众号“51好活”\n2.绑定好活登陆账号（手机号）\n3.点击我的钱包→我要充值");
                    dialog.dismiss();
            	}
				
				else{
					PromptManager.showToast(getActivity(), "请安装微信！");       
				}
                
            }  
        });  
        builder.setNegativeButton("放弃此单", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();  
            }  
        });  
        builder.create().show();
	}
	
	//系统回收价格警告对话框  
    public void showPriceRangeDialog(Context context, String msg) {
		// Informational only: the button closes the dialog and the order is not submitted.
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher).setTitle(R.string.level_price).setCancelable(false).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	/**
	 * Serializes the quote and owner inputs into a JSON string keyed by ConfigData constants; the
	 * quote values come from the bundle entries written by jsonGetPhoneInfo.
	 */
	private String submitJsonData() {
		JSONObject subStr = new JSONObject();
		try {
			subStr.put(ConfigData.IMEI, IMEI.getText().toString().trim());
			subStr.put(ConfigData.PHONEUSERNAME, person_name.getText().toString().trim());
			subStr.put(ConfigData.USERPHONENUM, person_number.getText().toString().trim());
			// getString returns null if no lookup stored a value; JSONObject.put with a null value
			// removes the key instead of writing it.
			subStr.put(ConfigData.PHONEPRICE, bundle.getString("recycleprice"));
			subStr.put(ConfigData.PHONETYPE, bundle.getString("phonetype"));
			subStr.put(ConfigData.RECYCLETIME, bundle.getString("recyletime"));
			subStr.put(ConfigData.RECYCLEORDERNUM, bundle.getString("thirdId"));
			subStr.put(ConfigData.CANCALL, bundle.getString("recyledes"));
			subStr.put(ConfigData.DESC, bundle.getString("recycleremark"));
			subStr.put(ConfigData.RECYCLEPOINT, bundle.getString("recycleplace"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subStr.toString();
	}
	
	/**
	 * Submits the order as Step 2; the result is sign "1" (continue), sign "0" (check credit
	 * against price) or any other sign (show the server message).
	 */
	public void submitPhoneOrder( ) {

		PromptManager.showProgressDialog(activity);
		// The city ID comes from the "location" preferences and is an empty string when it has not
		// been saved.
		String cityId = activity.getSharedPreferences("location", Context.MODE_PRIVATE).getString("CityId", "");
		JSONObject params = new JSONObject();

		try {
			// IsDealAgain is sent so the server can tell a re-done order from a new one; it is the
			// same flag that triggers requestHomeData.
			params.put("IsDealAgain", bundle.getBoolean("IsDealAgain"));
			params.put("SimpleOrderID", bundle.getString("orderId"));
			params.put("UserID", userId);
			params.put("BusinessType", bundle.getString("orderType"));
			params.put("Step", 2);
			params.put("OrderID", bundle.getString("taskId"));
			// BusinessData is sent as a JSON string nested in the request, not as a JSON object.
			params.put("BusinessData", submitJsonData());
			params.put("AboutFeeValue", PRICE);
			params.put("SpecialValue", BackIMEI);
			params.put("WorkCityID", cityId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		submitTask = HttpRequest.getInstance().executePost("http://api.recycle.example:8002/api/Business/SubmitPhoneRecycleOrder", params, new HttpRequest.ResultListener() {

			@Override
			public void onRightResult(String result) {
				PromptManager.closeProgressDialog();
				saveCreedit mfResult = null;
				try {
					mfResult = (saveCreedit) JSONUtils.consume(new SaveCreeditParser(), result);

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mfResult != null) {
					if ("1".equals(mfResult.getSign() + "")) {
						
						bundle.putString("TelephoneOwnerName", (person_name.getText().toString()));
						bundle.putString("TelephoneOwnerPhoneNo", (person_number.getText().toString()));
						mListener.onSecond(bundle);
					} else if("0".equals(mfResult.getSign() + "")) {

						// On sign "0", the owner's free credit and wallet balance are compared
						// with the price; for example, price 500, credit 300 and wallet 250 give
						// 550, so the flow continues, while wallet 150 gives 450 and opens the
						// top-up dialog.
						free_creidt_num=mfResult.getUserFreeCredit();
						freezing_total=mfResult.getUserFreeMoney();
						
						float credit=Float.parseFloat(free_creidt_num);
						float wallet =Float.parseFloat(freezing_total);
						String kedong=credit+wallet+"";
						float KD=Float.parseFloat(kedong);
						float money=Float.parseFloat(PRICE);
						
						
						
						// The comparison is strict, so a total exactly equal to the price is
						// enough to continue.
						if(money >KD){
							//冻结金额不足提示框
							showCreditShortDialog(free_creidt_num,freezing_total);
						}else{
							bundle.putString("TelephoneOwnerName", (person_name.getText().toString()));
							bundle.putString("TelephoneOwnerPhoneNo", (person_number.getText().toString()));
							mListener.onSecond(bundle);
						}
						
					} else {
						// Any sign other than "1" or "0" shows the server message, and the step
						// does not advance.
						PromptManager.showToast(getActivity(), mfResult.getMessage());
					}
				}
			}

			@Override
			public void onErrorResult(String result) {
				PromptManager.closeProgressDialog();

				PromptManager.showToast(getActivity(), result);
			}
		});
	}

}
