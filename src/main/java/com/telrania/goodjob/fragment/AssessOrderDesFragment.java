/*
 * Shows the details of a sampled-audit work order and lets the user send it back for rework. init
 * inflates the layout and finds its views. onResume reads string values from the inherited bundle
 * and fills each view only when its value is not blank. setListener hooks the rework button to
 * onClick, which copies the order fields into a new Bundle and asks MiddleManager to switch to the
 * screen that matches the order type code. onPause clears this screen through MiddleManager and
 * closes the Umeng page session.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.OrderTypeUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * 抽样审核工单详情信息
 */
public class AssessOrderDesFragment extends BaseUI {

	/**
	 * Equals "AssessOrderDesFragment", the same literal given to onPageStart in onResume, so
	 * onPageEnd in onPause closes the same analytics page.
	 */
	private static final String TAG = AssessOrderDesFragment.class
			.getSimpleName();
	private TextView assess_des_order_adress; // 店铺地址
	private TextView assess_des_order_phone; // 店铺联系电话
	private TextView assess_des_orderId; // 工单编号
	private TextView assess_des_order_name; // 店铺名称
	private TextView assess_des_order_money; // 佣金补贴
	/**
	 * This one view changes meaning with the order type: device count for 100101, live table
	 * number for 100102, bandwidth size for 100103 and 100104.
	 */
	private TextView assess_des_order_count; // 设备个数
	/**
	 * Filled only for order types 100103 and 100104, with the duration in years.
	 */
	private TextView assess_des_order_tv; // 带宽时长
	/**
	 * Shows the shPhone value in onResume.
	 */
	private TextView assess_des_order_person; // 店铺联系电话
	private TextView assess_des_order_date; // 处理时间
	private TextView assess_des_order_back; // 不通过原因
	private TextView assess_des_order_type; // 工单类型
	private Button order_but_id; // 重新处理

	public AssessOrderDesFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {

		// Inflated with no parent and kept in the inherited showInMiddle field.
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.assess_des_fragment, null);

		assess_des_orderId = (TextView) findViewById(R.id.assess_des_orderId);
		assess_des_order_type = (TextView) findViewById(R.id.assess_des_order_type);
		assess_des_order_money = (TextView) findViewById(R.id.assess_des_order_money);
		assess_des_order_name = (TextView) findViewById(R.id.assess_des_order_name);
		assess_des_order_person = (TextView) findViewById(R.id.assess_des_order_person);
		assess_des_order_phone = (TextView) findViewById(R.id.assess_des_order_phone);
		assess_des_order_date = (TextView) findViewById(R.id.assess_des_order_date);
		assess_des_order_adress = (TextView) findViewById(R.id.assess_des_order_adress);
		assess_des_order_back = (TextView) findViewById(R.id.assess_des_order_back);
		order_but_id = (Button) findViewById(R.id.order_but_id);
		assess_des_order_count = (TextView) findViewById(R.id.assess_des_order_count);
		assess_des_order_tv = (TextView) findViewById(R.id.assess_des_order_tv);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AssessOrderDesFragment");
		MobclickAgent.onResume(context);
		// Any of these keys may be missing, giving null. StringUtils.isBlank treats null, empty
		// and whitespace-only strings alike, so such views keep the visibility set in the layout.
		String orderId = bundle.getString("orderId");
		String orderType = bundle.getString("orderType");
		String money = bundle.getString("money");
		String orderName = bundle.getString("orderName");
		String shPhone = bundle.getString("shPhone");
		String shAdress = bundle.getString("shAdress");
		String orderEndDate = bundle.getString("orderEndDate");
		String backReason = bundle.getString("BackReason");
		String type = bundle.getString("type");

		if (!StringUtils.isBlank(orderId)) {
			assess_des_orderId.setText("工单编号：" + orderId);
			assess_des_orderId.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(orderType)) {
			assess_des_order_type
					.setText("工单类型：" + OrderTypeUtils.getOrderType(orderType));
			assess_des_order_type.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(money)) {
			assess_des_order_money.setText("佣金补贴：" + money);
			assess_des_order_money.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(orderName)) {
			assess_des_order_name.setText("店铺名称：" + orderName);
			assess_des_order_name.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(shPhone)) {
			assess_des_order_person.setText("店铺联系电话：" + shPhone);
			assess_des_order_person.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(shAdress)) {
			assess_des_order_adress.setText("店铺地址：" + shAdress);
			assess_des_order_adress.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(orderEndDate)) {
			assess_des_order_date.setText("处理时间：" + orderEndDate);
			assess_des_order_date.setVisibility(View.VISIBLE);
		}
		// When BackReason is blank, neither the reason view nor the rework button is touched. When
		// it is not blank, type must be present, because equals is called on it.
		if (!StringUtils.isBlank(backReason)) {
			// Only type "3" shows the reason and the rework button. Any other type hides both with
			// GONE, so they take no space.
			if (type.equals("3")) {
				assess_des_order_back.setText("不通过原因：" + backReason);
				assess_des_order_back.setVisibility(View.VISIBLE);
				order_but_id.setVisibility(View.VISIBLE);
			} else {
				assess_des_order_back.setVisibility(View.GONE);
				order_but_id.setVisibility(View.GONE);
			}
		}
		// For example, orderType "100101" with consumptionNum "5" shows "设备个数：5个". With "100103"
		// and consumptionNum "2", the duration view shows "带宽时长：2年", and CameraTv goes into the
		// count view as bandwidth size.
		if ("100101".equals(orderType)) {
			String consumptionNum = bundle.getString("consumptionNum");
			if (!StringUtils.isBlank(consumptionNum)) {
				assess_des_order_count.setText("设备个数：" + consumptionNum + "个");
				assess_des_order_count.setVisibility(View.VISIBLE);
			}
		} else if ("100102".equals(orderType)) {
			String cameraTv = bundle.getString("CameraTv");
			if (!StringUtils.isBlank(cameraTv)) {
				assess_des_order_count.setText("直播台号：" + cameraTv);
				assess_des_order_count.setVisibility(View.VISIBLE);
			}
		} else if ("100103".equals(orderType) || "100104".equals(orderType)) {
			String cameraTv = bundle.getString("CameraTv");
			if (!StringUtils.isBlank(cameraTv)) {
				assess_des_order_count.setText("带宽大小：" + cameraTv);
				assess_des_order_count.setVisibility(View.VISIBLE);
			}
			String consumptionNum = bundle.getString("consumptionNum");
			if (!StringUtils.isBlank(consumptionNum)) {
				assess_des_order_tv.setText("带宽时长：" + consumptionNum + "年");
				assess_des_order_tv.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void setListener() {
		// The rework button is the only view given a click handler here.
		order_but_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this method checks the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_but_id: // 重新处理
			// A fresh Bundle is built so the next screen gets only the listed keys, plus the
			// forced type below.
			Bundle b = new Bundle();
			String orderType = bundle.getString("orderType");
			String taskId = bundle.getString("taskId");
			String shType = bundle.getString("shType");
			bundle.getString("TYPE");
			b.putString("orderType", orderType);
			b.putString("taskId", taskId);
			b.putString("shType", shType);
			b.putString("orderName", bundle.getString("orderName"));
			b.putString("shPhone", bundle.getString("shPhone"));
			b.putString("shAdress", bundle.getString("shAdress"));
			b.putString("merchanPerson", bundle.getString("merchanPerson"));
			b.putString("BaseCount", bundle.getString("BaseCount"));
			b.putString("BaseMoney", bundle.getString("BaseMoney"));
			b.putString("ExceedMoney", bundle.getString("ExceedMoney"));
			b.putString("taskSubsi", bundle.getString("taskSubsi"));
			b.putString("FilePath", bundle.getString("FilePath"));
			b.putString("ProductCode", bundle.getString("ProductCode"));
			b.putString("CameraTv", bundle.getString("CameraTv"));
			b.putString("ShopDes", bundle.getString("ShopDes"));
			// Sets type to "3" no matter what the current bundle holds.
			b.putString("type", "3");
			// Each order code picks its own screen: 100101 to ShopFragment, 100102 to
			// CameraFragment, 100104 to FamilyFragment, 100103 to SpecialFragment. Any other code
			// leaves the current screen in place.
			if ("100101".equals(orderType)) {
				MiddleManager.getInstance().changeUI(ShopFragment.class, b);
			} else if ("100102".equals(orderType)) {
				MiddleManager.getInstance().changeUI(CameraFragment.class, b);
			} else if ("100104".equals(orderType)) {
				MiddleManager.getInstance().changeUI(FamilyFragment.class, b);
			} else if ("100103".equals(orderType)) {
				MiddleManager.getInstance()
						.changeUI(SpecialFragment.class, b);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public int getID() {
		// Returns the fixed number 22 as this screen's identifier.
		return 22;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, before the analytics calls.
		MiddleManager.getInstance().clearNew(
				AssessOrderDesFragment.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
