/*
 * Shows the user's work orders split across five status tabs (auditing, passed, not passed,
 * invalid, failed), fetched page by page from an HTTP API and optionally narrowed to one business
 * type. Each tab owns an order list and an adapter, and its loader first sets the shared type
 * field to the tab's code (3 to 7). It then posts UserID, BusinessType, PageIndex and a page size
 * of 15, and from the reply fills its own list and badge plus the four other tabs' count badges.
 * Tab clicks, onResume and the business picker reset businesstype and currentpage to 0 before a
 * fresh load. onLoadingMore uses type and the stored allCount totals to append the next page.
 * Loaders run after init has bound the views, and after an adapter exists for their tab, because
 * their reply handlers call notifyDataSetChanged on it.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.view.ActionSheetDialog;
import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.AssessOrderAdapter;
import com.telrania.goodjob.adapter.AssessOrderInvaildAdapter;
import com.telrania.goodjob.adapter.AssessOrderNoAdapter;
import com.telrania.goodjob.adapter.AssessOrderOkAdapter;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.BusinessDescrip;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.myview.OnRefreshListener;
import com.telrania.goodjob.myview.RefreshListView;
import com.telrania.goodjob.parser.AcceptOrderParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.CitySelectActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyOrderFragment extends BaseUI implements OnRefreshListener {
	/**
	 * Handles returned by executePost for each tab's latest request and for the business-type
	 * request; each new call overwrites the previous handle.
	 */
	private HttpSubtask Intask;
	private HttpSubtask PassTask;
	private HttpSubtask UnPassTask;
	private HttpSubtask InvalidTask;
	private HttpSubtask FailTask;
	private HttpSubtask getOrderListTask;
	
	/**
	 * One adapter per tab. The invalid and failed tabs use the same AssessOrderInvaildAdapter
	 * class as separate instances: the first is bound to orderList4 (invalid), the one ending in 1
	 * to orderList5 (failed).
	 */
	private AssessOrderAdapter assessOrderAdapter;
	private AssessOrderOkAdapter assessOrderOkAdapter;
	private AssessOrderNoAdapter assessOrderNoAdapter;
	private AssessOrderInvaildAdapter assessOrderInvaildAdapter;
	private AssessOrderInvaildAdapter assessOrderInvaildAdapter1;
	/**
	 * currentpage is the zero-based page index sent as PageIndex. businesstype is the business
	 * filter sent as BusinessType; 0 is what every tab click, every resume and the picker's first
	 * entry send.
	 */
	private int currentpage = 0;
	private int businesstype = 0;

	/**
	 * Backing lists for the auditing (orderList), passed (2), not passed (3), invalid (4) and
	 * failed (5) tabs. A successful reply for one tab clears the other four, so only the tab last
	 * loaded keeps rows.
	 */
	private ArrayList<Order> orderList = new ArrayList<Order>();
	private ArrayList<Order> orderList2 = new ArrayList<Order>();
	private ArrayList<Order> orderList3 = new ArrayList<Order>();
	private ArrayList<Order> orderList4 = new ArrayList<Order>();
	private ArrayList<Order> orderList5 = new ArrayList<Order>();

	/**
	 * Tab cells, their labels and their count badges, one of each per status. order_log is the
	 * list's empty view and also carries the empty-tab and error messages.
	 */
	private LinearLayout order_ll_load;
	private LinearLayout order_ll_ok;
	private LinearLayout order_ll_cancel;
	private LinearLayout order_ll_failed;
	private LinearLayout order_ll_overtime;
	private TextView order_tv_load;
	private TextView order_tv_ok;
	private TextView order_tv_cancel;
	private TextView order_tv_failed;
	private TextView order_tv_overtime;
	private TextView order_tv_load_count;
	private TextView order_tv_ok_count;
	private TextView order_tv_cancel_count;
	private TextView order_tv_failed_count;
	private TextView order_tv_overtime_count;
	private TextView order_log;
	
	/**
	 * userId is read once from the private "config" preferences in init and is sent as UserID on
	 * every request made here.
	 */
	private SharedPreferences sp;
	private String userId;

	private MiddleManager middle;
	private static final String TAG = MyOrderFragment.class.getSimpleName();

	private RefreshListView list;
	private ImageView select_type_iv;
	
	/**
	 * Code of the tab last asked to load: 3 auditing, 4 passed, 5 not passed, 6 invalid, 7 failed.
	 * It selects which loader the picker reruns and which list onLoadingMore pages, and it is sent
	 * as OrderListType when fetching business types.
	 */
	private int type = 3;
	/**
	 * Server-reported totals per tab, stored only when a reply leaves the tab with rows;
	 * onLoadingMore stops paging once a tab's list size reaches its total. They start at 0, so
	 * before any rows arrive a pull finds 0 >= 0 and only hides the footer.
	 */
	private int allCount1 = 0;
	private int allCount2 = 0;
	private int allCount3 = 0;
	private int allCount4 = 0;
	private int allCount5 = 0;
	/**
	 * The host activity is handed to BaseUI and used below as context for preferences, dialogs,
	 * adapters and intents.
	 */
	public MyOrderFragment(Activity context) {
		super(context);
	}

	@Override
	public int getID() {
		return 2;
	}

	@Override
	public void init() {
		// Preferences are read before the layout is built; the inflated myorder_fragment layout is
		// stored in the inherited showInMiddle field, and every view lookup below happens after
		// that.
		sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.myorder_fragment, null);
		order_ll_load = (LinearLayout) findViewById(R.id.order_ll_load);
		order_ll_ok = (LinearLayout) findViewById(R.id.order_ll_ok);
		order_ll_cancel = (LinearLayout) findViewById(R.id.order_ll_cancel);
		order_ll_overtime = (LinearLayout) findViewById(R.id.order_ll_overtime);
		order_ll_failed = (LinearLayout) findViewById(R.id.order_ll_failed);
		order_tv_load = (TextView) findViewById(R.id.order_tv_load);
		order_tv_ok = (TextView) findViewById(R.id.order_tv_ok);
		order_tv_cancel = (TextView) findViewById(R.id.order_tv_cancel);
		order_tv_overtime = (TextView) findViewById(R.id.order_tv_overtime);
		order_tv_failed = (TextView) findViewById(R.id.order_tv_failed);
		order_tv_load_count = (TextView) findViewById(R.id.order_tv_load_count);
		order_tv_ok_count = (TextView) findViewById(R.id.order_tv_ok_count);
		order_tv_cancel_count = (TextView) findViewById(R.id.order_tv_cancel_count);
		order_tv_overtime_count = (TextView) findViewById(R.id.order_tv_overtime_count);
		order_tv_failed_count = (TextView) findViewById(R.id.order_tv_failed_count);
		order_log = (TextView) findViewById(R.id.order_log);
		list = (RefreshListView) findViewById(R.id.list);
		select_type_iv=(ImageView) findViewById(R.id.select_type_iv);
	}

	/**
	 * Each time the screen resumes it is reset to the first tab and reloads it from page 0 with
	 * all businesses, as a tab click does.
	 */
	@Override
	public void onResume() {
		super.onResume();
		businesstype = 0;
		currentpage = 0;
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// The list and the empty text are both hidden until the reply handler decides which of the
		// two to show.
		list.setVisibility(LinearLayout.GONE);
		order_log.setVisibility(View.GONE);
		
		// Same styling as a click on the auditing tab: that tab gets the selected left drawable
		// and white text, the other four get #FF6801 text on plain borders, and the overtime tab
		// keeps the default right drawable.
		order_ll_load.setBackgroundResource(R.drawable.border_sel_left);
		order_tv_load.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_load_count.setVisibility(View.VISIBLE);
		order_tv_load_count.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_ok_count.setTextColor(Color.parseColor("#FF6801"));
		order_tv_cancel_count.setTextColor(Color.parseColor("#FF6801"));
		order_tv_failed_count.setTextColor(Color.parseColor("#FF6801"));
		order_tv_overtime_count.setTextColor(Color.parseColor("#FF6801"));
		order_ll_ok.setBackgroundResource(R.drawable.border);
		order_tv_ok.setTextColor(Color.parseColor("#FF6801"));
		order_ll_cancel.setBackgroundResource(R.drawable.border);
		order_tv_cancel.setTextColor(Color.parseColor("#FF6801"));
		order_ll_failed.setBackgroundResource(R.drawable.border);
		order_tv_failed.setTextColor(Color.parseColor("#FF6801"));
		order_ll_overtime.setBackgroundResource(R.drawable.border_def_right);
		order_tv_overtime.setTextColor(Color.parseColor("#FF6801"));

		// A fresh adapter is set over the reused orderList on each resume. The reply fills that
		// list in place and then notifies this adapter.
		assessOrderAdapter = new AssessOrderAdapter(orderList, context);
		// order_log acts as the list's empty view, so it also appears whenever the adapter reports
		// no rows.
		list.setEmptyView(order_log);
		list.setAdapter(assessOrderAdapter);
		getJsonLoadorderData(businesstype, currentpage, true);
	}
	
	/**
	 * Loads one page of the auditing tab (type 3) into orderList. isClear true replaces the rows;
	 * false appends them, as onLoadingMore does. The reply refreshes the four other badges, clears
	 * the other lists and sets this tab's badge from the server total, or shows the no-orders text
	 * when the list ends up empty.
	 */
	private void getJsonLoadorderData(int businesstype,int page,final boolean isClear) {
		// type is set before the request goes out, so a pull or picker choice made while this
		// request is pending already targets the auditing tab.
		type = 3;
		JSONObject params = new JSONObject();
		// A JSONException here is only printed; the request still goes out with whatever fields
		// were put.
		try {
			params.put("UserID", userId);
			params.put("BusinessType", businesstype);
			params.put("PageIndex", page);
			params.put("SelectItemCountPerPage", 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 显示加载进度
		PromptManager.showProgressDialog(context);
		Intask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/OrderBusiness/GetAuditingOrderList",
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						// The footer is hidden on every outcome, which ends a load-more that may
						// have asked for this page.
						list.hideFooterView();
						try {

							// If parsing fails, consume returns null, or a total below is not
							// numeric, control jumps to the catch, which shows the load-failed
							// text and a busy toast.
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils
									.consume(new AcceptOrderParser(), result);
							String PassCount = acceptOrder.getPassCount();
							String FiledCount = acceptOrder.getFiledCount();
							String InValidCount = acceptOrder
									.getInvalidTaskCount();
							String UnSuccessCount = acceptOrder
									.getNosuccessCount();
							// Missing counts for the other tabs become "0", so their badges show a
							// number instead of null text.
							if (PassCount == null) {
								PassCount = "0";
							}
							if (FiledCount == null) {
								FiledCount = "0";
							}
							if (InValidCount == null) {
								InValidCount = "0";
							}
							if (UnSuccessCount == null) {
								UnSuccessCount = "0";
							}
							order_tv_ok_count.setText(PassCount);
							order_tv_cancel_count.setText(FiledCount);
							order_tv_failed_count.setText(UnSuccessCount);
							order_tv_overtime_count.setText(InValidCount);
							order_tv_ok_count.setVisibility(View.VISIBLE);
							order_tv_cancel_count.setVisibility(View.VISIBLE);
							order_tv_failed_count.setVisibility(View.VISIBLE);
							order_tv_overtime_count.setVisibility(View.VISIBLE);
							// Rows are taken only when the list is present and the sign is "1".
							// Any other sign, or a missing list, is shown as an empty tab with a
							// zero badge.
							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {
								// Clearing the other tabs' lists keeps only this tab's rows in
								// memory. A later click on another tab builds a new adapter over
								// its list and reloads it.
								orderList2.clear();
								orderList3.clear();
								orderList4.clear();
								orderList5.clear();
								// 得到工单数据集合
								if(isClear){
									orderList.clear();
									orderList.addAll(acceptOrder.getOrderList());
									assessOrderAdapter
											.notifyDataSetChanged();
								}else{
									
									orderList.addAll(acceptOrder.getOrderList());
									assessOrderAdapter
											.notifyDataSetChanged();
								}
								// The badge and allCount1 come from the server's IngCount total
								// rather than from orderList.size(), so load-more can compare rows
								// held against the full total. IngCount is not defaulted, so a
								// null or non-numeric value throws here into the catch.
								if (orderList.size() > 0) {
									allCount1 = Integer.parseInt(acceptOrder.getIngCount());
									order_tv_load_count.setText(allCount1+"");
									order_tv_load_count
											.setVisibility(View.VISIBLE);
									assessOrderAdapter
											.notifyDataSetChanged();
									list.setVisibility(View.VISIBLE);
								} else {
									order_tv_load_count.setText("0");
									order_tv_load_count
											.setVisibility(View.VISIBLE);
									order_log.setText("您没有未审核工单");
									order_log.setVisibility(View.VISIBLE);
									list.setVisibility(LinearLayout.GONE);
								}
							} else {
								order_tv_load_count.setText("0");
								order_tv_load_count
										.setVisibility(View.VISIBLE);
								order_log.setText("您没有未审核工单");
								order_log.setVisibility(View.VISIBLE);
								list.setVisibility(LinearLayout.GONE);
							}
						} catch (Exception e) {
							order_tv_load_count.setText("0");
							order_tv_load_count.setVisibility(View.VISIBLE);
							order_log.setText("数据加载失败！");
							order_log.setVisibility(View.VISIBLE);
							list.setVisibility(LinearLayout.GONE);
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					// On a network or server error the message is shown both as a toast and in
					// order_log, and this tab's badge is zeroed. The rows in orderList are kept
					// but the list is hidden.
					@Override
					public void onErrorResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						PromptManager.showToast(context, result);
						order_tv_load_count.setText("0");
						order_tv_load_count.setVisibility(View.VISIBLE);
						list.setVisibility(LinearLayout.GONE);
						order_log.setText(result);
						order_log.setVisibility(View.VISIBLE);
					}
				});
	}
	@Override
	public void setListener() {
		order_ll_load.setOnClickListener(this);
		order_ll_ok.setOnClickListener(this);
		order_ll_cancel.setOnClickListener(this);
		order_ll_failed.setOnClickListener(this);
		order_ll_overtime.setOnClickListener(this);
		// Pulling the list to its end calls onLoadingMore on this class.
		list.setOnRefreshListener(this);
		// select_type_iv is looked up again before its click listener is attached.
		select_type_iv = (ImageView) findViewById(R.id.select_type_iv);
		select_type_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseUI's own click handling runs before the tab switch below.
		super.onClick(v);
		switch (v.getId()) {
		// Each tab branch resets the filter to all businesses and the page to 0, logs an analytics
		// event and hides order_log. It restyles all five tabs so only the chosen one is selected,
		// sets a fresh adapter over that tab's list, then loads page 0 with isClear true.
		case R.id.order_ll_load:
			businesstype=0;
			currentpage=0;
			HcMobclickAgent.onEvent(context, "tab_load");
			order_log.setText("");
			order_log.setVisibility(View.GONE);
			order_ll_load.setBackgroundResource(R.drawable.border_sel_left);
			order_tv_load.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_load_count.setVisibility(View.VISIBLE);
			order_tv_load_count.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_ok_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_cancel_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_failed_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_overtime_count.setTextColor(Color.parseColor("#FF6801"));
			order_ll_ok.setBackgroundResource(R.drawable.border);
			order_tv_ok.setTextColor(Color.parseColor("#FF6801"));
			order_ll_cancel.setBackgroundResource(R.drawable.border);
			order_tv_cancel.setTextColor(Color.parseColor("#FF6801"));
			order_ll_failed.setBackgroundResource(R.drawable.border);
			order_tv_failed.setTextColor(Color.parseColor("#FF6801"));
			order_ll_overtime.setBackgroundResource(R.drawable.border_def_right);
			order_tv_overtime.setTextColor(Color.parseColor("#FF6801"));
			if (orderList != null) {
				// The adapter is swapped before the request, so the reply's notifyDataSetChanged
				// reaches the adapter now on screen.
				assessOrderAdapter = new AssessOrderAdapter(orderList, context);
				list.setAdapter(assessOrderAdapter);
				getJsonLoadorderData(businesstype, currentpage, true);
			}

			break;
		case R.id.order_ll_ok:
			businesstype=0;
			currentpage=0;
			HcMobclickAgent.onEvent(context, "tab_ok");
			order_log.setText("");
			order_log.setVisibility(View.GONE);
			order_ll_load.setBackgroundResource(R.drawable.border_def_left);
			order_tv_load.setTextColor(Color.parseColor("#FF6801"));
			// The three middle tabs show selection with a solid #FF6801 background, while the two
			// end tabs use the left and right selected drawables.
			order_ll_ok.setBackgroundColor(Color.parseColor("#FF6801"));
			order_tv_ok.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_ok_count.setVisibility(View.VISIBLE);
			order_tv_load_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_ok_count.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_cancel_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_failed_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_overtime_count.setTextColor(Color.parseColor("#FF6801"));
			order_ll_cancel.setBackgroundResource(R.drawable.border);
			order_tv_cancel.setTextColor(Color.parseColor("#FF6801"));
			order_ll_failed.setBackgroundResource(R.drawable.border);
			order_tv_failed.setTextColor(Color.parseColor("#FF6801"));
			order_ll_overtime.setBackgroundResource(R.drawable.border_def_right);
			order_tv_overtime.setTextColor(Color.parseColor("#FF6801"));
			if (orderList2 != null) {
				assessOrderOkAdapter = new AssessOrderOkAdapter(orderList2, context);
				list.setAdapter(assessOrderOkAdapter);
				// With isClear true, getJsonLoadOkOrderData sets yet another AssessOrderOkAdapter
				// over orderList2, and the reply notifies that newer one.
				getJsonLoadOkOrderData(businesstype, currentpage, true);
			}
			break;
		case R.id.order_ll_cancel:
			businesstype=0;
			currentpage=0;
			HcMobclickAgent.onEvent(context, "tab_cancel");
			order_log.setText("");
			order_log.setVisibility(View.GONE);
			order_ll_load.setBackgroundResource(R.drawable.border_def_left);
			order_tv_load.setTextColor(Color.parseColor("#FF6801"));
			order_ll_ok.setBackgroundResource(R.drawable.border);
			order_tv_ok.setTextColor(Color.parseColor("#FF6801"));
			order_ll_cancel.setBackgroundColor(Color.parseColor("#FF6801"));
			order_tv_cancel.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_cancel_count.setVisibility(View.VISIBLE);
			order_tv_load_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_ok_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_cancel_count.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_failed_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_overtime_count.setTextColor(Color.parseColor("#FF6801"));
			order_ll_failed.setBackgroundResource(R.drawable.border);
			order_tv_failed.setTextColor(Color.parseColor("#FF6801"));
			order_ll_overtime.setBackgroundResource(R.drawable.border_def_right);
			order_tv_overtime.setTextColor(Color.parseColor("#FF6801"));
			if (orderList3 != null) {
				assessOrderNoAdapter = new AssessOrderNoAdapter(orderList3,context);
				list.setAdapter(assessOrderNoAdapter);
				// The cancel cell shows the not-passed tab (type 5) and notifies
				// assessOrderNoAdapter from its reply.
				getJsonLoadNoOrderData(businesstype, currentpage, true);
			}
			break;
		case R.id.order_ll_failed:
			businesstype=0;
			currentpage=0;
			HcMobclickAgent.onEvent(context, "tab_failed");
			order_log.setText("");
			order_log.setVisibility(View.GONE);
			order_ll_load.setBackgroundResource(R.drawable.border_def_left);
			order_tv_load.setTextColor(Color.parseColor("#FF6801"));
			order_ll_ok.setBackgroundResource(R.drawable.border);
			order_tv_ok.setTextColor(Color.parseColor("#FF6801"));
			order_ll_cancel.setBackgroundResource(R.drawable.border);
			order_tv_cancel.setTextColor(Color.parseColor("#FF6801"));
			order_tv_load_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_ok_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_cancel_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_failed_count.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_overtime_count.setTextColor(Color.parseColor("#FF6801"));
			order_ll_failed.setBackgroundColor(Color.parseColor("#FF6801"));
			order_tv_failed.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_failed_count.setVisibility(View.VISIBLE);
			order_ll_overtime.setBackgroundResource(R.drawable.border_def_right);
			order_tv_overtime.setTextColor(Color.parseColor("#FF6801"));
			// The failed tab (type 7) binds orderList5 to assessOrderInvaildAdapter1, the instance
			// getJsonFailedOrderData notifies.
			if (orderList5!= null) {
				assessOrderInvaildAdapter1= new AssessOrderInvaildAdapter(orderList5,
						context);
				list.setAdapter(assessOrderInvaildAdapter1);
				getJsonFailedOrderData(businesstype, currentpage, true);
			}
			break;
		case R.id.order_ll_overtime:
			businesstype=0;
			currentpage=0;
			HcMobclickAgent.onEvent(context, "tab_overtime");
			order_log.setText("");
			order_log.setVisibility(View.GONE);
			order_ll_load.setBackgroundResource(R.drawable.border_def_left);
			order_tv_load.setTextColor(Color.parseColor("#FF6801"));
			order_ll_ok.setBackgroundResource(R.drawable.border);
			order_tv_ok.setTextColor(Color.parseColor("#FF6801"));
			order_ll_cancel.setBackgroundResource(R.drawable.border);
			order_tv_cancel.setTextColor(Color.parseColor("#FF6801"));
			order_ll_failed.setBackgroundResource(R.drawable.border);
			order_tv_failed.setTextColor(Color.parseColor("#FF6801"));
			order_ll_overtime.setBackgroundResource(R.drawable.border_sel_right);
			order_tv_overtime.setTextColor(Color.parseColor("#FFFFFF"));
			order_tv_overtime_count.setVisibility(View.VISIBLE);
			order_tv_load_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_ok_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_cancel_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_failed_count.setTextColor(Color.parseColor("#FF6801"));
			order_tv_overtime_count.setTextColor(Color.parseColor("#FFFFFF"));
			// The overtime cell shows the invalid tab (type 6); its loader notifies
			// assessOrderInvaildAdapter over orderList4.
			if (orderList4!= null) {
				assessOrderInvaildAdapter = new AssessOrderInvaildAdapter(orderList4,
						context);
				list.setAdapter(assessOrderInvaildAdapter);
				getJsonInValidOrderData(businesstype, currentpage, true);
			}
			break;
		case R.id.select_type_iv:
			// Opens the business picker for the tab named by type.
			getOrderTypeList();
			break;
		default:
			break;
		}

	}
	/**
	 * Fetches the business types available for the current tab and lists them in an action sheet
	 * headed by an all entry. A choice sets businesstype (0 for all), resets to page 0 and reloads
	 * the tab named by type with isClear true, replacing its rows. No progress dialog is shown.
	 * Apart from a toast on network errors, a failed, unsigned or empty reply shows nothing.
	 */
	private void getOrderTypeList() {
		JSONObject params = new JSONObject();
		try {
			params.put("UserID", userId);
			// OrderListType carries the tab code 3 to 7 held in type.
			params.put("OrderListType", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getOrderListTask = HttpRequest.getInstance().executePost(
				"http://api.goodjob.example:8002/api/OrderBusiness/GetBusinessTypeOfOrderList", params,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String result) {
						try {
							Result res = (Result) JSONUtils.consume(new ResultParser(), result);
							// The sheet is built only for sign "1" with at least one business, so
							// any other reply leaves the tap without a visible result.
							if(res!=null){
								if("1".equals(res.getSign())){
									if(res.getBusinessList()!=null&&	res.getBusinessList().size()>0){
										final ActionSheetDialog dialog =new ActionSheetDialog(context).builder();
										dialog.setTitle("请选择业务");
										dialog.setCancelable(true);
										dialog.setCanceledOnTouchOutside(true);
										// The first entry, "全部" ("all"), resets the filter to
										// BusinessType 0.
										dialog.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Gray,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(int which) { // 默认全部
														businesstype =0;
														currentpage=0;
														// type is read when the entry is tapped, not when
														// the sheet was built, so it names whichever tab
														// loaded last. Any value outside 3 to 7 only
														// dismisses the sheet.
														switch (type){
														case 3:
															getJsonLoadorderData(businesstype, currentpage,true);
															break;
														case 4:
															getJsonLoadOkOrderData(businesstype, currentpage,true);
															break;
														case 5:
															getJsonLoadNoOrderData(businesstype, currentpage,true);
															break;
														case 6:
															getJsonInValidOrderData(businesstype, currentpage,true);
															break;
														case 7:
															getJsonFailedOrderData(businesstype, currentpage,true);
															break;
														default:
															break;
														}
														
														dialog.dismiss();
													}
												});
										
										// Each business gets its own listener capturing its
										// BusinessDescrip, so a tap sends that entry's business
										// type.
										for (int i = 0; i < res.getBusinessList().size(); i++) {
											final BusinessDescrip item  = res.getBusinessList().get(i);
											dialog.addSheetItem(
												item.getBusinessName(), ActionSheetDialog.SheetItemColor.Gray,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(int which) {
														businesstype=item.getBusinessType();
														currentpage=0;
														switch (type){
														case 3:
															getJsonLoadorderData(businesstype, currentpage,true);
															break;
														case 4:
															
															getJsonLoadOkOrderData(businesstype, currentpage,true);
															break;
														case 5:
															
															getJsonLoadNoOrderData(businesstype, currentpage,true);
															break;
														case 6:
															getJsonInValidOrderData(businesstype, currentpage,true);
															break;
														case 7:
															
															getJsonFailedOrderData(businesstype, currentpage,true);
															break;
														default:
															break;
														}
														
														dialog.dismiss();
													}
										  });
										}
									dialog.show();
									}
								
								}
						}
						} catch (Exception e) {
							// A malformed reply is only printed, and no sheet appears.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onErrorResult(String result) {
						PromptManager.showToast(context,result);
					}
				});
	}
	/**
	 * Loads the not-passed tab (type 5) into orderList3, with the same paging and list merging as
	 * the auditing loader. Its own total is FiledCount, which drives the cancel badge and
	 * allCount3.
	 */
	private void getJsonLoadNoOrderData(int businesstype,int page,final boolean isClear) {
		type=5;
		JSONObject params = new JSONObject();
		try {
			params.put("UserID", userId);
			params.put("BusinessType", businesstype);
			params.put("PageIndex", page);
			params.put("SelectItemCountPerPage", 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 显示加载进度
		PromptManager.showProgressDialog(context);
		UnPassTask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/OrderBusiness/GetNotPassedOrderList",
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils
									.consume(new AcceptOrderParser(), result);
							String PassCount = acceptOrder.getPassCount();
							String IngCount = acceptOrder.getIngCount();
							String InValidCount = acceptOrder
									.getInvalidTaskCount();
							String UnSuccessCount = acceptOrder
									.getNosuccessCount();
							if (PassCount == null) {
								PassCount = "0";
							}
							if (IngCount == null) {
								IngCount = "0";
							}
							if (InValidCount == null) {
								InValidCount = "0";
							}
							if (UnSuccessCount == null) {
								UnSuccessCount = "0";
							}
							// IngCount is defaulted here because it only fills another tab's
							// badge. FiledCount, this tab's own total, is parsed below without a
							// default.
							order_tv_load_count.setText(IngCount);
							order_tv_ok_count.setText(PassCount);
							order_tv_overtime_count.setText(InValidCount);
							order_tv_failed_count.setText(UnSuccessCount);
							order_tv_ok_count.setVisibility(View.VISIBLE);
							order_tv_load_count.setVisibility(View.VISIBLE);
							order_tv_overtime_count.setVisibility(View.VISIBLE);
							order_tv_failed_count.setVisibility(View.VISIBLE);
							if ("1".equals(acceptOrder.getSign())
									&& acceptOrder.getOrderList() != null) {
								orderList.clear();
								orderList2.clear();
								orderList4.clear();
								orderList5.clear();
								// 得到工单数据集合
								if(isClear){
									orderList3.clear();
									orderList3.addAll(acceptOrder.getOrderList());
								}else{
									
									orderList3.addAll(acceptOrder.getOrderList());
								}
								
								// A null or non-numeric FiledCount throws here and is handled by
								// the catch, which zeroes the cancel badge.
								if (orderList3.size() > 0) {
									allCount3 = Integer.parseInt(acceptOrder.getFiledCount());
									order_tv_cancel_count.setText(allCount3+"");
									order_tv_cancel_count.setVisibility(View.VISIBLE);
									assessOrderNoAdapter.notifyDataSetChanged();
									list.setVisibility(LinearLayout.VISIBLE);
								} else {
									order_tv_cancel_count.setText("0");
									order_tv_cancel_count
											.setVisibility(View.VISIBLE);
									order_log.setText("您没有审核未通过工单");
									list.setVisibility(LinearLayout.GONE);
									order_log.setVisibility(View.VISIBLE);
								}

							} else {
								order_tv_cancel_count.setText("0");
								order_tv_cancel_count
										.setVisibility(View.VISIBLE);
								order_log.setText("您没有审核未通过工单");
								list.setVisibility(LinearLayout.GONE);
								order_log.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							order_tv_cancel_count.setText("0");
							order_tv_cancel_count.setVisibility(View.VISIBLE);
							order_log.setText("数据加载失败！");
							order_log.setVisibility(View.VISIBLE);
							list.setVisibility(LinearLayout.GONE);
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					// On a network error this tab's badge keeps its previous value; the list is
					// hidden and the message is shown as a toast and in order_log.
					@Override
					public void onErrorResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						PromptManager.showToast(context, result);
						list.setVisibility(LinearLayout.GONE);
						order_log.setText(result);
						order_log.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Loads the passed tab (type 4) into orderList2. Unlike the other loaders, this one builds and
	 * installs its own adapter on a fresh load, so picker reloads also reset the list's adapter;
	 * load-more keeps it.
	 */
	private void getJsonLoadOkOrderData(int businesstype,int page,final boolean isClear) {
		type=4;
		// Setting the adapter here makes the adapter the reply notifies the one just placed on the
		// list. During load-more the existing adapter stays, so appended rows add to what is on
		// screen.
		if (isClear) {
			assessOrderOkAdapter = new AssessOrderOkAdapter(orderList2,
					context);
			list.setAdapter(assessOrderOkAdapter);
		}
		JSONObject params = new JSONObject();
		// A JSONException while building the params is dropped without logging, and the request
		// still goes out.
		try {
			params.put("UserID", userId);
			params.put("BusinessType", businesstype);
			params.put("PageIndex", page);
			params.put("SelectItemCountPerPage", 15);
		} catch (Exception e) {
		}
		// 显示加载进度
		PromptManager.showProgressDialog(context);
		PassTask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/OrderBusiness/GetPassedOrderList",
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils
									.consume(new AcceptOrderParser(), result);
							// These four fill the other tabs' badges. PassCount, this tab's total,
							// is parsed below and is not defaulted.
							String FiledCount = acceptOrder.getFiledCount();
							String IngCount = acceptOrder.getIngCount();
							String InValidCount = acceptOrder
									.getInvalidTaskCount();
							String UnSuccessCount = acceptOrder
									.getNosuccessCount();
							if (FiledCount == null) {
								FiledCount = "0";
							}
							if (IngCount == null) {
								IngCount = "0";
							}
							if (InValidCount == null) {
								InValidCount = "0";
							}
							if (UnSuccessCount == null) {
								UnSuccessCount = "0";
							}
							order_tv_cancel_count.setText(FiledCount);
							order_tv_load_count.setText(IngCount);
							order_tv_overtime_count.setText(InValidCount);
							order_tv_failed_count.setText(UnSuccessCount);
							order_tv_cancel_count.setVisibility(View.VISIBLE);
							order_tv_load_count.setVisibility(View.VISIBLE);
							order_tv_overtime_count.setVisibility(View.VISIBLE);
							order_tv_failed_count.setVisibility(View.VISIBLE);
							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {
								orderList.clear();
								orderList3.clear();
								orderList4.clear();
								orderList5.clear();
								if(isClear){
									orderList2.clear();
									orderList2.addAll(acceptOrder.getOrderList());
									assessOrderOkAdapter.notifyDataSetChanged();
								}else{
									orderList2.addAll(acceptOrder.getOrderList());
									assessOrderOkAdapter.notifyDataSetChanged();
								}
								if (orderList2.size() > 0) {
									// For example, PassCount "32" with 15-row pages: page 0 sets
									// allCount2 = 32, pulls fetch pages 1 and 2 for 15 and 2 more
									// rows, and the next pull finds 32 >= 32 and only hides the
									// footer.
									allCount2 = Integer.parseInt(acceptOrder.getPassCount());
									order_tv_ok_count.setText(allCount2+"");
									order_tv_ok_count.setVisibility(View.VISIBLE);
									assessOrderOkAdapter.notifyDataSetChanged();
									list.setVisibility(LinearLayout.VISIBLE);
								} else {
									order_tv_ok_count.setText("0");
									order_tv_ok_count.setVisibility(View.VISIBLE);
									order_log.setText("您没有审核通过工单");
									list.setVisibility(LinearLayout.GONE);
									order_log.setVisibility(View.VISIBLE);
								}

							} else {
								order_tv_ok_count.setText("0");
								order_tv_ok_count.setVisibility(View.VISIBLE);
								order_log.setText("您没有审核通过工单");
								list.setVisibility(LinearLayout.GONE);
								order_log.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							order_tv_ok_count.setText("0");
							order_tv_ok_count.setVisibility(View.VISIBLE);
							order_log.setText("数据加载失败！");
							list.setVisibility(LinearLayout.GONE);
							order_log.setVisibility(View.VISIBLE);
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					// This tab's badge is zeroed on a network error, and the rows already in
					// orderList2 stay while the list is hidden.
					@Override
					public void onErrorResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						PromptManager.showToast(context, result);
						order_tv_ok_count.setText("0");
						order_tv_ok_count.setVisibility(View.VISIBLE);
						list.setVisibility(LinearLayout.GONE);
						order_log.setText(result);
						order_log.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Loads the invalid tab (type 6) into orderList4. Its total, InvalidTaskCount, sets allCount4
	 * and the overtime badge, and its reply notifies assessOrderInvaildAdapter.
	 */
	private void getJsonInValidOrderData(int businesstype,int page,final boolean isClear) {
		type=6;
		JSONObject params = new JSONObject();
		try {
			params.put("UserID", userId);
			params.put("BusinessType", businesstype);
			params.put("PageIndex", page);
			params.put("SelectItemCountPerPage", 15);
		} catch (Exception e) {
		}
		// 显示加载进度
		PromptManager.showProgressDialog(context);
		InvalidTask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/OrderBusiness/GetInvalidOrderList",
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils
									.consume(new AcceptOrderParser(), result);
							String PassCount = acceptOrder.getPassCount();
							String IngCount = acceptOrder.getIngCount();
							// The local named FailedCount holds FiledCount and feeds the cancel
							// badge, not the failed tab's badge.
							String FailedCount = acceptOrder.getFiledCount();
							String UnSuccessCount = acceptOrder
									.getNosuccessCount();
							if (PassCount == null) {
								PassCount = "0";
							}
							if (IngCount == null) {
								IngCount = "0";
							}
							if (FailedCount == null) {
								FailedCount = "0";
							}
							if (UnSuccessCount == null) {
								UnSuccessCount = "0";
							}
							order_tv_cancel_count.setText(FailedCount);
							order_tv_load_count.setText(IngCount);
							order_tv_ok_count.setText(PassCount);
							order_tv_failed_count.setText(UnSuccessCount);
							order_tv_cancel_count.setVisibility(View.VISIBLE);
							order_tv_ok_count.setVisibility(View.VISIBLE);
							order_tv_load_count.setVisibility(View.VISIBLE);
							order_tv_failed_count.setVisibility(View.VISIBLE);
							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {
								orderList.clear();
								orderList2.clear();
								orderList3.clear();
								orderList5.clear();
								if(isClear){
									orderList4.clear();
									orderList4.addAll(acceptOrder.getOrderList());
									assessOrderInvaildAdapter.notifyDataSetChanged();
								}else{
									orderList4.addAll(acceptOrder.getOrderList());
									assessOrderInvaildAdapter.notifyDataSetChanged();
								}
								if (orderList4.size() > 0) {
									// A null or non-numeric InvalidTaskCount throws here into the
									// catch, which zeroes the overtime badge.
									allCount4 = Integer.parseInt(acceptOrder.getInvalidTaskCount()); 
									order_tv_overtime_count.setText(allCount4+"");
									order_tv_overtime_count.setVisibility(View.VISIBLE);
									assessOrderInvaildAdapter.notifyDataSetChanged();
									list.setVisibility(LinearLayout.VISIBLE);
								} else {
									order_tv_overtime_count.setText("0");
									order_tv_overtime_count.setVisibility(View.VISIBLE);
									order_log.setText("您没有失效的工单");
									list.setVisibility(LinearLayout.GONE);
									order_log.setVisibility(View.VISIBLE);
								}
							} else {
								order_tv_overtime_count.setText("0");
								order_tv_overtime_count.setVisibility(View.VISIBLE);
								order_log.setText("您没有失效的工单");
								list.setVisibility(LinearLayout.GONE);
								order_log.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							order_tv_overtime_count.setText("0");
							order_tv_overtime_count.setVisibility(View.VISIBLE);
							order_log.setText("数据加载失败！");
							order_log.setVisibility(View.VISIBLE);
							list.setVisibility(LinearLayout.GONE);
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					@Override
					public void onErrorResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						// Errors on this tab are shown with showToastTest, while the other loaders
						// call showToast; the badge keeps its previous value.
						PromptManager.showToastTest(context, result);
						list.setVisibility(LinearLayout.GONE);
						order_log.setText(result);
						order_log.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Loads the failed tab (type 7) into orderList5. NosuccessCount is its total and fills
	 * order_tv_failed_count, and its reply notifies assessOrderInvaildAdapter1, the instance
	 * created by the failed tab click.
	 */
	private void getJsonFailedOrderData(int businesstype,int page,final boolean isClear) {
		type=7;
		JSONObject params = new JSONObject();
		try {
			params.put("UserID", userId);
			params.put("BusinessType", businesstype);
			params.put("PageIndex", page);
			params.put("SelectItemCountPerPage", 15);
		} catch (Exception e) {
		}
		// 显示加载进度
		PromptManager.showProgressDialog(context);
		FailTask = HttpRequest.getInstance().executePost("http://api.goodjob.example:8002/api/OrderBusiness/GetFailedOrderList",
				params, new HttpRequest.ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils
									.consume(new AcceptOrderParser(), result);
							String PassCount = acceptOrder.getPassCount();
							String IngCount = acceptOrder.getIngCount();
							// As in the invalid loader, FailedCount here is the FiledCount value
							// for the cancel badge.
							String FailedCount = acceptOrder.getFiledCount();
							String InValidCount = acceptOrder
									.getInvalidTaskCount();
							if (PassCount == null) {
								PassCount = "0";
							}
							if (IngCount == null) {
								IngCount = "0";
							}
							if (FailedCount == null) {
								FailedCount = "0";
							}
							if (InValidCount == null) {
								InValidCount = "0";
							}
							order_tv_cancel_count.setText(FailedCount);
							order_tv_load_count.setText(IngCount);
							order_tv_ok_count.setText(PassCount);
							order_tv_overtime_count.setText(InValidCount);
							order_tv_cancel_count.setVisibility(View.VISIBLE);
							order_tv_ok_count.setVisibility(View.VISIBLE);
							order_tv_load_count.setVisibility(View.VISIBLE);
							order_tv_overtime_count.setVisibility(View.VISIBLE);
							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {
								orderList.clear();
								orderList2.clear();
								orderList3.clear();
								orderList4.clear();
								if(isClear){
									orderList5.clear();
									orderList5.addAll(acceptOrder.getOrderList());
									assessOrderInvaildAdapter1.notifyDataSetChanged();
								}else{
									orderList5.addAll(acceptOrder.getOrderList());
									assessOrderInvaildAdapter1.notifyDataSetChanged();
								}
								if (orderList5.size() > 0) {
									// For example, NosuccessCount "20" with 15-row pages: the
									// first page sets allCount5 = 20, a pull fetches page 1 for
									// the last 5 rows, and a further pull finds 20 >= 20 and only
									// hides the footer.
									allCount5 = Integer.parseInt(acceptOrder.getNosuccessCount()); 
									order_tv_failed_count.setText(allCount5+"");
									order_tv_failed_count.setVisibility(View.VISIBLE);
									assessOrderInvaildAdapter1.notifyDataSetChanged();
									list.setVisibility(LinearLayout.VISIBLE);
								} else {
									order_tv_failed_count.setText("0");
									order_tv_failed_count.setVisibility(View.VISIBLE);
									order_log.setText("您没有失败的工单");
									list.setVisibility(LinearLayout.GONE);
									order_log.setVisibility(View.VISIBLE);
								}
							} else {
								order_tv_failed_count.setText("0");
								order_tv_failed_count.setVisibility(View.VISIBLE);
								order_log.setText("您没有失败的工单");
								list.setVisibility(LinearLayout.GONE);
								order_log.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							order_tv_failed_count.setText("0");
							order_tv_failed_count.setVisibility(View.VISIBLE);
							order_log.setText("数据加载失败！");
							order_log.setVisibility(View.VISIBLE);
							list.setVisibility(LinearLayout.GONE);
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					@Override
					public void onErrorResult(String result) {
						// 取消加载进度
						PromptManager.closeProgressDialog();
						list.hideFooterView();
						PromptManager.showToast(context, result);
						list.setVisibility(LinearLayout.GONE);
						order_log.setText(result);
						order_log.setVisibility(View.VISIBLE);
					}
				});

	}

	@Override
	public void onPause() {
		// Ends the analytics page started in onResume under the same TAG, so each start has a
		// matching end.
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1101 triggers a UI refresh through MiddleManager; other results are
		// ignored.
		if (requestCode == 1101) {
			MiddleManager.getInstance().refreshUI();
		}
	}

	@Override
	public void clickWatchMessage() {
		super.clickWatchMessage();
		// Switches the middle area to the message center and logs an analytics event.
		MiddleManager.getInstance().changeUI(MessageCenterFragment.class);
		MobclickAgent.onEvent(context, "otherMsg");
	}

	@Override
	public void selectCity() {
		super.selectCity();
		// Opens city selection as a plain activity start, with no result expected back.
		Intent intent = new Intent(context, CitySelectActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onLoadingMore() {
		// Pages the tab named by type. If the rows already held reach that tab's server total, it
		// only hides the footer; otherwise it advances currentpage and appends the next page with
		// isClear false. currentpage is shared by all tabs and reset to 0 by every fresh load, so
		// it counts pages of the tab last loaded from the start.
		switch (type) {
		case 3:
			if(orderList.size()>=allCount1){
				list.hideFooterView();
			}else{
				// The page index is advanced before the request and is not moved back if the
				// request fails, so the next pull asks for the page after it.
				currentpage+=1;
				getJsonLoadorderData(businesstype, currentpage, false);
			}
			break;
		case 4:
			if(orderList2.size()>=allCount2){
				list.hideFooterView();
				
			}else{
				
				currentpage+=1;
				getJsonLoadOkOrderData(businesstype, currentpage, false);
			}
			break;
		case 5:
			if(orderList3.size()>=allCount3){
				list.hideFooterView();
				
			}else{
				
				currentpage+=1;
				getJsonLoadNoOrderData(businesstype, currentpage, false);
			}
			break;
		case 6:
			if(orderList4.size()>=allCount4){
				list.hideFooterView();
			}else{
				currentpage+=1;
				getJsonInValidOrderData(businesstype, currentpage, false);
			}
			break;
		case 7:
			if(orderList5.size()>=allCount5){
				list.hideFooterView();
			}else{
				currentpage+=1;
				getJsonFailedOrderData(businesstype, currentpage, false);
			}
			break;
		default:
			// With no known tab code, the pull just hides the footer.
			list.hideFooterView();
			break;
		}
		
	}
}
