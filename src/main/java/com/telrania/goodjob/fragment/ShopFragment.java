/*
 * Shows and edits one task's shop record. On each resume it fetches the saved shop details and
 * photos from the business endpoint, fills the text fields and slot previews, and records each
 * photo's name in photoMap. Tapping an empty slot opens a camera-or-gallery chooser; the result
 * comes back in onActivityResult under the slot number and is uploaded at once with SaveImage,
 * then shown as a thumbnail and stored in photoMap. Submit checks the text fields and five
 * required photos, posts SaveShopInfo and moves on to BeaconListFragment. The savePath, isParam,
 * fileSize and photoMap fields carry state between these steps, and every parameter except the
 * uploaded file is DES-encrypted.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.FileSizeUtil;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.ImageUtils;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class ShopFragment extends BaseUI {

	private static final String TAG = ShopFragment.class.getSimpleName();
	/**
	 * Set in init and read only in onPause.
	 */
	private MiddleManager middle;

	/**
	 * Read again from the "config" preferences on every onResume, so it is empty until the first
	 * resume.
	 */
	private String userId;
	private SharedPreferences sp;
	private SharedPreferences spLocation;
	/**
	 * Start each resume as the stored location, are replaced by the shop's saved coordinates when
	 * GetShopInfo returns an order, and are refreshed again by the locate button.
	 */
	private String longitude;
	private String latitude;

	private EditText shop_name;

	private EditText shop_address;

	private EditText shop_person;

	private EditText shop_phone;

	private EditText shop_des;

	/**
	 * Empty-slot placeholders: clicking one starts a capture for that slot. It is hidden once the
	 * slot has a photo and shown again after a delete.
	 */
	private ImageView shop_img_mentou;
	private ImageView shop_img_dating;
	private ImageView shop_img_qiantai;
	private ImageView shop_img_yilabao;
	private ImageView shop_img_qita;
	private ImageView shop_img_youhuijuan;
	private ImageView shop_img_shigong;

	/**
	 * Preview images inside each slot's container. They are filled from a server URL on load or
	 * from a compressed local file after an upload.
	 */
	private ImageView shop_img2_mentou;
	private ImageView shop_img2_dating;
	private ImageView shop_img2_qiantai;
	private ImageView shop_img2_yilabao;
	private ImageView shop_img2_youhuijuan;
	private ImageView shop_img2_qita;
	private ImageView shop_img2_shigong;

	/**
	 * Slot captions, hidden and shown together with the placeholder above.
	 */
	private TextView shop_tv_mentou;
	private TextView shop_tv_dating;
	private TextView shop_tv_qiantai;
	private TextView shop_tv_yilabao;
	private TextView shop_tv_youhuijuan;
	private TextView shop_tv_qita;
	private TextView shop_tv_shigong;

	/**
	 * Show the uploaded file's formatted size. They are shown only after a successful upload with
	 * a non-blank fileSize and hidden again on delete.
	 */
	private TextView shop_tv_mentou_size;
	private TextView shop_tv_dating_size;
	private TextView shop_tv_qiantai_size;
	private TextView shop_tv_yilabao_size;
	private TextView shop_tv_youhuijuan_size;
	private TextView shop_tv_qita_size;
	private TextView shop_tv_shigong_size;

	private Button shop_submit;

	/**
	 * Per-slot containers holding the preview and delete button. VISIBLE means the slot is filled,
	 * which is always the opposite of the placeholder's state.
	 */
	private RelativeLayout shop_rl_mentou;
	private RelativeLayout shop_rl_dating;
	private RelativeLayout shop_rl_qiantai;
	private RelativeLayout shop_rl_yilabao;
	private RelativeLayout shop_rl_youhuijuan;
	private RelativeLayout shop_rl_qita;
	private RelativeLayout shop_rl_shigong;

	/**
	 * Delete buttons; each opens a confirm dialog that clears its slot.
	 */
	private ImageButton shop_ib_mentou;
	private ImageButton shop_ib_dating;
	private ImageButton shop_ib_qiantai;
	private ImageButton shop_ib_yilabao;
	private ImageButton shop_ib_qita;
	private ImageButton shop_ib_youhuijuan;
	private ImageButton shop_ib_shigong;

	private ImageButton shop_get_address;

	private static final int IMG = 0;

	/**
	 * Target file of the current capture. photograph sets it, the gallery branch of
	 * onActivityResult overwrites it with the copied file, and saveImage(int) reads it, so only
	 * one pending capture is tracked at a time.
	 */
	private String savePath = "";
	/**
	 * Maps slot key 1..7 to that slot's photo: a server file name after loading, or a local path
	 * after an upload. Key 7 holds the server's image type "9". submitShopMessage treats a blank
	 * or absent entry as a missing photo.
	 */
	private Map<Integer, String> photoMap = new HashMap<Integer, String>();

	/**
	 * Records which chooser button was pressed ("1" camera, "2" gallery) so onActivityResult knows
	 * where the image came from. Any other value makes it ignore the result.
	 */
	private String isParam = "";

	/**
	 * Formatted size of the file being uploaded, written before the request and read in its
	 * success callback; delete dialogs reset it to an empty string.
	 */
	private String fileSize;

	public ShopFragment(Activity context) {
		super(context);
	}

	@Override
	public int getID() {
		return 7;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		spLocation = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		latitude = spLocation.getString("Latitude", "");
		longitude = spLocation.getString("Longitude", "");
		getShopMsg();
	}

	/**
	 * Asks the server for this task's saved shop info and fills the form. A sign of "1" with an
	 * order fills fields, coordinates and photo slots. Any other sign falls back to the values
	 * passed in the bundle.
	 */
	private void getShopMsg() {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// If encryption throws, the exception is swallowed and the request still goes out with
		// only the parameters added before it.
		try {
			param.put("method", DES.encrypt("GetShopInfo", "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(bundle.getString("taskId"), "DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {

		}
		// Closed in both onSuccess and onFailure, so each path must keep that call.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.shopserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			};

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				LogUtils.i(TAG, t);
				try {
					AcceptOrder result = XmlUtils.getShopMsg(t);
					// Only the first order is used. A null list or null first order reaches the
					// toast below, while an empty list throws in get(0) and is caught by the outer
					// catch.
					if ("1".equals(result.getSign())) {
						ArrayList<Order> orderList = result.getOrderList();
						if (orderList != null) {
							Order order = orderList.get(0);
							if (order != null) {
								shop_name.setText(order.getOrderName());
								shop_address.setText(order.getShAdress());
								shop_person.setText(order.getMerchanPerson());
								shop_phone.setText(order.getShPhone());
								shop_des.setText(order.getShopDes());
								// The saved shop coordinates replace the preference values read in
								// onResume, and submit sends them unless they are blank.
								latitude = order.getShopY();
								longitude = order.getShopX();

								ArrayList<Map<String, String>> imageMap = result.getImageList();
								if (imageMap != null) {
									// The default drawable is decoded once and shown by every slot
									// while its remote image loads.
									FinalBitmap fb = FinalBitmap.create(context);
									Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
											R.drawable.zufang_main_default);
									// Each map fills at most one slot: the else-if chain takes the
									// first non-blank key in the order 1,2,3,4,5,6,9. A map
									// holding both "1" and "2" only fills slot 1.
									for (int i = 0; i < imageMap.size(); i++) {
										Map<String, String> map = imageMap.get(i);
										if (!StringUtils.isBlank(map.get("1"))) {
											shop_img_mentou.setVisibility(View.GONE);
											shop_tv_mentou.setVisibility(View.GONE);
											shop_rl_mentou.setVisibility(View.VISIBLE);
											// Server values are file names appended to the upload
											// base URL, and photoMap keeps just that name, not a
											// local path.
											fb.display(shop_img2_mentou,
													"http://www.shopserver.example/upload/" + map.get("1"), bitmap);
											photoMap.put(1, map.get("1"));
										} else if (!StringUtils.isBlank(map.get("2"))) {
											shop_img_dating.setVisibility(View.GONE);
											shop_tv_dating.setVisibility(View.GONE);
											shop_rl_dating.setVisibility(View.VISIBLE);
											fb.display(shop_img2_dating,
													"http://www.shopserver.example/upload/" + map.get("2"), bitmap);
											photoMap.put(2, map.get("2"));
										} else if (!StringUtils.isBlank(map.get("3"))) {
											shop_img_qiantai.setVisibility(View.GONE);
											shop_tv_qiantai.setVisibility(View.GONE);
											shop_rl_qiantai.setVisibility(View.VISIBLE);
											fb.display(shop_img2_qiantai,
													"http://www.shopserver.example/upload/" + map.get("3"), bitmap);
											photoMap.put(3, map.get("3"));
										} else if (!StringUtils.isBlank(map.get("4"))) {
											shop_img_yilabao.setVisibility(View.GONE);
											shop_tv_yilabao.setVisibility(View.GONE);
											shop_rl_yilabao.setVisibility(View.VISIBLE);
											fb.display(shop_img2_yilabao,
													"http://www.shopserver.example/upload/" + map.get("4"), bitmap);
											photoMap.put(4, map.get("4"));
										} else if (!StringUtils.isBlank(map.get("5"))) {
											shop_img_youhuijuan.setVisibility(View.GONE);
											shop_tv_youhuijuan.setVisibility(View.GONE);
											shop_rl_youhuijuan.setVisibility(View.VISIBLE);
											fb.display(shop_img2_youhuijuan,
													"http://www.shopserver.example/upload/" + map.get("5"), bitmap);
											photoMap.put(5, map.get("5"));
										} else if (!StringUtils.isBlank(map.get("6"))) {
											shop_img_qita.setVisibility(View.GONE);
											shop_tv_qita.setVisibility(View.GONE);
											shop_rl_qita.setVisibility(View.VISIBLE);
											fb.display(shop_img2_qita, "http://www.shopserver.example/upload/" + map.get("6"),
													bitmap);
											photoMap.put(6, map.get("6"));
										} else if (!StringUtils.isBlank(map.get("9"))) {
											shop_img_shigong.setVisibility(View.GONE);
											shop_tv_shigong.setVisibility(View.GONE);
											shop_rl_shigong.setVisibility(View.VISIBLE);
											fb.display(shop_img2_shigong,
													"http://www.shopserver.example/upload/" + map.get("9"), bitmap);
											photoMap.put(7, map.get("9"));
										}
									}
								}
								// Returning here skips the failure toast below. Reaching that
								// toast means the order list or its first entry was null.
								return;
							}
						}
						PromptManager.showToast(context, "数据获取失败！");
					} else {
						// Without saved info, the form is seeded from bundle values. The
						// description and coordinates keep whatever they had before.
						LogUtils.i(TAG, "没有数据缓存");
						shop_name.setText(bundle.getString("orderName", ""));
						shop_address.setText(bundle.getString("shAdress", ""));
						shop_person.setText(bundle.getString("merchanPerson", ""));
						shop_phone.setText(bundle.getString("shPhone", ""));
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "数据获取失败！");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "请求服务器失败");
			}
		});
	}

	@Override
	public void init() {
		// Every view field is looked up here. setListener and getShopMsg dereference them, so this
		// must run before either.
		middle = MiddleManager.getInstance();
		// findViewById is called after this inflate, so the lookups depend on showInMiddle already
		// being set.
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.accept_shop, null);
		shop_name = (EditText) findViewById(R.id.shop_name);
		shop_address = (EditText) findViewById(R.id.shop_address);
		shop_person = (EditText) findViewById(R.id.shop_person);
		shop_phone = (EditText) findViewById(R.id.shop_phone);
		shop_des = (EditText) findViewById(R.id.shop_des);

		shop_img_mentou = (ImageView) findViewById(R.id.shop_img_mentou);
		shop_img_dating = (ImageView) findViewById(R.id.shop_img_dating);
		shop_img_qiantai = (ImageView) findViewById(R.id.shop_img_qiantai);
		shop_img_yilabao = (ImageView) findViewById(R.id.shop_img_yilabao);
		shop_img_youhuijuan = (ImageView) findViewById(R.id.shop_img_youhuijuan);
		shop_img_qita = (ImageView) findViewById(R.id.shop_img_qita);
		shop_img_shigong = (ImageView) findViewById(R.id.shop_img_shigong);

		shop_img2_mentou = (ImageView) findViewById(R.id.shop_img2_mentou);
		shop_img2_dating = (ImageView) findViewById(R.id.shop_img2_dating);
		shop_img2_qiantai = (ImageView) findViewById(R.id.shop_img2_qiantai);
		shop_img2_yilabao = (ImageView) findViewById(R.id.shop_img2_yilabao);
		shop_img2_youhuijuan = (ImageView) findViewById(R.id.shop_img2_youhuijuan);
		shop_img2_qita = (ImageView) findViewById(R.id.shop_img2_qita);
		shop_img2_shigong = (ImageView) findViewById(R.id.shop_img2_shigong);

		shop_tv_mentou = (TextView) findViewById(R.id.shop_tv_mentou);
		shop_tv_dating = (TextView) findViewById(R.id.shop_tv_dating);
		shop_tv_qiantai = (TextView) findViewById(R.id.shop_tv_qiantai);
		shop_tv_yilabao = (TextView) findViewById(R.id.shop_tv_yilabao);
		shop_tv_youhuijuan = (TextView) findViewById(R.id.shop_tv_youhuijuan);
		shop_tv_qita = (TextView) findViewById(R.id.shop_tv_qita);
		shop_tv_shigong = (TextView) findViewById(R.id.shop_tv_shigong);

		shop_tv_mentou_size = (TextView) findViewById(R.id.shop_tv_mentou_size);
		shop_tv_dating_size = (TextView) findViewById(R.id.shop_tv_dating_size);
		shop_tv_qiantai_size = (TextView) findViewById(R.id.shop_tv_qiantai_size);
		shop_tv_yilabao_size = (TextView) findViewById(R.id.shop_tv_yilabao_size);
		shop_tv_youhuijuan_size = (TextView) findViewById(R.id.shop_tv_youhuijuan_size);
		shop_tv_qita_size = (TextView) findViewById(R.id.shop_tv_qita_size);
		shop_tv_shigong_size = (TextView) findViewById(R.id.shop_tv_shigong_size);

		shop_submit = (Button) findViewById(R.id.shop_submit);

		shop_rl_mentou = (RelativeLayout) findViewById(R.id.shop_rl_mentou);
		shop_rl_dating = (RelativeLayout) findViewById(R.id.shop_rl_dating);
		shop_rl_qiantai = (RelativeLayout) findViewById(R.id.shop_rl_qiantai);
		shop_rl_yilabao = (RelativeLayout) findViewById(R.id.shop_rl_yilabao);
		shop_rl_youhuijuan = (RelativeLayout) findViewById(R.id.shop_rl_youhuijuan);
		shop_rl_qita = (RelativeLayout) findViewById(R.id.shop_rl_qita);
		shop_rl_shigong = (RelativeLayout) findViewById(R.id.shop_rl_shigong);

		shop_ib_mentou = (ImageButton) findViewById(R.id.shop_ib_mentou);
		shop_ib_dating = (ImageButton) findViewById(R.id.shop_ib_dating);
		shop_ib_qiantai = (ImageButton) findViewById(R.id.shop_ib_qiantai);
		shop_ib_yilabao = (ImageButton) findViewById(R.id.shop_ib_yilabao);
		shop_ib_qita = (ImageButton) findViewById(R.id.shop_ib_qita);
		shop_ib_youhuijuan = (ImageButton) findViewById(R.id.shop_ib_youhuijuan);
		shop_ib_shigong = (ImageButton) findViewById(R.id.shop_ib_shigong);
		shop_get_address = (ImageButton) findViewById(R.id.shop_get_address);
	}

	@Override
	public void setListener() {
		// The img2 previews also get this listener, but onClick has no case for their ids, so only
		// super.onClick sees those taps.
		shop_img_mentou.setOnClickListener(this);
		shop_img_dating.setOnClickListener(this);
		shop_img_qiantai.setOnClickListener(this);
		shop_img_yilabao.setOnClickListener(this);
		shop_img_qita.setOnClickListener(this);
		shop_img_youhuijuan.setOnClickListener(this);
		shop_img_shigong.setOnClickListener(this);

		shop_ib_mentou.setOnClickListener(this);
		shop_ib_dating.setOnClickListener(this);
		shop_ib_qiantai.setOnClickListener(this);
		shop_ib_yilabao.setOnClickListener(this);
		shop_ib_qita.setOnClickListener(this);
		shop_ib_youhuijuan.setOnClickListener(this);
		shop_ib_shigong.setOnClickListener(this);

		shop_img2_mentou.setOnClickListener(this);
		shop_img2_dating.setOnClickListener(this);
		shop_img2_qiantai.setOnClickListener(this);
		shop_img2_yilabao.setOnClickListener(this);
		shop_img2_qita.setOnClickListener(this);
		shop_img2_youhuijuan.setOnClickListener(this);
		shop_img2_shigong.setOnClickListener(this);

		shop_get_address.setOnClickListener(this);
		shop_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each of the seven slots has a placeholder case that calls photograph with its key, and a
		// delete case that asks for confirmation.
		switch (v.getId()) {

		case R.id.shop_get_address:
			// Uses the last address stored in the "location" preferences. A blank address leaves
			// the field and coordinates unchanged and asks for manual input.
			String address = spLocation.getString("AddrStr", "");
			if (StringUtils.isBlank(address)) {
				PromptManager.showToast(context, "获取位置失败,请手动输入");
			} else {
				shop_address.setText(address);
				latitude = spLocation.getString("Latitude", "");
				longitude = spLocation.getString("Longitude", "");
			}
			break;

		// 门头
		case R.id.shop_img_mentou:
			// Key 1 is both the photoMap key and the request code returned to onActivityResult for
			// this slot.
			photograph("门头",
					Environment.getExternalStorageDirectory() + "/goodjob/", 1);
			break;

		case R.id.shop_ib_mentou:
			// Not cancelable, so only the two buttons close it; "不删除" passes a null listener and
			// just dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除门头照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A blank entry means no photo is recorded for the slot yet,
									// so nothing is changed.
									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(1))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_mentou.setVisibility(View.GONE);
										shop_img_mentou
												.setVisibility(View.VISIBLE);
										shop_tv_mentou
												.setVisibility(View.VISIBLE);
										// Clears the shared size so the next success callback
										// shows no stale size unless a new upload sets it.
										fileSize = "";
										shop_tv_mentou_size
												.setVisibility(View.GONE);
										// Deletes only a file that exists at that path. A bare
										// server file name from getShopMsg is a relative path, so
										// usually nothing is removed on disk, but the map entry is
										// always dropped.
										File file = new File(
												photoMap.get(1));
										if (file != null && file.exists()) {
											file.delete();
										}
										// Removing the entry makes submit report this required
										// photo as missing.
										photoMap.remove(1);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 大堂
		case R.id.shop_img_dating:
			// Slot 2 follows the same pattern as slot 1 with key 2.
			photograph("大厅",
					Environment.getExternalStorageDirectory() + "/goodjob/", 2);
			break;

		case R.id.shop_ib_dating:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
			builder2.setCancelable(false);
			builder2.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除大厅照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(2))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_dating
												.setVisibility(View.GONE);
										shop_img_dating
												.setVisibility(View.VISIBLE);
										shop_tv_dating
												.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_dating_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(2));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(2);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 前台
		case R.id.shop_img_qiantai:
			// Slot 3, key 3; also required by submit.
			photograph("前台",
					Environment.getExternalStorageDirectory() + "/goodjob/", 3);
			break;

		case R.id.shop_ib_qiantai:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
			builder3.setCancelable(false);
			builder3.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除前台照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(3))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_qiantai
												.setVisibility(View.GONE);
										shop_img_qiantai
												.setVisibility(View.VISIBLE);
										shop_tv_qiantai
												.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_qiantai_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(3));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(3);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 易拉宝
		case R.id.shop_img_yilabao:
			// Slot 4, key 4; submit does not require it.
			photograph("易拉宝", Environment.getExternalStorageDirectory()
					+ "/goodjob/", 4);
			break;

		case R.id.shop_ib_yilabao:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(context);
			builder4.setCancelable(false);
			builder4.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除易拉宝照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(4))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_yilabao
												.setVisibility(View.GONE);
										shop_img_yilabao
												.setVisibility(View.VISIBLE);
										shop_tv_yilabao
												.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_yilabao_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(4));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(4);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 优惠卷
		case R.id.shop_img_youhuijuan:
			// Slot 5, key 5; required by submit.
			photograph("优惠卷",
					Environment.getExternalStorageDirectory() + "/goodjob/", 5);
			break;

		case R.id.shop_ib_youhuijuan:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(context);
			builder5.setCancelable(false);
			builder5.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除优惠劵照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(5))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_youhuijuan
												.setVisibility(View.GONE);
										shop_img_youhuijuan
												.setVisibility(View.VISIBLE);
										shop_tv_youhuijuan
												.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_youhuijuan_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(5));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(5);
									}

								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 备注
		case R.id.shop_img_qita:
			// Slot 6, key 6; optional at submit.
			photograph("其他",
					Environment.getExternalStorageDirectory() + "/goodjob/", 6);
			break;

		case R.id.shop_ib_qita:
			AlertDialog.Builder builder6 = new AlertDialog.Builder(context);
			builder6.setCancelable(false);
			builder6.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除备注照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(6))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_qita.setVisibility(View.GONE);
										shop_img_qita
												.setVisibility(View.VISIBLE);
										shop_tv_qita.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_qita_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(6));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(6);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 施工签收单
		case R.id.shop_img_shigong:
			// Key 7 is mapped to server type "9" in saveImage(int) and back to key 7 in the upload
			// and load callbacks.
			photograph("施工签收单",
					Environment.getExternalStorageDirectory() + "/goodjob/", 7);
			break;

		case R.id.shop_ib_shigong:
			AlertDialog.Builder builder7 = new AlertDialog.Builder(context);
			builder7.setCancelable(false);
			builder7.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除施工签收单照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (photoMap == null
											|| StringUtils.isBlank(photoMap
													.get(7))) {
										PromptManager.showToast(context,
												"图片正在加载，请稍后再试");
									} else {
										shop_rl_shigong
												.setVisibility(View.GONE);
										shop_img_shigong
												.setVisibility(View.VISIBLE);
										shop_tv_shigong
												.setVisibility(View.VISIBLE);
										fileSize = "";
										shop_tv_shigong_size
												.setVisibility(View.GONE);
										File file = new File(
												photoMap.get(7));
										if (file != null && file.exists()) {
											file.delete();
										}
										photoMap.remove(7);
									}

								}
							}).setNegativeButton("不删除", null).show();
			break;

		// 提交
		case R.id.shop_submit:
			// The analytics event is recorded on every tap, even when validation stops the
			// submission early.
			submitShopMessage();
			MobclickAgent.onEvent(context, "shopSubmit");
			break;
		}
	}

	/**
	 * Validates the form and posts it with SaveShopInfo. The checks run in order and stop at the
	 * first failure with a toast, so no request is sent unless every required field and photo is
	 * present.
	 */
	private void submitShopMessage() {
		// Blank coordinates fall back to the stored location. If that is empty too, encrypted
		// empty strings are sent.
		if (StringUtils.isBlank(latitude)) {
			latitude = spLocation.getString("Latitude", "");
		}
		if (StringUtils.isBlank(longitude)) {
			longitude = spLocation.getString("Longitude", "");
		}
		String shopName = shop_name.getText().toString().trim();
		String shopAddress = shop_address.getText().toString().trim();
		String shopPerson = shop_person.getText().toString().trim();
		String shopPhone = shop_phone.getText().toString().trim();
		String shopDes = shop_des.getText().toString().trim();

		if (StringUtils.isBlank(shopName)) {
			PromptManager.showToast(context, "请填写品牌名称");
			return;
		}
		// Each value is checked for blankness before it is passed through StringUtil.StringFilter,
		// so a value that becomes empty after filtering is still sent.
		shopName = StringUtil.StringFilter(shopName);

		if (StringUtils.isBlank(shopAddress)) {
			PromptManager.showToast(context, "请填写店铺地址");
			return;
		}
		shopAddress = StringUtil.StringFilter(shopAddress);

		if (StringUtils.isBlank(shopPerson)) {
			PromptManager.showToast(context, "请填写叫座注册人姓名");
			return;
		}
		shopPerson = StringUtil.StringFilter(shopPerson);

		if (StringUtils.isBlank(shopPhone)) {
			PromptManager.showToast(context, "请填写叫座 注册手机号");
			return;
		} else if (!StringUtil.isPhone(shopPhone)) {
			PromptManager.showToast(context, "请输入正确格式叫座注册手机号");

			return;
		}
		shopPhone = StringUtil.StringFilter(shopPhone);

		// Only the presence of photoMap entries is checked; the images themselves were already
		// uploaded one by one through SaveImage, so this request carries no files.
		String image1 = photoMap.get(1);
		if (StringUtils.isBlank(image1)) {
			PromptManager.showToast(context, "请添加店铺门头照片");
			return;
		}
		String image2 = photoMap.get(2);
		if (StringUtils.isBlank(image2)) {
			PromptManager.showToast(context, "请添加店铺大厅照片");
			return;
		}
		String image3 = photoMap.get(3);
		if (StringUtils.isBlank(image3)) {
			PromptManager.showToast(context, "请添加店铺前台照片");
			return;
		}
		// Slots 4 and 6 are not checked here and may be empty.
		String image5 = photoMap.get(5);
		if (StringUtils.isBlank(image5)) {
			PromptManager.showToast(context, "请添加优惠劵照片");
			return;
		}
		// Key 7 is the signed construction receipt slot, despite the variable name.
		String image6 = photoMap.get(7);
		if (StringUtils.isBlank(image6)) {
			PromptManager.showToast(context, "请添加施工签收单照片");
			return;
		}

		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// An exception while building parameters is swallowed, and the request is still posted
		// with only the parameters added before it.
		try {
			param.put("method", DES.encrypt("SaveShopInfo", "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(bundle.getString("taskId"), "DES_KEY_PLACEHOLDER"));
			param.put("BackLongitude", DES.encrypt(longitude + "", "DES_KEY_PLACEHOLDER"));
			param.put("BackLatitude", DES.encrypt(latitude + "", "DES_KEY_PLACEHOLDER"));
			param.put("MerchantName", DES.encrypt(shopName, "DES_KEY_PLACEHOLDER"));
			// These fields are always sent as encrypted empty strings.
			param.put("Subsidies", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("BandWidth", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("ContractPeriod", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("Money", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("CID", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("MerchantAddress", DES.encrypt(shopAddress, "DES_KEY_PLACEHOLDER"));
			param.put("MerchantTel", DES.encrypt(shopPhone, "DES_KEY_PLACEHOLDER"));
			param.put("MerchanPerson", DES.encrypt(shopPerson, "DES_KEY_PLACEHOLDER"));
			param.put("ConsumptionNum", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("ProductType", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("ShopDes", DES.encrypt(shopDes, "DES_KEY_PLACEHOLDER"));
			param.put("MerchanModel", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("BarCode", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("FilePath", DES.encrypt("", "DES_KEY_PLACEHOLDER"));
			param.put("CameraTv", DES.encrypt("", "DES_KEY_PLACEHOLDER"));

			// A bundle "type" of "3" adds the Again flag. A missing type throws here, is caught
			// below, and the request goes without it.
			if (bundle.getString("type").equals("3")) {
				param.put("Again", DES.encrypt("Again", "DES_KEY_PLACEHOLDER"));
			}

			LogUtils.i(TAG, param.getParamString());

		} catch (Exception e) {

		}
		PromptManager.showProgressDialog(context);
		fh.post("http://www.shopserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				LogUtils.i(TAG, t);
				try {
					Result result = XmlUtils.getSumbitResult(t);
					// On sign "1" the task identifiers from the incoming bundle are copied into a
					// new bundle for BeaconListFragment; otherwise the server's message is shown.
					if ("1".equals(result.getSign())) {
						Bundle bundle2 = new Bundle();
						bundle2.putString("taskId", bundle.getString("taskId"));
						bundle2.putString("type", bundle.getString("type"));
						bundle2.putString("BaseCount", bundle.getString("BaseCount"));
						bundle2.putString("shType", bundle.getString("shType"));
						bundle2.putString("orderType", bundle.getString("orderType"));
						MiddleManager.getInstance().changeUI(BeaconListFragment.class, bundle2);
					} else {
						PromptManager.showToast(context, result.getMessage());
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "数据保存失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "请求服务器失败");
			}
		});
	}

	/**
	 * 启动相机或相册选择照片，key 用来区分不同位置的照片
	 */
	public String photograph(String text, String filePath, int key) {
		// Without mounted external storage nothing is launched, and the previous savePath is
		// returned unchanged.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = "";
			// The name is the current time in milliseconds, e.g. 12345 gives
			// "<external>/goodjob/12345.jpg", so each capture writes a new file.
			savePath = filePath + System.currentTimeMillis() + ".jpg";

			File f = new File(filePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// savePath is set before the chooser opens, because the camera branch of
			// onActivityResult uploads from this field.
			pickIMage(key, savePath, text);
		} else {
			PromptManager.showToast(context, "没有SD卡");
		}
		return savePath;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A cancelled camera capture is skipped only because saveImage
		// finds no file at savePath, and a cancelled pick is skipped because data is null.
		if (isParam.equals("1")) {
			saveImage(requestCode);
		} else if (isParam.equals("2")) {
			// The picked image is resolved to a path and then copied through
			// FileUtil.saveStringBitmap with the slot's label. savePath then points at that copy,
			// which is what gets uploaded and deleted on failure.
			if (data != null && data.getData() != null) {
				savePath = MediaImageUtils.getImage(data.getData(), context);

				if (requestCode == 1) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "门头");
				} else if (requestCode == 2) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "大厅");
				} else if (requestCode == 3) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "前台");
				} else if (requestCode == 4) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "易拉宝");
				} else if (requestCode == 5) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "优惠劵");
				} else if (requestCode == 7) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "签收施工单");
				} else if (requestCode == 6) {
					savePath = FileUtil.saveStringBitmap(savePath, context, "其他");
				}

				// A blank result from the copy step asks the user to choose again instead of
				// uploading.
				if (!StringUtils.isBlank(savePath)) {
					saveImage(requestCode);
				} else {
					PromptManager.showToast(context, "请重新选择照片");
				}
			}
		}
	}

	/**
	 * Maps a request code (slot key) to the server image type and position label, then uploads.
	 * Slots 1-6 keep their number, slot 7 becomes "9", and a missing file at savePath does
	 * nothing.
	 */
	private void saveImage(int requestCode) {
		if (requestCode == 1) {
			if (new File(savePath).exists()) {
				saveImage("1", bundle.getString("taskId"), userId, "", "Operate", "门头", savePath);
			}
		} else if (requestCode == 2) {
			if (new File(savePath).exists()) {
				saveImage("2", bundle.getString("taskId"), userId, "", "Operate", "大厅", savePath);
			}
		} else if (requestCode == 3) {
			if (new File(savePath).exists()) {
				saveImage("3", bundle.getString("taskId"), userId, "", "Operate", "前台", savePath);
			}
		} else if (requestCode == 4) {
			if (new File(savePath).exists()) {
				saveImage("4", bundle.getString("taskId"), userId, "", "Operate", "易拉宝", savePath);
			}
		} else if (requestCode == 5) {
			if (new File(savePath).exists()) {
				saveImage("5", bundle.getString("taskId"), userId, "", "Operate", "优惠劵", savePath);
			}
		} else if (requestCode == 7) {
			if (new File(savePath).exists()) {
				saveImage("9", bundle.getString("taskId"), userId, "", "Operate", "签收施工单", savePath);
			}
		} else if (requestCode == 6) {
			if (new File(savePath).exists()) {
				saveImage("6", bundle.getString("taskId"), userId, "", "Operate", "其他", savePath);
			}
		}
	}

	/**
	 * Uploads one slot image with SaveImage and updates that slot when the server accepts it.
	 * savePath is final so the callbacks keep this upload's path even if the field changes before
	 * the response.
	 */
	private void saveImage(String type, String taskId, String loginId, String number, String operate,
			String position, final String savePath) {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage", "DES_KEY_PLACEHOLDER"));
			param.put("Type", DES.encrypt(type, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(taskId, "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(loginId, "DES_KEY_PLACEHOLDER"));
			param.put("Number", DES.encrypt(number, "DES_KEY_PLACEHOLDER"));
			param.put("Operate", DES.encrypt(operate, "DES_KEY_PLACEHOLDER"));
			param.put("Postion", DES.encrypt(position, "DES_KEY_PLACEHOLDER"));
			LogUtils.i(TAG, param.getParamString());
		} catch (Exception e) {

		}

		// A missing file stops here before any network call.
		File img = new File(savePath);
		if (!img.exists()) {
			PromptManager.showToast(context, "门头照片不能为空");
			return;
		}

		try {
			// The size is computed before posting so the success callback can display it; it is
			// stored in the shared fileSize field.
			long i = FileSizeUtil.getFileSize(img);
			fileSize = FileSizeUtil.FormetFileSize(i);
			// Adding the File makes the post a file upload; a failure here aborts with a toast.
			param.put("img", img);
		} catch (Exception e) {
			PromptManager.showToast(context, "图片保存失败");
			return;
		}
		LogUtils.i(TAG, param.getParamString());
		PromptManager.showProgressDialog(context);
		fh.post("http://www.shopserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				LogUtils.i(TAG, t);
				try {
					Result result = XmlUtils.getSumbitResult(t);
					// type selects the slot to update, using the same mapping as the loader:
					// "1".."6" to keys 1..6 and "9" to key 7.
					if ("1".equals(result.getSign())) {
						if (type.equals("1")) {
							shop_img_mentou.setVisibility(View.GONE);
							shop_tv_mentou.setVisibility(View.GONE);
							shop_rl_mentou.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_mentou_size.setVisibility(View.VISIBLE);
								shop_tv_mentou_size.setText("图片大小：" + fileSize);
							}
							// The preview is a decoded, downscaled copy of the local file (target
							// 100 by 100), and photoMap now records the local path.
							shop_img2_mentou
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(1, savePath);
						} else if (type.equals("2")) {
							shop_img_dating.setVisibility(View.GONE);
							shop_tv_dating.setVisibility(View.GONE);
							shop_rl_dating.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_dating_size.setVisibility(View.VISIBLE);
								shop_tv_dating_size.setText("图片大小：" + fileSize);
							}
							shop_img2_dating
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(2, savePath);
						} else if (type.equals("3")) {
							shop_img_qiantai.setVisibility(View.GONE);
							shop_tv_qiantai.setVisibility(View.GONE);
							shop_rl_qiantai.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_qiantai_size.setVisibility(View.VISIBLE);
								shop_tv_qiantai_size.setText("图片大小：" + fileSize);
							}
							shop_img2_qiantai
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(3, savePath);
						} else if (type.equals("4")) {
							shop_img_yilabao.setVisibility(View.GONE);
							shop_tv_yilabao.setVisibility(View.GONE);
							shop_rl_yilabao.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_yilabao_size.setVisibility(View.VISIBLE);
								shop_tv_yilabao_size.setText("图片大小：" + fileSize);
							}
							shop_img2_yilabao
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(4, savePath);
						} else if (type.equals("5")) {
							shop_img_youhuijuan.setVisibility(View.GONE);
							shop_tv_youhuijuan.setVisibility(View.GONE);
							shop_rl_youhuijuan.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_youhuijuan_size.setVisibility(View.VISIBLE);
								shop_tv_youhuijuan_size.setText("图片大小：" + fileSize);
							}
							shop_img2_youhuijuan
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(5, savePath);
						} else if (type.equals("6")) {
							shop_img_qita.setVisibility(View.GONE);
							shop_tv_qita.setVisibility(View.GONE);
							shop_rl_qita.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_qita_size.setVisibility(View.VISIBLE);
								shop_tv_qita_size.setText("图片大小：" + fileSize);
							}
							shop_img2_qita
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(6, savePath);
						} else if (type.equals("9")) {
							shop_img_shigong.setVisibility(View.GONE);
							shop_tv_shigong.setVisibility(View.GONE);
							shop_rl_shigong.setVisibility(View.VISIBLE);
							if (!StringUtils.isBlank(fileSize)) {
								shop_tv_shigong_size.setVisibility(View.VISIBLE);
								shop_tv_shigong_size.setText("图片大小：" + fileSize);
							}
							shop_img2_shigong
									.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
							photoMap.put(7, savePath);
						}
					} else {
						// A rejected upload deletes the local file, so the slot stays empty and
						// the user must capture again.
						PromptManager.showToast(context, result.getMessage());
						File img = new File(savePath);
						if (img.exists()) {
							img.delete();
						}
					}
				} catch (Exception e) {
					// Parse errors also delete the local file, even if the server may have stored
					// the image.
					PromptManager.showToast(context, "图片保存失败！");
					File img = new File(savePath);
					if (img.exists()) {
						img.delete();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "图片保存失败！");
				// Network failure removes the local file as well; no retry is attempted.
				File img = new File(savePath);
				if (img.exists()) {
					img.delete();
				}
			}
		});

	}

	/**
	 * Offers camera or gallery for one slot. key is passed as the request code, which
	 * onActivityResult uses to find the slot, and isParam is set before launching so that method
	 * can tell the two sources apart.
	 */
	public void pickIMage(final int key, final String savePath, final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Must be set before the activity starts, since onActivityResult reads it to
				// choose the camera path.
				isParam = "1";
				Intent intent = new Intent();
				intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.CameraActivity");
				// The camera screen receives the target path and slot label; the camera branch
				// then expects the image at that same savePath.
				intent.putExtra("savePath", savePath);
				intent.putExtra("text", text);
				MiddleManager.getInstance().activity.startActivityForResult(intent, key);
			}
		}).setNegativeButton("图库", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The gallery path ignores savePath and relies on the returned Uri instead.
				isParam = "2";
				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				MiddleManager.getInstance().activity.startActivityForResult(picture, key);
			}
		}).show();
	}

	/**
	 * Pairs with onResume's analytics start calls and passes this class to the manager's clearNew.
	 */
	@Override
	public void onPause() {
		super.onPause();
		middle.clearNew(ShopFragment.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
