/*
 * Shows two tabs of work orders in one ListView: orders the user has accepted and orders still
 * open to grab. A tab switch binds a new adapter around that tab's own list (orderList for
 * accepted, orderList2 for grab), resets currentpage to 0 and posts a request for 15 items. The
 * response callbacks fill the list, update both copies of the tab counters and add or remove a
 * no-data header. Scrolling to the bottom lets onLoadingMore request the next page of the tab that
 * `type` names, until the list holds the server's total. At init a banner request fills the
 * slideshow, and a business picker reruns the grab query filtered by type.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.library.view.ActionSheetDialog;
import com.android.library.view.ActionSheetDialog.OnSheetItemClickListener;
import com.android.library.view.ActionSheetDialog.SheetItemColor;
import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.AcceptOrderAdapter;
import com.telrania.goodjob.adapter.SeekOrderAdapter;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.BusinessDescrip;
import com.telrania.goodjob.bean.ImageData;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.manage.TitleManager;
import com.telrania.goodjob.myview.SlideShowView;
import com.telrania.goodjob.parser.AcceptOrderParser;
import com.telrania.goodjob.parser.ImageDataParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.utils.AsyncImageLoader;
import com.telrania.goodjob.utils.DisplayUtil;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpRequest.ResultListener;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.CitySelectActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Registered as the list's scroll listener in init, so onScroll drives both the fixed tab bar's
 * visibility and the bottom detection that paging relies on.
 */
public class OrderFragment extends BaseUI implements OnScrollListener {

	protected static final String TAG = OrderFragment.class.getSimpleName();
	private LinearLayout order_ll_yijie; // 已接按钮
	private LinearLayout order_ll_qianghuo; // 抢货按钮
	private ListView yijieListView;
	private TextView order_tv_yijie;
	private TextView order_tv_qianghuo;
	private TextView order_tv_yijie_count; // 已接数量
	private TextView order_tv_qianghuo_count; // 抢货数量
	/**
	 * These views belong to the second list header (view2). Every style, count and visibility
	 * change is applied to both this copy and the fixed bar so the two always match.
	 */
	private LinearLayout order_ll_yijie2; // 已接按钮
	private LinearLayout order_ll_qianghuo2; // 抢货按钮
	private LinearLayout ll_tt; // LisView第2个类别View
	private TextView order_tv_yijie2;
	private TextView order_tv_qianghuo2;
	private TextView order_tv_yijie_count2; // 已接数量
	private TextView order_tv_qianghuo_count2; // 抢货数量
	/**
	 * Fixed tab bar outside the list. onScroll hides it while the header copy is on screen and
	 * shows it once the header scrolls away.
	 */
	private LinearLayout ll_top; // 头类别View

	private HttpSubtask imgTask; // 获取平台轮播图片
	private HttpSubtask orderListTask; // 获取已接单子
	private HttpSubtask seekorderListTask; // 获取可抢货物单子

	private ImageView select_type_iv; // 选择工单类型

	private AsyncImageLoader imageLoad; // 下载图片
	private SlideShowView slideshowView;
	private MiddleManager middle;
	private View nodataView;
	private SharedPreferences sp; // 配置SharedPreferences
	private SharedPreferences spLocation; // 配置LocationSharedPreferences
	private String userId;
	/**
	 * Zero-based page index shared by both tabs. Tab switches, filter changes and resume reset it
	 * to 0, and only onLoadingMore increments it.
	 */
	private int currentpage = 0; // 当前页面
	/**
	 * 0 is set by the "全部" sheet item; any other value comes from a picked BusinessDescrip. Both
	 * tab requests send it as BusinessType.
	 */
	private int businesstype = 0; // 业务类型
	/**
	 * Sent as OrderListType by getOrderTypeList; every assignment in this class sets it to 2.
	 */
	private int selecttype = 2; // 选择工单类型（已接工单：1、抢货工单：2）

	private ArrayList<BusinessDescrip> desList = new ArrayList<BusinessDescrip>();
	/**
	 * The adapters are built around these same list objects, so callbacks change the lists in
	 * place and then call notifyDataSetChanged instead of creating new adapters.
	 */
	private ArrayList<Order> orderList = new ArrayList<Order>(); // 工单集合
	private ArrayList<Order> orderList2 = new ArrayList<Order>(); // 工单集合
	private ArrayList<ImageData> imgList = new ArrayList<ImageData>(); // 轮播图片集合
	/**
	 * Both maps are keyed by the response's ImageIndex string and are never cleared here, so
	 * entries from earlier responses stay until the same key is overwritten.
	 */
	private Map<String, String> imageUrllist = new HashMap<String, String>(); // 轮播图片点击链接集合
	private Map<String, String> imageUrllist2 = new HashMap<String, String>(); // 轮播图片地址集合
	private AcceptOrderAdapter accetpOrderAdapter;
	private SeekOrderAdapter seekOrderAdapter;
	/**
	 * Screen width and height in pixels from DisplayUtil, passed to AsyncImageLoader for banner
	 * images.
	 */
	private int w;
	private int h;
	// 加载footerView布局
	private View footerView;
	// footreView布局文件的高度
	private int footerViewHeight;
	// 是否滚动到底部
	private boolean isScrollToBottom;
	// 是否正在加载更多数据
	private boolean isLoadingMore = false;

	private HttpSubtask getOrderListTask; // 获取查看单子条件
	/**
	 * Set by each request method before it posts, and read by onLoadingMore to decide which tab's
	 * next page to fetch.
	 */
	private String type = "1"; // 1已接的 2可抢的
	/**
	 * Server totals for each tab. onLoadingMore compares them with the list sizes to stop paging,
	 * and setCount adjusts them locally.
	 */
	private int yijieCount = 0; // 已接单子数量
	private int qianghuoCount = 0; // 抢货单子数量

	public OrderFragment(Activity context) {
		super(context);
	}

	@Override
	public int getID() {
		return 1;
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void init() {

		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.order_fragment, null);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		spLocation = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		// Falls back to an empty string when nothing is stored under userId. jsonGetBannerImage
		// parses this value as an int.
		userId = sp.getString("userId", "");
		order_ll_yijie = (LinearLayout) findViewById(R.id.order_ll_yijie);
		order_ll_qianghuo = (LinearLayout) findViewById(R.id.order_ll_qianghuo);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		order_tv_yijie = (TextView) findViewById(R.id.order_tv_yijie);
		order_tv_qianghuo = (TextView) findViewById(R.id.order_tv_qianghuo);
		yijieListView = (ListView) findViewById(R.id.lv_test);
		order_tv_yijie_count = (TextView) findViewById(R.id.order_tv_yijie_count);
		order_tv_qianghuo_count = (TextView) findViewById(R.id.order_tv_qianghuo_count);
		// x is the screen width and y the height.
		Point p = DisplayUtil.getScreenMetrics(context);
		w = p.x;
		h = p.y;
		imageLoad = new AsyncImageLoader(context, w, h, R.drawable.banner_defaule);

		// 第一个类别的View
		View view = LayoutInflater.from(context).inflate(R.layout.lv_test, null);
		// 第二个类别的布局
		View view2 = LayoutInflater.from(context).inflate(R.layout.item_table, null);
		// 没有网络、没有工单的View
		nodataView = LayoutInflater.from(context).inflate(R.layout.text_load, null);

		order_ll_yijie2 = (LinearLayout) view2.findViewById(R.id.order_ll_yijie2);
		order_ll_qianghuo2 = (LinearLayout) view2.findViewById(R.id.order_ll_qianghuo2);
		order_tv_yijie2 = (TextView) view2.findViewById(R.id.order_tv_yijie2);
		order_tv_qianghuo2 = (TextView) view2.findViewById(R.id.order_tv_qianghuo2);
		order_tv_yijie_count2 = (TextView) view2.findViewById(R.id.order_tv_yijie_count2);
		order_tv_qianghuo_count2 = (TextView) view2.findViewById(R.id.order_tv_qianghuo_count2);
		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView); // 广告
		select_type_iv = (ImageView) findViewById(R.id.select_type_iv);
		ll_tt = (LinearLayout) view2.findViewById(R.id.ll_tt);
		// Header order matters: the banner view is position 0 and the tab copy view2 is position
		// 1. onScroll relies on this when it tests firstVisibleItem against 1.
		yijieListView.addHeaderView(view);
		yijieListView.addHeaderView(view2);
		yijieListView.setOnScrollListener(this);
		// Runs after the headers are added and the list is found, because it attaches the footer
		// to yijieListView.
		initFooterView();

		// The banner is fetched once here in init, not on every resume.
		jsonGetBannerImage(); // 获取平台轮播图片

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns to the grab tab: selecttype goes back to 2, the tab styles are
		// reset, a new adapter is bound to orderList2, and page 0 is requested again as a fresh
		// load.
		selecttype = 2;
		currentpage = 0;
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// Shows the stored city name after two spaces, or just the spaces when no Cityname is
		// saved.
		TitleManager.getInstance().setAddress("  " + spLocation.getString("Cityname", ""));
		order_ll_yijie.setBackgroundResource(R.drawable.border_def_right);
		order_ll_qianghuo.setBackgroundResource(R.drawable.border_sel_left);
		order_tv_yijie.setTextColor(Color.parseColor("#FF6801"));
		order_tv_qianghuo.setTextColor(Color.WHITE);
		order_ll_yijie2.setBackgroundResource(R.drawable.border_def_right);
		order_ll_qianghuo2.setBackgroundResource(R.drawable.border_sel_left);
		order_tv_yijie2.setTextColor(Color.parseColor("#FF6801"));
		order_tv_qianghuo2.setTextColor(Color.WHITE);
		select_type_iv.setVisibility(View.VISIBLE);
		// The new adapter wraps the existing orderList2, so rows from before the pause stay
		// visible until the page-0 response clears and refills the list.
		seekOrderAdapter = new SeekOrderAdapter(orderList2, context, OrderFragment.this);
		yijieListView.setAdapter(seekOrderAdapter);
		getJsonSeekOrderData(businesstype, currentpage, true);

	}

	/**
	 * 获取平台轮播图片信息
	 */
	private void jsonGetBannerImage() {

		// UserID goes out as an int here, while the order requests send the string.
		JSONObject jsonObj = new JSONObject();
		try {
			// If userId is empty or not numeric, parseInt throws before either key is put. The
			// catch prints the trace and the post goes ahead with an empty JSON object.
			jsonObj.put("UserID", Integer.parseInt(userId));
			jsonObj.put("ImageRequestType", 2); // 请求图片类型
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Both outcomes go to onResponseResult; an error passes null, so one method handles all
		// slideshow setup.
		imgTask = HttpRequest.getInstance().executePost(
				"http://api.orderhub.example:8002/api/OrderBusiness/GetPushImage", jsonObj,
				new ResultListener() {

					@Override
					public void onRightResult(String result) {

						OrderFragment.this.onResponseResult(result);
					}

					@Override
					public void onErrorResult(String msg) {

						OrderFragment.this.onResponseResult(null);
					}

				});
	}

	/**
	 * Builds four banner URLs from the image response and hands them to the slideshow.
	 */
	private void onResponseResult(String result) {
		ImageData imageData = null;

		// All four slots start as the bare scheme prefix, so any slot the response does not fill
		// still holds a non-null string.
		String imageUrls[] = new String[4];

		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = "http://";
		}

		try {
			// If consume throws, the slideshow is set up with the four default slots right away.
			// imageData then stays null, so the block below is skipped.
			imageData = (ImageData) JSONUtils.consume(new ImageDataParser(), result);
		} catch (Exception e) {

			slideshowView.initData(imageUrls, imageLoad);
		}

		if (imageData != null) {
			// Counts as a success only when the sign is "1" and the list is non-null.
			if ("1".equals(imageData.getResponse().getSign()) && imageData.getDataList() != null) {
				imgList = imageData.getDataList();
				// Fills both maps for every returned image: the click link as-is, and the display
				// URL built from a fixed upload prefix plus ImageUri.
				for (int j = 0; j < imgList.size(); j++) {
					imageUrllist.put(imgList.get(j).getImageIndex(), imgList.get(j).getHttpUri());
					imageUrllist2.put(imgList.get(j).getImageIndex(), "http://www.orderhub.example/upload/"
							+ imgList.get(j).getImageUri());
				}

				// At most the first four images fill slots. With six images, slots 0 to 3 come
				// from images 0 to 3; with two images, slots 2 and 3 keep their defaults.
				for (int i = 0; i < imgList.size() && i < imageUrls.length; i++) {
					if (!StringUtils.isBlank(imageUrllist2.get(imgList.get(i).getImageIndex()))) {
						imageUrls[i] = imageUrllist2.get(imgList.get(i).getImageIndex());
					} else {
						imageUrls[i] = "http://"
								+ imageUrllist2.get(i + "");
					}
				}
			} else {
				// On a non-success sign, each slot is the prefix joined to whatever imageUrllist2
				// holds under "0" to "3" from an earlier response. A missing key joins as the text
				// null.
				for (int i = 0; i < imageUrls.length; i++) {
					imageUrls[i] = "http://"
							+ imageUrllist2.get(i + "");
				}
			}
			// Reached only when parsing produced an object, so the exception path above and this
			// call never both run.
			slideshowView.initData(imageUrls, imageLoad);
		}
	}

	@Override
	public void setListener() {

		// On a banner click, the current slide index is turned into a string and looked up in the
		// link map. A missing or blank link means the click only records the analytics event.
		slideshowView.setonNumberKeyboard(new SlideShowView.OnNumberKeyboard() {
			@Override
			public void OnSetNumber(View v) {
				int i = slideshowView.getCurrentItem();
				MobclickAgent.onEvent(context, "click_banner1");
				String url = imageUrllist.get(String.valueOf(i));
				if (!StringUtils.isBlank(url)) {
					Intent intent = new Intent();
					// The target is named by package and class, and it is started from the
					// MiddleManager activity rather than from this view's context.
					intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
					intent.putExtra("url", url);
					intent.putExtra("title", "好活");
					MiddleManager.getInstance().activity.startActivity(intent);
				}
			}
		});

		// All four tab views and the picker icon go to this class's onClick.
		order_ll_yijie.setOnClickListener(this);
		order_ll_qianghuo.setOnClickListener(this);
		order_ll_yijie2.setOnClickListener(this);
		order_ll_qianghuo2.setOnClickListener(this);
		select_type_iv.setOnClickListener(this);

	}

	/**
	 * 获取已接单子数据
	 */
	private void getJsonOrderData(int businessType, int currentPage, boolean clear) {
		// Styles both tab copies as "accepted selected" before the request, so the switch shows
		// immediately whatever the response is.
		order_ll_yijie.setBackgroundResource(R.drawable.border_sel_right);
		order_ll_qianghuo.setBackgroundResource(R.drawable.border_def_left);
		order_tv_yijie.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_qianghuo.setTextColor(Color.parseColor("#FF6801"));

		order_ll_yijie2.setBackgroundResource(R.drawable.border_sel_right);
		order_ll_qianghuo2.setBackgroundResource(R.drawable.border_def_left);
		order_tv_yijie2.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_qianghuo2.setTextColor(Color.parseColor("#FF6801"));

		order_tv_yijie_count.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_qianghuo_count.setTextColor(Color.parseColor("#FF6801"));

		order_tv_yijie_count2.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_qianghuo_count2.setTextColor(Color.parseColor("#FF6801"));

		// The dialog is only for fresh loads; paging shows the footer instead. Each callback
		// closes the dialog under the same condition.
		if (clear) {
			// 弹出对话框
			PromptManager.showProgressDialog(context);
		}

		// Recorded before posting so a later bottom scroll pages this tab.
		type = "1"; // 1已接的 2可抢的
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("UserID", userId);
			jsonObj.put("BusinessType", businessType);
			jsonObj.put("PageIndex", currentPage);
			// The page size of 15 matches the seek request. Paging stops by comparing list size
			// with the server total, not by page count.
			jsonObj.put("SelectItemCountPerPage", 15);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		orderListTask = HttpRequest.getInstance().executePost(
				"http://api.orderhub.example:8002/api/OrderBusiness/GetMyOrderList", jsonObj,
				new ResultListener() {

					@Override
					public void onRightResult(String result) {
						// 隐藏对话框
						if (clear) {
							PromptManager.closeProgressDialog();
						}
						// Runs before parsing, so isLoadingMore is cleared even when the parse
						// below throws.
						hideFooterView(); // 隐藏加载更多布局

						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils.consume(
									new AcceptOrderParser(), result);

							// The grab total also comes back with accepted data. A null total is
							// treated as "0", and a non-numeric one throws into the catch below.
							String qianghuoCountString = acceptOrder.getGrabTotal();
							if (qianghuoCountString == null) {
								qianghuoCountString = "0";
							}
							qianghuoCount = Integer.parseInt(qianghuoCountString);
							order_tv_qianghuo_count.setText(qianghuoCount + "");
							order_tv_qianghuo_count2.setText(qianghuoCount + "");
							order_tv_qianghuo_count.setVisibility(View.VISIBLE);
							order_tv_qianghuo_count2.setVisibility(View.VISIBLE);

							// Success needs both a non-null list and sign "1"; anything else takes
							// the empty branch.
							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {
								desList = acceptOrder.getDescripList();
								// accetpOrderAdapter is created in onClick right before this
								// request is sent, so it exists when the response arrives.
								accetpOrderAdapter.setDesList(desList);
								// The grab list is emptied whenever accepted data arrives, so only
								// one tab's rows are held at a time.
								orderList2.clear();
								// A fresh load replaces the list and a page appends to it. For
								// example, page 0 gives 15 rows and page 1 raises the list to 30.
								if (clear) {
									orderList.clear();
									orderList.addAll(acceptOrder.getOrderList());
									accetpOrderAdapter.notifyDataSetChanged();
								} else {
									orderList.addAll(acceptOrder.getOrderList());
									accetpOrderAdapter.notifyDataSetChanged();
								}

								// The accepted total is read from MyTotal only when rows exist,
								// and it becomes the limit onLoadingMore pages up to.
								if (orderList.size() > 0) {
									yijieCount = Integer.parseInt(acceptOrder.getMyTotal());
									order_tv_yijie_count.setText(yijieCount + "");
									order_tv_yijie_count2.setText(yijieCount + "");
									order_tv_yijie_count.setVisibility(View.VISIBLE);
									order_tv_yijie_count2.setVisibility(View.VISIBLE);
									yijieListView.removeHeaderView(nodataView);
								} else {
									// Cleared so that a scroll-state change before the next
									// onScroll cannot start another load of an empty tab.
									isScrollToBottom = false;

									orderList.clear();
									accetpOrderAdapter.notifyDataSetChanged();
									order_tv_yijie_count.setText("0");
									order_tv_yijie_count2.setText("0");
									order_tv_yijie_count.setVisibility(View.VISIBLE);
									order_tv_yijie_count2.setVisibility(View.VISIBLE);
									TextView text = (TextView) nodataView.findViewById(R.id.order_log);
									// Removing before adding keeps nodataView attached as a header at
									// most once, whatever state the list was in before.
									yijieListView.removeHeaderView(nodataView);
									text.setText("您当前没有已接工单！");
									yijieListView.addHeaderView(nodataView);
								}
							} else {
								// Either a sign other than "1" or a null list lands here: both
								// lists are emptied and the no-data header is shown.
								isScrollToBottom = false;

								orderList.clear();
								orderList2.clear();
								order_tv_yijie_count.setText("0");
								order_tv_yijie_count2.setText("0");
								order_tv_yijie_count.setVisibility(View.VISIBLE);
								order_tv_yijie_count2.setVisibility(View.VISIBLE);
								TextView text = (TextView) nodataView.findViewById(R.id.order_log);
								yijieListView.removeHeaderView(nodataView);
								text.setText("您当前没有已接工单！");
								yijieListView.addHeaderView(nodataView);

							}

						} catch (Exception e) {
							// Parse failures, a null result object or a non-numeric total only
							// show a toast; the lists and counters keep their previous contents.
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					@Override
					public void onErrorResult(String msg) {
						// On a request error, both lists are emptied and the error message appears
						// both in the no-data header and as a toast.
						hideFooterView(); // 隐藏加载更多布局
						// 隐藏对话框
						if (clear) {
							PromptManager.closeProgressDialog();
						}

						isScrollToBottom = false;

						orderList.clear();
						orderList2.clear();
						TextView text = (TextView) nodataView.findViewById(R.id.order_log);
						yijieListView.removeHeaderView(nodataView);
						text.setText(msg);
						yijieListView.addHeaderView(nodataView);
						accetpOrderAdapter.notifyDataSetChanged();
						PromptManager.showToast(context, msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens the business picker, which only ever reloads the grab tab.
		case R.id.select_type_iv:
			getOrderTypeList();
			break;
		case R.id.order_ll_yijie:

			HcMobclickAgent.onEvent(context, "tab_yijie");

			// A new adapter wraps the same orderList on each tap. The picker icon is hidden on
			// this tab and shown again on the grab tab.
			accetpOrderAdapter = new AcceptOrderAdapter(orderList, context);
			yijieListView.setAdapter(accetpOrderAdapter);
			// 请求获取已接单子数据
			currentpage = 0;
			getJsonOrderData(businesstype, currentpage, true);
			select_type_iv.setVisibility(View.GONE);
			break;
		case R.id.order_ll_qianghuo:


			HcMobclickAgent.onEvent(context, "tab_qianghuo");

			// The header-copy cases below repeat these two cases, so a tap on either tab bar
			// behaves the same.
			selecttype = 2;
			seekOrderAdapter = new SeekOrderAdapter(orderList2, context, OrderFragment.this);
			yijieListView.setAdapter(seekOrderAdapter);
			// 请求获取可抢单子数据
			currentpage = 0;
			getJsonSeekOrderData(businesstype, currentpage, true);
			select_type_iv.setVisibility(View.VISIBLE);

			break;
		case R.id.order_ll_yijie2:

			HcMobclickAgent.onEvent(context, "tab_yijie");
			accetpOrderAdapter = new AcceptOrderAdapter(orderList, context);
			yijieListView.setAdapter(accetpOrderAdapter);
			// 请求获取已接单子数据
			currentpage = 0;
			getJsonOrderData(businesstype, currentpage, true);
			select_type_iv.setVisibility(View.GONE);
			break;
		case R.id.order_ll_qianghuo2:

			HcMobclickAgent.onEvent(context, "tab_qianghuo");
			selecttype = 2;
			seekOrderAdapter = new SeekOrderAdapter(orderList2, context, OrderFragment.this);
			yijieListView.setAdapter(seekOrderAdapter);
			// 请求获取可抢单子数据
			currentpage = 0;
			getJsonSeekOrderData(businesstype, currentpage, true);
			select_type_iv.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}

	/**
	 * 获取订单类型列表
	 */
	private void getOrderTypeList() {
		// 弹出对话框
		PromptManager.showProgressDialog(context);
		// OrderListType carries selecttype, which is 2 at every assignment in this class.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("UserID", userId);
			jsonObj.put("OrderListType", selecttype); // 1（已接工单）、2（抢货工单）
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		getOrderListTask = HttpRequest.getInstance().executePost(
				"http://api.orderhub.example:8002/api/OrderBusiness/GetBusinessTypeOfOrderList",
				jsonObj, new ResultListener() {

					@Override
					public void onRightResult(String result) {

						// 隐藏对话框
						PromptManager.closeProgressDialog();
						try {

							Result resultInfo = (Result) JSONUtils.consume(new ResultParser(), result);
							// The sheet is only built when the list has at least one business.
							// Otherwise nothing is shown and nothing is reloaded.
							if (resultInfo != null && "1".equals(resultInfo.getSign())
									&& resultInfo.getBusinessList() != null
									&& resultInfo.getBusinessList().size() > 0) {

								final ActionSheetDialog dialog = new ActionSheetDialog(context).builder();
								dialog.setTitle("请选择业务");
								dialog.setCancelable(true);
								dialog.setCanceledOnTouchOutside(true);
								// "全部" resets the filter to 0 and reloads the grab tab from page
								// 0.
								dialog.addSheetItem("全部", SheetItemColor.Gray,
										new OnSheetItemClickListener() {

											@Override
											public void onClick(int which) {
												businesstype = 0;
												currentpage = 0;
												getJsonSeekOrderData(businesstype, currentpage, true);
												dialog.dismiss();
											}
										});

								// Adds one sheet item per business. The final local lets each
								// click handler keep its own business type.
								for (int i = 0; i < resultInfo.getBusinessList().size(); i++) {
									final BusinessDescrip business = resultInfo.getBusinessList().get(i);
									dialog.addSheetItem(business.getBusinessName(), SheetItemColor.Gray,
											new OnSheetItemClickListener() {

												@Override
												public void onClick(int which) {

													businesstype = business.getBusinessType();
													currentpage = 0;
													getJsonSeekOrderData(businesstype, currentpage, true);
													dialog.dismiss();
												}
											});
								}

								dialog.show();

							}
						} catch (Exception e) {
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					@Override
					public void onErrorResult(String msg) {

						// 隐藏对话框
						PromptManager.closeProgressDialog();

						PromptManager.showToast(context, msg);
					}
				});
	}

	@Override
	public void clickWatchMessage() {
		super.clickWatchMessage();
		// Switches the middle area to the message center and records the event.
		middle.changeUI(MessageCenterFragment.class);
		MobclickAgent.onEvent(context, "otherMsg");
	}

	@Override
	public void selectCity() {
		super.selectCity();
		Intent intent = new Intent(context, CitySelectActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 抢货工单
	 */
	private void getJsonSeekOrderData(int businessType, int currentPage, boolean clear) {

		order_ll_qianghuo.setBackgroundResource(R.drawable.border_sel_left);
		order_ll_yijie.setBackgroundResource(R.drawable.border_def_right);
		order_tv_qianghuo.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_yijie.setTextColor(Color.parseColor("#FF6801"));
		order_ll_qianghuo2.setBackgroundResource(R.drawable.border_sel_left);
		order_ll_yijie2.setBackgroundResource(R.drawable.border_def_right);
		order_tv_qianghuo2.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_yijie2.setTextColor(Color.parseColor("#FF6801"));
		order_tv_qianghuo_count.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_yijie_count.setTextColor(Color.parseColor("#FF6801"));

		order_tv_qianghuo_count2.setTextColor(Color.parseColor("#FFFFFF"));
		order_tv_yijie_count2.setTextColor(Color.parseColor("#FF6801"));

		if (clear) {
			// 弹出对话框
			PromptManager.showProgressDialog(context);
		}

		// Makes onLoadingMore continue paging this tab.
		type = "2"; // 1已接的 2可抢的
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("UserID", userId);
			jsonObj.put("BusinessType", businessType);
			jsonObj.put("PageIndex", currentPage);
			jsonObj.put("SelectItemCountPerPage", 15);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		seekorderListTask = HttpRequest.getInstance().executePost(
				"http://api.orderhub.example:8002/api/OrderBusiness/GetCanGrabOrderList", jsonObj,
				new ResultListener() {

					@Override
					public void onRightResult(String result) {
						hideFooterView(); // 隐藏加载更多布局
						// 隐藏对话框
						if (clear) {
							PromptManager.closeProgressDialog();
						}

						try {
							AcceptOrder acceptOrder = (AcceptOrder) JSONUtils.consume(
									new AcceptOrderParser(), result);

							// Here MyTotal refreshes the accepted counter, with null treated as
							// "0".
							String count = acceptOrder.getMyTotal();
							if (count == null) {
								count = "0";
							}
							yijieCount = Integer.parseInt(count);
							order_tv_yijie_count.setText(yijieCount + "");
							order_tv_yijie_count2.setText(yijieCount + "");
							order_tv_yijie_count.setVisibility(View.VISIBLE);
							order_tv_yijie_count2.setVisibility(View.VISIBLE);

							if (acceptOrder.getOrderList() != null
									&& "1".equals(acceptOrder.getSign())) {

								desList = acceptOrder.getDescripList();

								// Accepted rows are dropped whenever grab data arrives, mirroring
								// how the accepted callback empties orderList2.
								orderList.clear();
								if (clear) {
									orderList2.clear();
									orderList2.addAll(acceptOrder.getOrderList());

									seekOrderAdapter.notifyDataSetChanged();
								} else {

									if (acceptOrder.getOrderList() != null) {
										orderList2.addAll(acceptOrder.getOrderList());
										seekOrderAdapter.notifyDataSetChanged();
									}

								}

								// GrabTotal becomes the limit for paging this tab. It is read only
								// when rows exist.
								if (orderList2.size() > 0) {
									qianghuoCount = Integer.parseInt(acceptOrder.getGrabTotal());
									order_tv_qianghuo_count.setText(qianghuoCount + "");
									order_tv_qianghuo_count2.setText(qianghuoCount + "");
									order_tv_qianghuo_count.setVisibility(View.VISIBLE);
									order_tv_qianghuo_count2.setVisibility(View.VISIBLE);
									yijieListView.removeHeaderView(nodataView);
								} else {
									// An empty result shows the "当前没有工单！" header and sets both
									// grab counters to 0.
									isScrollToBottom = false;

									orderList2.clear();
									seekOrderAdapter.notifyDataSetChanged();
									order_tv_qianghuo_count.setText("0");
									order_tv_qianghuo_count2.setText("0");
									order_tv_qianghuo_count.setVisibility(View.VISIBLE);
									order_tv_qianghuo_count2.setVisibility(View.VISIBLE);
									TextView text = (TextView) nodataView.findViewById(R.id.order_log);
									text.setText("当前没有工单！");
									yijieListView.removeHeaderView(nodataView);
									yijieListView.addHeaderView(nodataView);
								}
							} else {
								// A sign other than "1" or a null list empties both lists; the
								// notify after this if-else refreshes the adapter for this branch
								// too.
								isScrollToBottom = false;

								orderList.clear();
								orderList2.clear();
								order_tv_qianghuo_count.setText("0");
								order_tv_qianghuo_count2.setText("0");
								order_tv_qianghuo_count.setVisibility(View.VISIBLE);
								order_tv_qianghuo_count2.setVisibility(View.VISIBLE);
								TextView text = (TextView) nodataView.findViewById(R.id.order_log);
								yijieListView.removeHeaderView(nodataView);
								text.setText("当前没有工单！");
								yijieListView.addHeaderView(nodataView);
							}

							// Runs after every branch, so the adapter redraws whichever way the
							// lists changed.
							seekOrderAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							PromptManager.showToast(context, "网络繁忙");
						}
					}

					// Shows the error message in the no-data header and as a toast, then redraws
					// the now-empty grab list.
					@Override
					public void onErrorResult(String msg) {
						hideFooterView(); // 隐藏加载更多布局
						if (clear) {
							PromptManager.closeProgressDialog();
						}

						isScrollToBottom = false;

						orderList.clear();
						orderList2.clear();
						TextView text = (TextView) nodataView.findViewById(R.id.order_log);
						yijieListView.removeHeaderView(nodataView);
						text.setText(msg);
						yijieListView.addHeaderView(nodataView);
						PromptManager.showToast(context, msg);
						seekOrderAdapter.notifyDataSetChanged();
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the slideshow when the view is paused and ends the analytics page started in
		// onResume.
		if (slideshowView != null) {
			slideshowView.stopPlay();
		}

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
		slideshowView.stopPlay();
	}

	// 是否加载更多数据

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load starts when scrolling stops or flings while the last row is visible.
		// isLoadingMore is set first, so repeated state changes cannot start a second request
		// before hideFooterView clears it.
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)
				&& isScrollToBottom && !isLoadingMore) {

			isLoadingMore = true;
			Log.i(TAG, "加载更多数据");
			// Zero padding reveals the footer that initFooterView hid with negative padding.
			footerView.setPadding(0, 0, 0, 0);
			// Jumps to the end so the revealed footer is on screen.
			yijieListView.setSelection(yijieListView.getCount());
			onLoadingMore();
		}
	}

	/**
	 * Requests the next page only while the current tab's list is smaller than its server total.
	 * For example, with a total of 40 and 30 rows, it fetches page 2; after 40 rows, the next
	 * bottom scroll just hides the footer.
	 */
	public void onLoadingMore() {
		// 动态数量加载更多
		if ("1".equals(type)) {
			if (orderList.size() >= yijieCount) {
				hideFooterView();
			} else {
				currentpage++;
				getJsonOrderData(businesstype, currentpage, false);
			}
		} else if ("2".equals(type)) {
			if (orderList2.size() >= qianghuoCount) {
				hideFooterView();
			} else {
				currentpage++;
				getJsonSeekOrderData(businesstype, currentpage, false);
			}
		} else {
			hideFooterView();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// The top of ll_tt is measured within the tab header. While it is above 0 and the banner
		// header is still the first visible item, the header copy is on screen, so the fixed bar
		// is hidden to avoid showing two bars.
		int iTopTop = ll_tt.getTop();

		if (iTopTop > 0) {
			if (firstVisibleItem < 1) {
				ll_top.setVisibility(View.INVISIBLE);
			} else {
				ll_top.setVisibility(View.VISIBLE);
			}
		} else {
			ll_top.setVisibility(View.VISIBLE);
		}

		// totalItemCount includes headers and the footer. For example, 2 headers, 15 rows and 1
		// footer give 18, so the bottom is reached when the last visible position is 17.
		if (yijieListView.getLastVisiblePosition() == (totalItemCount - 1)) {
			isScrollToBottom = true;
		} else {
			isScrollToBottom = false;
		}

	}

	/**
	 * 初始化脚布局
	 */
	private void initFooterView() {
		footerView = View.inflate(context, R.layout.listview_footer, null);
		// 主动通知系统去测量
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		// A top padding of minus the measured height keeps the footer attached but hidden. For
		// example, a 60px footer gets a padding of -60.
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		yijieListView.addFooterView(footerView);

	}

	public void hideFooterView() {
		// Every response callback calls this, which re-allows loading by clearing isLoadingMore.
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		isLoadingMore = false;
	}

	/**
	 * 抢货改为已接，更改数量显示
	 */
	public void setCount() {
		// Moves one order from the grab count to the accepted count, keeping the grab count at 0
		// or above. For example, 3 and 5 become 4 and 4, and 3 and 0 become 4 and 0. Only the
		// counters change, not the lists.
		yijieCount = yijieCount + 1;
		order_tv_yijie_count.setText(yijieCount + "");
		order_tv_yijie_count2.setText(yijieCount + "");

		if (qianghuoCount > 0) {
			qianghuoCount = qianghuoCount - 1;
		} else {
			qianghuoCount = 0;
		}

		order_tv_qianghuo_count.setText(qianghuoCount + "");
		order_tv_qianghuo_count2.setText(qianghuoCount + "");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1101 refreshes the middle UI through MiddleManager; other codes only reach
		// the superclass.
		if (requestCode == 1101) {
			MiddleManager.getInstance().refreshUI();
		}
	}
}
