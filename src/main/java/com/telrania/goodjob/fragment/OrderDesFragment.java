/*
 * Shows one work order's details from the bundle the page was opened with and lets the user act on
 * it. onResume fills each text line only when its bundle value is non-blank, and the TYPE key
 * chooses the mode. When TYPE is "2", the button becomes a grab action and the plain title is
 * shown. Any other TYPE value makes it a work action and shows the title with a submit button. A
 * click then either posts an encrypted grab request through seekOrder or copies the order fields
 * into a new bundle and switches to the fragment for that orderType; submit() opens
 * ChargebackFrament.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.manage.TitleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.OrderTypeUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class OrderDesFragment extends BaseUI {
	/**
	 * Used as the page name for MobclickAgent and as the log tag.
	 */
	private static final String TAG = OrderDesFragment.class.getSimpleName();
	private TextView order_des_orderId;
	private TextView order_des_order_type;
	private TextView order_des_order_name;
	private TextView order_des_order_phone;
	private TextView order_des_order_adress;
	private TextView order_des_order_date;
	private TextView order_des_order_des;
	private TextView order_des_order_person;
	private TextView order_des_order_min_count;
	private TextView order_des_order_m;
	private Button order_but_id;
	private SharedPreferences sp;
	private String userId;

	@SuppressWarnings("static-access")
	public OrderDesFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_order_des, null);
		order_des_orderId = (TextView) findViewById(R.id.order_des_orderId);
		order_des_order_type = (TextView) findViewById(R.id.order_des_order_type);
		order_des_order_name = (TextView) findViewById(R.id.order_des_order_name);
		order_des_order_phone = (TextView) findViewById(R.id.order_des_order_phone);
		order_des_order_adress = (TextView) findViewById(R.id.order_des_order_adress);
		order_des_order_date = (TextView) findViewById(R.id.order_des_order_date);
		order_des_order_des = (TextView) findViewById(R.id.order_des_order_des);
		order_des_order_person = (TextView) findViewById(R.id.order_des_order_person);
		order_des_order_min_count = (TextView) findViewById(R.id.order_des_order_min_count);
		order_des_order_m = (TextView) findViewById(R.id.order_des_order_m);
		order_but_id = (Button) findViewById(R.id.order_but_id);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, so each visit is counted and timed.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
		sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// Kept for seekOrder, which encrypts it as loginId; an absent key gives the empty string.
		userId = sp.getString("userId", "");
		String shType = bundle.getString("shType");
		String orderId = bundle.getString("orderId");
		String orderType = bundle.getString("orderType");
		String orderEndDate = bundle.getString("orderEndDate");
		String orderDes = bundle.getString("orderDes");
		String orderName = bundle.getString("orderName");
		String shPhone = bundle.getString("shPhone");
		String shAdress = bundle.getString("shAdress");
		String taskSubsi = bundle.getString("taskSubsi");
		String merchanPerson = bundle
				.getString("merchanPerson");
		// 基础安装数量
		String BaseCount = bundle.getString("BaseCount");
		// 基础安装金额
		String BaseMoney = bundle.getString("BaseMoney");
		// 超出数量金额
		String ExceedMoney = bundle
				.getString("ExceedMoney");

		// TYPE in upper case selects grab or work mode here, in onClick and in getID; the
		// lower-case type key is only written into the bundle sent onward.
		String type = bundle.getString("TYPE");
		if (!StringUtils.isBlank(orderId)) {
			order_des_orderId.setText("工单编号："
					+ orderId);
			order_des_orderId.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(orderType)) {
			order_des_order_type
					.setText("商品类型："
							+ OrderTypeUtils.getOrderType(orderType));
			order_des_order_type.setVisibility(View.VISIBLE);
		}

		if (!StringUtils.isBlank(orderDes)) {
			order_des_order_des.setText("工单描述："
					+ orderDes);
			order_des_order_des.setVisibility(View.VISIBLE);
		}
		// For orderType 100101 the commission line is a text formula, not a computed sum: with
		// BaseMoney 50, BaseCount 3, ExceedMoney 10 and taskSubsi 5 it reads 佣金补贴：￥50+(设备个数-3) *
		// 10+ 补贴(￥5). Both this line and the minimum-count line are shown only when BaseCount is
		// non-blank.
		if ("100101".equals(orderType)) {
			if (!StringUtils.isBlank(BaseCount)) {
				order_des_order_m.setText("佣金补贴：￥"
						+ BaseMoney + "+(设备个数-" + BaseCount + ")" + " * "
						+ ExceedMoney + "+" + " 补贴(￥" + taskSubsi + ")");
				order_des_order_m.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isBlank(BaseCount)) {
				order_des_order_min_count
						.setText("最少数量："
								+ BaseCount + "个");
				order_des_order_min_count.setVisibility(View.VISIBLE);
			}

		} else {
			// 金额和最小数量
			order_des_order_m.setText("佣金补贴：￥"
					+ BaseMoney + "+" + " 补贴(￥" + taskSubsi + ")");
			order_des_order_m.setVisibility(View.VISIBLE);
			// For other order types the minimum-count line is hidden, and the commission line
			// above is shown without blank checks, so a missing BaseMoney or taskSubsi appears as
			// the text null.
			order_des_order_min_count.setVisibility(View.GONE);
		}

		// Shop phone, address, contact and name are shown only for shType 61, each one when
		// non-blank; for any other shType all four are hidden.
		if ("61".equals(shType)) {
			if (!StringUtils.isBlank(shPhone)) {
				order_des_order_phone.setText("店铺手机号："
						+ shPhone);
				order_des_order_phone.setVisibility(View.VISIBLE);
			}

			if (!StringUtils.isBlank(shAdress)) {
				order_des_order_adress.setText("店铺地址："
						+ shAdress);
				order_des_order_adress.setVisibility(View.VISIBLE);
			}

			if (!StringUtils.isBlank(merchanPerson)) {
				order_des_order_person
						.setText("店铺联系人："
								+ merchanPerson);
				order_des_order_person.setVisibility(View.VISIBLE);
			}

			if (!StringUtils.isBlank(orderName)) {
				order_des_order_name.setText("店铺名称："
						+ orderName);
				order_des_order_name.setVisibility(View.VISIBLE);
			}
		} else {

			order_des_order_phone.setVisibility(View.GONE);
			order_des_order_adress.setVisibility(View.GONE);
			order_des_order_person.setVisibility(View.GONE);
			order_des_order_name.setVisibility(View.GONE);
		}
		// In grab mode orderEndDate is labelled as dispatch time; otherwise the same value is
		// labelled as the deadline.
		if ("2".equals(type)) {
			if (!StringUtils.isBlank(orderEndDate)) {
				order_des_order_date
						.setText("派单时间："
								+ orderEndDate);
				order_des_order_date.setVisibility(View.VISIBLE);
			}

			order_but_id.setText("抢活");
			TitleManager.getInstance().showCommonTitle(
					context.getString(R.string.accept_beacon_des));
			// isGrab "1" changes the button background; seekOrder checks the same flag and refuses
			// to send the request.
			if("1".equals(bundle.getString("isGrab"))){
				order_but_id.setBackgroundResource(R.drawable.bt_sys_rigister);
			}
		} else {
			if (!StringUtils.isBlank(orderEndDate)) {
				order_des_order_date
						.setText("截止时间："
								+ orderEndDate);
				order_des_order_date.setVisibility(View.VISIBLE);
			}

			order_but_id.setText("干活");
			order_but_id.setBackgroundResource(R.drawable.login_but);

			TitleManager
					.getInstance()
					.showSubmitTitle(
							context.getString(R.string.accept_beacon_des),
							context.getString(R.string.accept_shop_back));
		}

	}

	@Override
	public void setListener() {
		// The fragment itself is the click listener; onClick passes each click to BaseUI first and
		// then handles the button.
		order_but_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_but_id:
			// Values are read again from the bundle at click time, not taken from the locals of
			// onResume.
			String orderType = bundle
					.getString("orderType");
			String taskId = bundle.getString("taskId");
			String shType = bundle.getString("shType");
			String type = bundle.getString("TYPE");

			if ("2".equals(type)) {
				seekOrder(taskId, shType, orderType);
			} else {
				Bundle bundle2 = new Bundle();
				bundle2.putString("orderType", orderType);
				bundle2.putString("taskId", taskId);
				bundle2.putString("shType", shType);
				// 其他参数
				bundle2.putString("orderName",
						bundle.getString("orderName"));
				bundle2.putString("shPhone",
						bundle.getString("shPhone"));
				bundle2.putString("shAdress",
						bundle.getString("shAdress"));
				bundle2.putString("merchanPerson",
						bundle.getString("merchanPerson"));
				bundle2.putString("BaseCount",
						bundle.getString("BaseCount"));
				bundle2.putString("BaseMoney",
						bundle.getString("BaseMoney"));
				bundle2.putString("ExceedMoney",
						bundle.getString("ExceedMoney"));
				bundle2.putString("taskSubsi",
						bundle.getString("taskSubsi"));

				// Receiving fragments get type "0" along with the copied order fields; taskId and
				// shType pass through unchanged.
				bundle2.putString("type",
						"0");
				// Each of the four orderType values opens one fragment; any other orderType makes
				// the click do nothing.
				if ("100101".equals(orderType)) {
					// 安装
					MiddleManager.getInstance().changeUI(
							ShopFragment.class, bundle2);
				} else if ("100102".equals(orderType)) {
					// 拍照
					MiddleManager.getInstance().changeUI(
							CameraFragment.class, bundle2);
				} else if ("100104".equals(orderType)) {
					// 家访
					MiddleManager.getInstance().changeUI(
							FamilyFragment.class, bundle2);
				} else if ("100103".equals(orderType)) {
					// 特殊需求
					MiddleManager.getInstance().changeUI(
							SpecialFragment.class, bundle2);
				}
			}

			break;
		}
	}

	@Override
	public int getID() {
		// Returns 14 when TYPE is "2" or shType is "62", and 6 for every other combination,
		// including missing keys.
		String shType = bundle.getString("shType");
		String type = bundle.getString("TYPE");
		if ("2".equals(type)
				|| "62".equals(shType)) {
			return 14;
		} else {
			return 6;
		}
	}

	/**
	 * 抢单
	 * */
	protected void seekOrder(String taskId, String pid, String orderType) {
		// When the grabbed flag is set, the user only gets a toast: no progress dialog and no
		// request.
		if("1".equals(bundle.getString("isGrab"))){
			PromptManager.showToast(context, "您已接过同类型的工单，请处理完后再接");
		}else{
			PromptManager.showProgressDialog(context);
			FinalHttp fh = new FinalHttp();
			AjaxParams param = new AjaxParams();

			// Every parameter, including the method name, is DES-encrypted with the same key
			// before posting, and the log line shows them in encrypted form.
			param.put("method", DES.encrypt("GrabOrder", "PLACEHOLDER_DES_KEY"));
			param.put("loginId", DES.encrypt(userId, "PLACEHOLDER_DES_KEY"));
			param.put("TaskId", DES.encrypt(taskId, "PLACEHOLDER_DES_KEY"));
			param.put("Pid", DES.encrypt(pid, "PLACEHOLDER_DES_KEY"));
			param.put("ProductType", DES.encrypt(orderType, "PLACEHOLDER_DES_KEY"));

			LogUtils.i(TAG, param.getParamString());
			fh.post("http://www.service.example:8082/DataRequest/ProcessingRequest.ashx", param,
					new AjaxCallBack<String>() {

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

								// The XML reply is parsed into AcceptOrder with 2 as the second
								// argument; a parse exception or a null result falls into the
								// catch and shows the busy toast.
								AcceptOrder mAcceptOrder = XmlUtils
										.acceptXmlToObject(
												t,
												2);

								// Sign "1" means the grab succeeded; any other sign shows the
								// server's message.
								if ("1".equals(mAcceptOrder
										.getSign())) {
									PromptManager.showToast(context, "抢单成功！");
								} else {
									PromptManager.showToast(context,
											mAcceptOrder.getMessage());
								}
							} catch (Exception e) {

								PromptManager.showToast(context, "网络繁忙");
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On failure the dialog is closed and two toasts are shown, the test
							// toast and the grab-failed one.
							PromptManager.closeProgressDialog();
							PromptManager.showToastTest(context, "数据加载失败");
							PromptManager.showToast(context, "抢单失败");
						}
					});
		}
	}

	@Override
	public void submit() {
		super.submit();
		// Only taskId and shType are passed on to ChargebackFrament.
		Bundle bundle2 = new Bundle();
		bundle2.putString("taskId",
				bundle.getString("taskId"));
		bundle2.putString("shType",
				bundle.getString("shType"));
		MiddleManager.getInstance().changeUI(ChargebackFrament.class, bundle2);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page and duration tracking started in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);// 统计时长

	}

}
