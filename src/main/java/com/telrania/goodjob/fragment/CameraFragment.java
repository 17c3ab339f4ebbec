/*
 * Backs a form for one task: shop details, a camera serial, a camera position, a live-channel
 * number and six photo slots. Each photo is uploaded as soon as it is taken or picked, and the
 * form is then submitted to the same request endpoint. Every request parameter is DES-encrypted
 * with DES_KEY. onResume reads the bundle and decides whether to load shop data at once or to wait
 * for a lookup by beacon Major and Minor. Captures and QR scans go through MiddleManager's
 * activity and come back through onActivityResult. The request code chooses the slot, and isParam
 * tells whether the source was the camera or the gallery. photoMap, savePath, fileSize and
 * camTaskId are shared across these callbacks, and submitCameraMessage reads them last.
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
import com.telrania.goodjob.db.SqliteDBHandler;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

//摄像机
public class CameraFragment extends BaseUI {

	/**
	 * Used for log lines and for MobclickAgent.onPageEnd. getSimpleName() yields "CameraFragment",
	 * which matches the literal passed to onPageStart in onResume.
	 */
	protected static final String TAG = CameraFragment.class.getSimpleName();
	// 请求参数的DES加密密钥
	private static final String DES_KEY = "YOUR_DES_KEY";
	/**
	 * Every startActivityForResult in this class goes through middle's activity, so each camera,
	 * gallery and scanner result arrives in onActivityResult with the request code chosen here.
	 */
	private MiddleManager middle;
	/**
	 * Placeholder images for empty slots. Clicking one calls photograph with that slot's key:
	 * mentou 1, dating 2, qiantai 3, camera 4, qita 5, constructionReceipt 8.
	 */
	private ImageView shop_img_camera_mentou, shop_img_camera_dating,
			shop_img_camera_qiantai, shop_img_camera, shop_img_qita,
			shop_img_constructionReceipt;
	/**
	 * Per-slot delete buttons. Each opens a confirm dialog that clears the slot's entry in
	 * photoMap.
	 */
	private ImageButton shop_ib_camera_mentou, shop_ib_camera_dating,
			shop_ib_camera_qiantai, shop_ib_camera, shop_ib_qita,
			shop_ib_constructionReceipt;
	/**
	 * The two "sao" buttons start the QR scanner with request codes 6 and 9. shop_get_shopmessage
	 * runs GetShopByBcnNumber.
	 */
	private Button shop_camera_submit,shop_get_camera_sao,shop_get_beaconback_sao,shop_get_shopmessage;
	private ImageButton shop_get_camera_address;
	/**
	 * Per-slot containers. They are shown, and the placeholder image and label are hidden, while a
	 * slot holds a photo.
	 */
	private RelativeLayout shop_rl_camera_mentou, shop_rl_camera_dating,
			shop_rl_camera_qiantai, shop_rl_camera, shop_rl_qita,shop_rl_constructionReceipt;
	private TextView shop_tv_camera_mentou, shop_tv_camera_dating,
			shop_tv_camera_qiantai, shop_tv_camera, shop_tv_qita,
			shop_tv_constructionReceipt;
	/**
	 * Text inputs that submitCameraMessage reads, trims and checks before sending.
	 */
	private EditText shop_camera_name, shop_camera_address, shop_camera_person,
			shop_camera_phone, shop_camera_sn, shop_camera_point,
			shop_camera_tv, shop_beaconback_major, shop_beaconback_minor;
	private EditText shop_des;
	/**
	 * Per-slot labels that show the formatted upload size after a successful image save.
	 */
	private TextView shop_tv_mentou_size, shop_tv_dating_size,
			shop_tv_qiantai_size, shop_tv_camera_size, shop_tv_qita_size,shop_tv_constructionReceipt_size;
	/**
	 * Preview images inside the containers. They are filled from a server URL in getShopMsg or
	 * from the local file after an upload.
	 */
	private ImageView shop_img2_camera_mentou, shop_img2_camera_dating,
			shop_img2_camera_qiantai, shop_img2_camera, shop_img2_qita,
			shop_img2_constructionReceipt;
	/**
	 * sp ("config") supplies userId. spLocation ("location") supplies AddrStr, Latitude and
	 * Longitude for the address button and the submit fallback.
	 */
	private SharedPreferences sp, spLocation;
	/**
	 * type is re-read from the bundle on every resume. latitude and longitude come from the loaded
	 * shop record, the address button or the location prefs.
	 */
	private String userId, latitude, longitude, type;
	/**
	 * Target file of the latest capture or gallery copy. It is set in photograph or
	 * onActivityResult and read by saveImage(int), so a second capture before the first result
	 * would replace it.
	 */
	private String savePath = "";
	/**
	 * Maps a slot key (1, 2, 3, 4, 5, 8) to either a local file path from an upload or a server
	 * file name from getShopMsg. Submit requires keys 1, 2, 3, 4 and 8 to be non-blank.
	 */
	private Map<Integer, String> photoMap = new HashMap<Integer, String>();
	/**
	 * Set in pickIMage just before launching and reset to "" at the end of every onActivityResult,
	 * so a scan result is never taken for a photo.
	 */
	private String isParam = "";// 区分拍照还是本地图库，1表示拍照
	/**
	 * Formatted size of the file most recently prepared for upload. The success callback reads it
	 * when the response arrives, and each delete dialog resets it.
	 */
	private String fileSize = "";// 图片大小
	/**
	 * Filled only by a successful GetShopByBcnNumber. It is sent as TaskCameraFlag, and when type
	 * is "0" submit is refused while it is blank.
	 */
	private String camTaskId = "";//摄像机的taskid
	/**
	 * "1" selects the beacon-lookup entry. Any other value, null included, loads shop data
	 * straight from the bundle's taskId.
	 */
	private String flag = "0";//入口标记，取自bundle中的TaskCameraFlag
	/**
	 * Beacon Major and Minor, typed in or split from scanResult, the raw text returned by the
	 * request-code-9 scan.
	 */
	private String major,minor,scanResult;
	/**
	 * Passes the host activity to BaseUI, which this class uses as context for dialogs, toasts,
	 * prefs and inflation.
	 */
	public CameraFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		// Binds every widget the other methods touch. No listeners are attached and no data is
		// loaded here; that happens in setListener and onResume.
		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_camera, null);
		shop_camera_name = (EditText) findViewById(R.id.shop_camera_name);
		shop_camera_address = (EditText) findViewById(R.id.shop_camera_address);
		shop_camera_person = (EditText) findViewById(R.id.shop_camera_person);
		shop_camera_phone = (EditText) findViewById(R.id.shop_camera_phone);
		shop_camera_sn = (EditText) findViewById(R.id.shop_camera_sn);
		shop_beaconback_major = (EditText) findViewById(R.id.shop_beaconback_major);
		shop_beaconback_minor = (EditText) findViewById(R.id.shop_beaconback_minor);
		shop_des = (EditText) findViewById(R.id.shop_des);
		shop_camera_point = (EditText) findViewById(R.id.shop_camera_point);
		shop_camera_tv = (EditText) findViewById(R.id.shop_camera_tv);
		shop_img_camera_mentou = (ImageView) findViewById(R.id.shop_img_camera_mentou);
		shop_img_camera_dating = (ImageView) findViewById(R.id.shop_img_camera_dating);
		shop_img_camera_qiantai = (ImageView) findViewById(R.id.shop_img_camera_qiantai);
		shop_img_camera = (ImageView) findViewById(R.id.shop_img_camera);
		shop_img_qita = (ImageView) findViewById(R.id.shop_img_qita);
		shop_img_constructionReceipt = (ImageView) findViewById(R.id.shop_img_constructionReceipt);
		shop_img2_camera_mentou = (ImageView) findViewById(R.id.shop_img2_camera_mentou);
		shop_img2_camera_dating = (ImageView) findViewById(R.id.shop_img2_camera_dating);
		shop_img2_camera_qiantai = (ImageView) findViewById(R.id.shop_img2_camera_qiantai);
		shop_img2_camera = (ImageView) findViewById(R.id.shop_img2_camera);
		shop_img2_qita = (ImageView) findViewById(R.id.shop_img2_qita);
		shop_img2_constructionReceipt = (ImageView) findViewById(R.id.shop_img2_constructionReceipt);
		shop_img2_constructionReceipt = (ImageView) findViewById(R.id.shop_img2_constructionReceipt);
		shop_tv_camera_mentou = (TextView) findViewById(R.id.shop_tv_camera_mentou);
		shop_tv_camera_dating = (TextView) findViewById(R.id.shop_tv_camera_dating);
		shop_tv_camera_qiantai = (TextView) findViewById(R.id.shop_tv_camera_qiantai);
		shop_tv_camera = (TextView) findViewById(R.id.shop_tv_camera);
		shop_tv_qita = (TextView) findViewById(R.id.shop_tv_qita);
		shop_tv_constructionReceipt = (TextView) findViewById(R.id.shop_tv_constructionReceipt);
		shop_tv_mentou_size = (TextView) findViewById(R.id.shop_tv_mentou_size);
		shop_tv_dating_size = (TextView) findViewById(R.id.shop_tv_dating_size);
		shop_tv_qiantai_size = (TextView) findViewById(R.id.shop_tv_qiantai_size);
		shop_tv_camera_size = (TextView) findViewById(R.id.shop_tv_camera_size);
		shop_tv_qita_size = (TextView) findViewById(R.id.shop_tv_qita_size);
		shop_tv_constructionReceipt_size = (TextView) findViewById(R.id.shop_tv_constructionReceipt_size);
		shop_rl_camera_mentou = (RelativeLayout) findViewById(R.id.shop_rl_camera_mentou);
		shop_rl_camera_dating = (RelativeLayout) findViewById(R.id.shop_rl_camera_dating);
		shop_rl_camera_qiantai = (RelativeLayout) findViewById(R.id.shop_rl_camera_qiantai);
		shop_rl_camera = (RelativeLayout) findViewById(R.id.shop_rl_camera);
		shop_rl_qita = (RelativeLayout) findViewById(R.id.shop_rl_qita);
		shop_rl_constructionReceipt = (RelativeLayout) findViewById(R.id.shop_rl_constructionReceipt);
		shop_ib_camera_mentou = (ImageButton) findViewById(R.id.shop_ib_camera_mentou);
		shop_ib_camera_dating = (ImageButton) findViewById(R.id.shop_ib_camera_dating);
		shop_ib_camera_qiantai = (ImageButton) findViewById(R.id.shop_ib_camera_qiantai);
		shop_ib_camera = (ImageButton) findViewById(R.id.shop_ib_camera);
		shop_ib_qita = (ImageButton) findViewById(R.id.shop_ib_qita);
		shop_ib_constructionReceipt = (ImageButton) findViewById(R.id.shop_ib_constructionReceipt);
		shop_get_camera_address = (ImageButton) findViewById(R.id.shop_get_camera_address);
		shop_get_camera_sao = (Button) findViewById(R.id.shop_get_camera_sao);
		shop_camera_submit = (Button) findViewById(R.id.shop_camera_submit);
		shop_get_beaconback_sao=(Button) findViewById(R.id.shop_get_beaconback_sao);
		shop_get_shopmessage=(Button) findViewById(R.id.shop_get_shopmessage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, so analytics covers each visible period of
		// the screen.
		MobclickAgent.onPageStart("CameraFragment");
		MobclickAgent.onResume(context);
		type = bundle.getString("type");//type表示进入本界面的来源
		spLocation = context.getSharedPreferences("location",
				Context.MODE_PRIVATE);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		// getString returns null when the extra is missing. "1".equals(flag) is then false and the
		// else branch loads shop data.
		flag = bundle.getString("TaskCameraFlag");
		if("1".equals(flag)){
			// With flag "1" and type "3", the shop is loaded directly by bundle taskId. getShopMsg
			// then disables the shop fields for this type, whatever editable says, so the beacon
			// controls are hidden.
			if("3".equals(type)){//隐藏beacon查询相关控件
				getShopMsg(bundle.getString("taskId"), true);
				shop_beaconback_major.setVisibility(View.GONE);
				shop_beaconback_minor.setVisibility(View.GONE);
				shop_get_beaconback_sao.setVisibility(View.GONE);
				shop_get_shopmessage.setVisibility(View.GONE);
			}else{//显示beacon查询相关控件
				// With flag "1" and any other type, nothing is loaded yet. The user enters or
				// scans Major and Minor, and GetShopByBcnNumber finds the task.
				shop_beaconback_major.setVisibility(View.VISIBLE);
				shop_beaconback_minor.setVisibility(View.VISIBLE);
				shop_get_beaconback_sao.setVisibility(View.VISIBLE);
				shop_get_shopmessage.setVisibility(View.VISIBLE);
			}
		}else{//商家信息可以自己新增或者修改
			// Without the beacon flag, the shop fields stay enabled because getShopMsg only
			// changes enabled state when flag is "1".
			getShopMsg(bundle.getString("taskId"), true);
		}
	}

	/**
	 * 根据beacon背面的二维码查询商铺及任务信息
	 */
	private void GetShopByBcnNumber(){
		// Reads the two inputs on each call. The fields keep the values last set by typing or by
		// the request-code-9 scan.
		major = shop_beaconback_major.getText().toString();
		minor = shop_beaconback_minor.getText().toString();
		// A blank Major or Minor stops the lookup before any request, so camTaskId keeps its
		// previous value.
		if(StringUtils.isBlank(major) || StringUtils.isBlank(minor)){
			PromptManager.showToast(context, "Major和Minor不能为空");
			return;
		}
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("GetShopByBcnNumber", DES_KEY));
			// Major and Minor are joined with "$" markers before encryption. For example, major
			// "100" and minor "7" give "$100$7".
			param.put("SerialNumber", DES.encrypt("$"+major+"$" + minor, DES_KEY));
		} catch (Exception e) {
		}
		// The callbacks run when the response arrives. This method returns at once and does not
		// change any field until then.
		fh.post("http://www.appserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Result tResult = XmlUtils.GetShopByBcnNumber(t);
					// Only sign "1" is taken as a match. A null result or any other sign shows the
					// no-data toast.
					if(tResult != null && "1".equals(tResult.getSign())){
						// Keeping the task id here is what allows submit when type is "0", and the
						// same value is sent as TaskCameraFlag.
						camTaskId = tResult.getTaskId();
						// Loads the matched shop with editable false. With flag "1" and a type
						// other than "3", this disables the shop fields and skips the key "9"
						// image.
						getShopMsg(camTaskId, false);
					}else{
						PromptManager.showToast(context, "没有查询到商铺数据");
					}
				} catch (Exception e) {
					// Any exception while parsing the reply ends in this toast, and camTaskId is
					// left unchanged.
					PromptManager.showToast(context, "查询数据失败");
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.showToast(context, "请求服务器失败");
			}

		});
	}
	/**
	 * 	根据taskid来查询商铺信息
	 * @param taskId
	 * @param editable 是否可以输入
	 */
	private void getShopMsg(String taskId,final boolean editable) {
		// Sends a GetShopInfo request for taskId and userId. On success it fills the form and the
		// existing photo slots; otherwise it falls back to bundle extras or shows a toast.
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("GetShopInfo", DES_KEY));
			param.put("loginId", DES.encrypt(userId, DES_KEY));
			param.put("TaskId", DES.encrypt(taskId, DES_KEY));
		} catch (Exception e) {
		}
		// Both callbacks close this dialog, whether the request succeeds or fails.
		PromptManager.showProgressDialog(context);
		fh.post("http://www.appserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				LogUtils.i(TAG, t);
				try {
					// Parsing failures and a null result are caught by the surrounding catch,
					// which shows the same toast as a missing order.
					AcceptOrder result = XmlUtils.getShopMsg(t);
					if ("1".equals(result.getSign())) {
						ArrayList<Order> orderList = result.getOrderList();
						if (orderList != null) {
							// Only the first order is used. An empty list makes get(0) throw, and
							// the catch turns that into the failure toast.
							Order order = orderList.get(0);
							if (order != null) {
								// 设置数据
								shop_camera_name.setText(order.getOrderName());
								shop_camera_address
										.setText(order.getShAdress());
								shop_camera_person.setText(order
										.getMerchanPerson());
								shop_camera_phone.setText(order.getShPhone());
								shop_des.setText(order.getShopDes());
								// Enabled state is only changed on the beacon entry (flag "1");
								// otherwise the fields keep whatever state they had.
								if("1".equals(flag)){
									// On the beacon entry the address comes from the loaded
									// record, so the location button is made non-clickable.
									shop_get_camera_address.setClickable(false);
									if("3".equals(type)){//信息不可修改
										shop_camera_name.setEnabled(false);
										shop_camera_address.setEnabled(false);
										shop_camera_person.setEnabled(false);
										shop_camera_phone.setEnabled(false);
										shop_des.setEnabled(false);
									}else{//是否可修改由editable决定
										shop_camera_name.setEnabled(editable);
										shop_camera_address.setEnabled(editable);
										shop_camera_person.setEnabled(editable);
										shop_camera_phone.setEnabled(editable);
										shop_des.setEnabled(editable);
									}
								}
								shop_camera_sn.setText(order.getProductCode());
								shop_camera_point.setText(order.getPoint());
								shop_camera_tv.setText(order.getCameraTv());
								// The record's Y becomes latitude and X becomes longitude. Submit
								// keeps these unless they are blank, in which case it falls back
								// to the location prefs.
								latitude = order.getShopY();
								longitude = order.getShopX();
								ArrayList<Map<String, String>> imageMap = result
										.getImageList();
								if (imageMap != null) {
									FinalBitmap fb = FinalBitmap
											.create(context);
									// Placeholder shown by FinalBitmap while each remote image
									// loads. It is decoded once and shared by every slot.
									Bitmap bitmap = BitmapFactory
											.decodeResource(
													context.getResources(),
													R.drawable.zufang_main_default);
									// Each map in the list is read as one image. The else-if chain
									// checks server keys "1", "2", "3", "8", "6", "9" in that
									// order, and only the first non-blank key of a map is used.
									for (int i = 0; i < imageMap.size(); i++) {
										Map<String, String> map = imageMap
												.get(i);
										// Server key "1" fills slot 1. The container is shown and
										// the placeholder hidden, just as after a local upload.
										if (!StringUtils.isBlank(map.get("1"))) {
											shop_img_camera_mentou
													.setVisibility(View.GONE);
											shop_tv_camera_mentou
													.setVisibility(View.GONE);
											shop_rl_camera_mentou
													.setVisibility(View.VISIBLE);
											fb.display(
													shop_img2_camera_mentou,
													"http://www.appserver.example/upload/"
															+ map.get("1"),
													bitmap);
											// The server file name, not a local path, is stored.
											// That is enough to satisfy the slot-1 check in
											// submit.
											photoMap.put(1, map.get("1"));
											// On the beacon entry the delete button is hidden for
											// slots 1, 2 and 3 only; slots 4, 5 and 8 keep theirs.
											if("1".equals(flag)){//flag为1时图片不能删除
												shop_ib_camera_mentou.setVisibility(View.GONE);
											}
										} else if (!StringUtils.isBlank(map
												.get("2"))) {
											shop_img_camera_dating
													.setVisibility(View.GONE);
											shop_tv_camera_dating
													.setVisibility(View.GONE);
											shop_rl_camera_dating
													.setVisibility(View.VISIBLE);

											fb.display(
													shop_img2_camera_dating,
													"http://www.appserver.example/upload/"
															+ map.get("2"),
													bitmap);
											// Server key "2" goes to slot 2, the same key as in
											// the upload mapping.
											photoMap.put(2, map.get("2"));
											if("1".equals(flag)){//flag为1时图片不能删除
												shop_ib_camera_dating.setVisibility(View.GONE);
											}
										} else if (!StringUtils.isBlank(map
												.get("3"))) {
											shop_img_camera_qiantai
													.setVisibility(View.GONE);
											shop_tv_camera_qiantai
													.setVisibility(View.GONE);
											shop_rl_camera_qiantai
													.setVisibility(View.VISIBLE);

											fb.display(
													shop_img2_camera_qiantai,
													"http://www.appserver.example/upload/"
															+ map.get("3"),
													bitmap);
											// Server key "3" goes to slot 3.
											photoMap.put(3, map.get("3"));
											if("1".equals(flag)){//flag为1时图片不能删除
												shop_ib_camera_qiantai.setVisibility(View.GONE);
											}
										} else if (!StringUtils.isBlank(map
												.get("8"))) {
											shop_img_camera
													.setVisibility(View.GONE);
											shop_tv_camera
													.setVisibility(View.GONE);
											shop_rl_camera
													.setVisibility(View.VISIBLE);

											fb.display(shop_img2_camera,
													"http://www.appserver.example/upload/"
															+ map.get("8"),
													bitmap);
											// Server key "8" is stored under slot key 4, matching
											// saveImage, which uploads slot 4 with Type "8".
											photoMap.put(4, map.get("8"));
										} else if (!StringUtils.isBlank(map
												.get("6"))) {
											shop_img_qita
													.setVisibility(View.GONE);
											shop_tv_qita
													.setVisibility(View.GONE);
											shop_rl_qita
													.setVisibility(View.VISIBLE);

											fb.display(
													shop_img2_qita,
													"http://www.appserver.example/upload/"
															+ map.get("6"),
													bitmap);
											// Server key "6" is stored under slot key 5, matching
											// the Type "6" upload for slot 5.
											photoMap.put(5, map.get("6"));
										} else if (!StringUtils.isBlank(map
												.get("9"))&&editable) {
											shop_img_constructionReceipt
													.setVisibility(View.GONE);
											shop_tv_constructionReceipt
													.setVisibility(View.GONE);
											shop_rl_constructionReceipt
													.setVisibility(View.VISIBLE);

											fb.display(
													shop_img2_constructionReceipt,
													"http://www.appserver.example/upload/"
															+ map.get("9"),
													bitmap);
											// Server key "9" is stored under slot key 8, matching
											// the Type "9" upload for that slot.
											photoMap.put(8, map.get("9"));
										}
									}
								}
								// Returns after a filled order so that the failure toast below
								// runs only when the list or its first element is null.
								return;
							}
						}
						PromptManager.showToast(context, "数据获取失败！");
					} else {
						// A sign other than "1" is treated as no stored data. The text fields are
						// then seeded from the bundle extras, with "" for any that is missing.
						LogUtils.i(TAG, "没有数据缓存");
						shop_camera_name.setText(bundle.getString("orderName", ""));
						shop_camera_address.setText(bundle.getString("shAdress", ""));
						shop_camera_person.setText(bundle.getString("merchanPerson", ""));
						shop_camera_phone.setText(bundle.getString("shPhone", ""));
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "数据获取失败！");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The dialog must also be closed on failure, or it would stay on screen after the
				// toast.
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "请求服务器失败");
			}

		});
	}

	/**
	 * 根据图片地址显示图片到view上
	 * 
	 * @param url
	 *            图片地址
	 * @param imageView
	 *            view
	 * @param key
	 *            map存的key
	 */
	private void downUrlImageToView(String url, final ImageView imageView,
			final int key) {
		// Downloads a remote image into the goodjob folder, shows a 100×100 decode of it and
		// records the local path under key in photoMap.
		FinalHttp fh = new FinalHttp();
		String path = "" + Environment.getExternalStorageDirectory();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = format.format(date);
		// The file name is the current time in yyyyMMddHHmmss form, giving a path like <external
		// storage>/goodjob/<14 digits>.jpg.
		final String fileName = path + "/goodjob/" + timeStr + ".jpg";
		fh.download(url, fileName, false, new AjaxCallBack<File>() {

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				// The view and photoMap are updated only after the download has finished, so a
				// slot is never recorded with a partial file.
				imageView.setImageBitmap(ImageUtils.decodeFileToCompress(
						fileName, 100, 100));
				photoMap.put(key, fileName);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure, keys 1 to 4 get their placeholder image and label back; any other
				// key leaves the views as they are.
				if (key == 1) {
					shop_rl_camera_mentou.setVisibility(View.GONE);
					shop_img_camera_mentou.setVisibility(View.VISIBLE);
					shop_tv_camera_mentou.setVisibility(View.VISIBLE);
				} else if (key == 2) {
					shop_rl_camera_dating.setVisibility(View.GONE);
					shop_img_camera_dating.setVisibility(View.VISIBLE);
					shop_tv_camera_dating.setVisibility(View.VISIBLE);
				} else if (key == 3) {
					shop_rl_camera_qiantai.setVisibility(View.GONE);
					shop_img_camera_qiantai.setVisibility(View.VISIBLE);
					shop_tv_camera_qiantai.setVisibility(View.VISIBLE);
				} else if (key == 4) {
					shop_rl_camera.setVisibility(View.GONE);
					shop_img_camera.setVisibility(View.VISIBLE);
					shop_tv_camera.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	@Override
	public void setListener() {
		// Every click goes to this class's onClick, which dispatches on view id. The img2 previews
		// are registered, but no case in onClick matches them.
		shop_get_camera_sao.setOnClickListener(this);
		shop_img_camera_mentou.setOnClickListener(this);
		shop_img_camera_dating.setOnClickListener(this);
		shop_img_camera_qiantai.setOnClickListener(this);
		shop_img_constructionReceipt.setOnClickListener(this);
		shop_img_camera.setOnClickListener(this);
		shop_img2_camera_mentou.setOnClickListener(this);
		shop_img2_camera_dating.setOnClickListener(this);
		shop_img2_camera_qiantai.setOnClickListener(this);
		shop_img2_camera.setOnClickListener(this);
		shop_img2_constructionReceipt.setOnClickListener(this);
		shop_ib_camera_mentou.setOnClickListener(this);
		shop_ib_camera_dating.setOnClickListener(this);
		shop_ib_camera_qiantai.setOnClickListener(this);
		shop_ib_camera.setOnClickListener(this);
		shop_ib_constructionReceipt.setOnClickListener(this);
		shop_get_camera_address.setOnClickListener(this);
		shop_get_camera_address.setOnClickListener(this);
		shop_get_camera_address.setOnClickListener(this);
		shop_camera_submit.setOnClickListener(this);
		shop_img_qita.setOnClickListener(this);
		shop_ib_qita.setOnClickListener(this);
		shop_get_beaconback_sao.setOnClickListener(this);
		shop_get_shopmessage.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		// Ids with no case, such as the img2 previews, fall through to default and do nothing.
		switch (v.getId()) {
		
		  case R.id.shop_get_beaconback_sao://背面的二维码
				try {
					Intent intents = new Intent();
					intents.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.ZxingActivity");
					intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					// Request code 9 sends the scanner result to the beacon branch of
					// onActivityResult, which splits it into Major and Minor.
					middle.activity.startActivityForResult(intents,9);
				} catch (Exception e) {
					// A failure to start the scanner is reported as a camera-permission toast.
					PromptManager.showToast(context, "您需把手机摄像机权限打开！");
				}
		    break;
		    
		    case R.id.shop_get_shopmessage:
		    	GetShopByBcnNumber();
		    	break;
		    	
		case R.id.shop_get_camera_address:
			// Fills the address only from the cached location. Latitude and longitude are taken
			// from the same prefs so that they match the address shown.
			String address = spLocation.getString("AddrStr", "");
			if (!StringUtils.isBlank(address)) {
				shop_camera_address.setText(address);
				latitude = spLocation.getString("Latitude", "");
				longitude = spLocation.getString("Longitude", "");
			} else {
				PromptManager.showToast(context, "获取位置失败,请手动输入");
			}
			break;
		case R.id.shop_get_camera_sao://底部的二维码
				try {
					Intent intent = new Intent();
					intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.ZxingActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					// Request code 6 sends the scanner result into the SN field in
					// onActivityResult.
					middle.activity.startActivityForResult(intent,6);
				} catch (Exception e) {
					PromptManager.showToast(context, "您需把手机摄像机权限打开！");
				}
			break;
			  /******************************************   拍照     *******************************************/
		   case R.id.shop_img_camera_mentou://门头
               // All capture slots use the goodjob folder under external storage, and the key
               // becomes the request code of the capture.
               photograph("门头", Environment.getExternalStorageDirectory() + "/goodjob/", 1);
		         break;  
               case R.id.shop_ib_camera_mentou:
            	   AlertDialog.Builder builder =new AlertDialog.Builder(context);
       			  builder.setCancelable(false);
       			  builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
       			  .setMessage("是否删除门头照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
       				@Override
       				public void onClick(DialogInterface dialog, int which) {
       					// A blank entry means nothing is stored for the slot yet, so the dialog
       					// only shows a toast and changes nothing.
       					if(photoMap != null && !StringUtils.isBlank(photoMap.get(1))){
       						shop_rl_camera_mentou.setVisibility(View.GONE);
       						shop_img_camera_mentou.setVisibility(View.VISIBLE);
       						shop_tv_camera_mentou.setVisibility(View.VISIBLE);
       						// Clears the shared size text so that a later upload without a size
       						// does not show a stale value.
       						fileSize = "";
       						shop_tv_mentou_size.setVisibility(View.GONE);
       						// Deletes the file only when the entry names an existing local file.
       						// An entry holding a server file name just leaves the map and the UI.
       						File file = new File(photoMap.get(1));
       						if (file != null && file.exists()) {
       							file.delete();
       						}
       						// Removing the key is what makes submit ask for this photo again.
       						photoMap.remove(1);
       					}else{
       						PromptManager.showToast(context, "图片正在加载，请稍后再试");
       					}
       				}
       			  }).setNegativeButton("不删除", null).show();
                   break;
		// Same capture flow as slot 1, using key 2 and the dating label.
		case R.id.shop_img_camera_dating:// 大厅
             photograph("大厅", Environment.getExternalStorageDirectory() + "/goodjob/", 2);
			break;
		case R.id.shop_ib_camera_dating://大厅
			  AlertDialog.Builder builder2 =new AlertDialog.Builder(context);
			  builder2.setCancelable(false);
			  builder2.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
			  .setMessage("是否删除大厅照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same delete rules as slot 1, applied to key 2 and the dating views.
					if(photoMap != null && !StringUtils.isBlank(photoMap.get(2))){
						shop_rl_camera_dating.setVisibility(View.GONE);
						shop_img_camera_dating.setVisibility(View.VISIBLE);
						shop_tv_camera_dating.setVisibility(View.VISIBLE);
						fileSize = "";
						shop_tv_dating_size.setVisibility(View.GONE);
						File file = new File(photoMap.get(2));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(2);
					}else{
						PromptManager.showToast(context, "图片正在加载，请稍后再试");
					}
				}
			  }).setNegativeButton("不删除", null).show();
			break;
		// Key 3 and the qiantai views.
		case R.id.shop_img_camera_qiantai:// 前台
            photograph("前台", Environment.getExternalStorageDirectory() + "/goodjob/", 3);
			break;
		case R.id.shop_ib_camera_qiantai://前台
			  AlertDialog.Builder builder3 =new AlertDialog.Builder(context);
			  builder3.setCancelable(false);
			  builder3.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
			  .setMessage("是否删除前台照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(photoMap != null && !StringUtils.isBlank(photoMap.get(3))){
						shop_rl_camera_qiantai.setVisibility(View.GONE);
						shop_img_camera_qiantai.setVisibility(View.VISIBLE);
						shop_tv_camera_qiantai.setVisibility(View.VISIBLE);
						fileSize = "";
						shop_tv_qiantai_size.setVisibility(View.GONE);
						File file = new File(photoMap.get(3));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(3);
					}else{
						PromptManager.showToast(context, "图片正在加载，请稍后再试");
					}
				}
			  }).setNegativeButton("不删除", null).show();
			break;
		// Key 4. Its upload is sent with server Type "8".
		case R.id.shop_img_camera:// 摄像机
            photograph("摄像机", Environment.getExternalStorageDirectory() + "/goodjob/", 4);
			break;
		case R.id.shop_ib_camera:// 摄像机
			  AlertDialog.Builder builder4 =new AlertDialog.Builder(context);
			  builder4.setCancelable(false);
			  builder4.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
			  .setMessage("是否删除摄像机照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same delete rules as slot 1, applied to key 4.
					if(photoMap != null && !StringUtils.isBlank(photoMap.get(4))){
						shop_rl_camera.setVisibility(View.GONE);
						shop_img_camera.setVisibility(View.VISIBLE);
						shop_tv_camera.setVisibility(View.VISIBLE);
						fileSize = "";
						shop_tv_camera_size.setVisibility(View.GONE);
						File file = new File(photoMap.get(4));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(4);
					}else{
						PromptManager.showToast(context, "图片正在加载，请稍后再试");
					}
				}
			  }).setNegativeButton("不删除", null).show();
			break;
		// Key 8. The label passed here differs from the one saveImage sends, so each is kept as
		// written.
		case R.id.shop_img_constructionReceipt:// 施工回执单
            photograph("施工签收单", Environment.getExternalStorageDirectory() + "/goodjob/", 8);
			break;
		case R.id.shop_ib_constructionReceipt:// 施工回执单
			  AlertDialog.Builder builder5 =new AlertDialog.Builder(context);
			  builder5.setCancelable(false);
			  builder5.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
			  .setMessage("是否删除签收工单照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same delete rules as slot 1, applied to key 8.
					if(photoMap != null && !StringUtils.isBlank(photoMap.get(8))){
						shop_rl_constructionReceipt.setVisibility(View.GONE);
						shop_img_constructionReceipt.setVisibility(View.VISIBLE);
						shop_tv_constructionReceipt.setVisibility(View.VISIBLE);
						fileSize = "";
						shop_tv_constructionReceipt_size.setVisibility(View.GONE);
						File file = new File(photoMap.get(8));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(8);
					}else{
						PromptManager.showToast(context, "图片正在加载，请稍后再试");
					}
				}
			  }).setNegativeButton("不删除", null).show();
			break;
		// Key 5. Its upload is sent with server Type "6", and submit does not require it.
		case R.id.shop_img_qita:// 备注
            photograph("其他", Environment.getExternalStorageDirectory() + "/goodjob/", 5);
			break;
		case R.id.shop_ib_qita:// 备注
			  AlertDialog.Builder builder6 =new AlertDialog.Builder(context);
			  builder6.setCancelable(false);
			  builder6.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
			  .setMessage("是否删除备注照片？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same delete rules as slot 1, applied to key 5.
					if(photoMap != null && !StringUtils.isBlank(photoMap.get(5))){
						shop_rl_qita.setVisibility(View.GONE);
						shop_img_qita.setVisibility(View.VISIBLE);
						shop_tv_qita.setVisibility(View.VISIBLE);
						fileSize = "";
						shop_tv_qita_size.setVisibility(View.GONE);
						File file = new File(photoMap.get(5));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(5);
					}else{
						PromptManager.showToast(context, "图片正在加载，请稍后再试");
					}
				}
			  }).setNegativeButton("不删除", null).show();
			break;
		case R.id.shop_camera_submit:// 提交按钮
			// A type of "0" needs a successful beacon lookup first, because camTaskId is only set
			// there. Every other type submits directly.
			if("0".equals(type)){//type为0时需要先查询商户信息
				if(StringUtils.isBlank(camTaskId)){
					PromptManager.showToast(context,"请查询商户信息");
				}else{
					submitCameraMessage();
				}
			}else{
				submitCameraMessage();
			}

			// The analytics event is logged on every press, including presses that fail the check
			// above or the validation in submit.
			MobclickAgent.onEvent(context, "camSubmit");
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submitCameraMessage() {
		// Checks each field in a fixed order and stops at the first problem with a toast. Only
		// when all pass does it send the encrypted Submit request.
		AjaxParams param = new AjaxParams();
		// 没有位置信息时，这里再从缓存获取一次位置
		if (StringUtils.isBlank(latitude)) {
			latitude = spLocation.getString("Latitude", "");
		}
		if (StringUtils.isBlank(longitude)) {
			longitude = spLocation.getString("Longitude", "");
		}
		String shopName = shop_camera_name.getText().toString().trim();
		String shopAddress = shop_camera_address.getText().toString().trim();
		String shopPerson = shop_camera_person.getText().toString().trim();
		String shopPhone = shop_camera_phone.getText().toString().trim();
		String sn = shop_camera_sn.getText().toString().trim();
		String shopDes = shop_des.getText().toString().trim();
		String cameraPoint = shop_camera_point.getText().toString().trim();
		String shopCameraTv = shop_camera_tv.getText().toString().trim();
		// The description is cleaned but never required, so an empty one is sent as an encrypted
		// empty value.
		shopDes = StringUtil.formatSymbol(shopDes);
		// Each check sits in the else branch of the previous one, so only the first failing field
		// is reported.
		if (StringUtils.isBlank(shopName)) {
			PromptManager.showToast(context, "请填写品牌名称");
		} else {
			shopName = StringUtil.formatSymbol(shopName);
			if (StringUtils.isBlank(shopAddress)) {
				PromptManager.showToast(context, "请填写店铺地址");
			} else {
				shopAddress = StringUtil.formatSymbol(shopAddress);
				if (StringUtils.isBlank(shopPerson)) {
					PromptManager.showToast(context, "请填写叫座注册人姓名");
				} else {
					// StringFilter is used for the person, SN and position, and formatSymbol for
					// the name, address, description and channel number.
					shopPerson = StringUtil.StringFilter(shopPerson);
					if (StringUtils.isBlank(shopPhone)) {
						PromptManager.showToast(context, "请填写叫座注册手机号");
					} else {
						// A non-blank phone must also pass StringUtil.isPhone before the SN is
						// checked.
						if (!StringUtil.isPhone(shopPhone)) {
							PromptManager.showToast(context, "请输入正确格式的手机号");
						} else {
							if (StringUtils.isBlank(sn)) {
								PromptManager.showToast(context, "请扫描摄像机底部二维码");
							} else {
								// The length is checked before isSN. A 13-character SN is rejected
								// here, while 12 characters goes on to the format check.
								if (sn.length() > 12) {
									PromptManager.showToast(context, "请输入正确格式的SN号");
								} else {
									if(StringUtil.isSN(sn)){
										sn = StringUtil.StringFilter(sn);
										if (StringUtils.isBlank(shopCameraTv)) {
											PromptManager.showToast(context, "请填写直播台号");
										} else {
											// Channel numbers up to 16 characters pass to isSN; 17
											// or more are rejected here.
											if (shopCameraTv.length() > 16) {
												PromptManager.showToast(context,
														"请输入正确格式的直播台号");
											} else {
												if(StringUtil.isSN(shopCameraTv)){
													shopCameraTv = StringUtil.formatSymbol(shopCameraTv);
													if (StringUtils
															.isBlank(cameraPoint)) {
														PromptManager
																.showToast(context,
																		"请填写摄像机安装位置");
													} else {
														cameraPoint = StringUtil.StringFilter(cameraPoint);
														// Photos are checked in the order 1, 2, 3, 4, 8. A
														// slot counts as filled whether it holds a local
														// path or a server file name.
														String image1 = photoMap
																.get(1);
														if (StringUtils
																.isBlank(image1)) {
															PromptManager
																	.showToast(
																			context,
																			"请添加店铺门头照片");
														} else {
															String image2 = photoMap
																	.get(2);
															if (StringUtils
																	.isBlank(image2)) {
																PromptManager
																		.showToast(
																				context,
																				"请添加店铺大厅照片");
															} else {
																String image3 = photoMap
																		.get(3);
																if (StringUtils
																		.isBlank(image3)) {
																	PromptManager
																			.showToast(
																					context,
																					"请添加店铺前台照片");
																} else {
																	String image4 = photoMap
																			.get(4);
																	if (StringUtils
																			.isBlank(image4)) {
																		PromptManager
																				.showToast(
																						context,
																						"请添加摄像机安装后照片");
																	} else {
																		// Key 5 (qita) is never checked, so that photo is
																		// optional.
																		String image5 = photoMap
																				.get(8);
																		if (StringUtils
																				.isBlank(image5)) {
																			PromptManager.showToast(context, "请添加施工签收单照片");
																		} else {
																			FinalHttp fh = new FinalHttp();
																			param.put(
																					"method",
																					DES.encrypt(
																							"Submit",
																							DES_KEY));
																			// TaskId always comes from the bundle, while
																			// camTaskId goes separately as TaskCameraFlag. Both
																			// are sent even when they differ.
																			param.put(
																					"TaskId",
																					DES.encrypt(
																							bundle.getString("taskId"),
																							DES_KEY));
																			// ConsumptionNum is always the constant "1".
																			param.put(
																					"ConsumptionNum",
																					DES.encrypt(
																							"1",
																							DES_KEY));
																			param.put(
																					"loginId",
																					DES.encrypt(
																							userId,
																							DES_KEY));
																			param.put(
																					"BackLongitude",
																					DES.encrypt(
																							longitude
																									+ "",
																							DES_KEY));
																			param.put(
																					"BackLatitude",
																					DES.encrypt(
																							latitude
																									+ "",
																							DES_KEY));
																			param.put(
																					"MerchantName",
																					DES.encrypt(
																							shopName,
																							DES_KEY));
																			param.put(
																					"MerchantAddress",
																					DES.encrypt(
																							shopAddress,
																							DES_KEY));
																			param.put(
																					"MerchantTel",
																					DES.encrypt(
																							shopPhone,
																							DES_KEY));
																			param.put(
																					"MerchanModel",
																					DES.encrypt(
																							bundle.getString("shType"),
																							DES_KEY));
																			param.put(
																					"ProductType",
																					DES.encrypt(
																							bundle.getString("orderType"),
																							DES_KEY));
																			param.put(
																					"MerchanPerson",
																					DES.encrypt(
																							shopPerson,
																							DES_KEY));
																			param.put(
																					"UMM",
																					DES.encrypt(
																							sn,
																							DES_KEY));
																			param.put(
																					"CameraTv",
																					DES.encrypt(
																							shopCameraTv,
																							DES_KEY));
																			param.put(
																					"ShopDes",
																					DES.encrypt(
																							shopDes,
																							DES_KEY));
																			param.put(
																					"beaconAddress",
																					DES.encrypt(
																							cameraPoint,
																							DES_KEY));
																			// camTaskId is "" unless a beacon lookup succeeded,
																			// so the other entries send an encrypted empty value
																			// here.
																			param.put(
																					"TaskCameraFlag",
																					DES.encrypt(
																							camTaskId,
																							DES_KEY));//根据beacon二维码扫描出来的taskid

																			// The bundle's type is read again here rather than
																			// the field. Type "3" adds the Again parameter.
																			if (bundle
																					.getString(
																							"type")
																					.equals("3")) {
																				param.put(
																						"Again",
																						DES.encrypt(
																								"Again",
																								DES_KEY));
																			}
																			PromptManager
																					.showProgressDialog(context);
																			// Photos are not attached. They were uploaded one at
																			// a time by saveImage, so this request carries text
																			// fields only.
																			fh.post("http://www.appserver.example:8082/DataRequest/BusinessRequest.ashx",
																					param,
																					new AjaxCallBack<String>() {
																						@Override
																						public void onLoading(
																								long count,
																								long current) {
																							super.onLoading(
																									count,
																									current);
																						}

																						@Override
																						public void onSuccess(
																								String t) {
																							super.onSuccess(t);
																							PromptManager
																									.closeProgressDialog();
																							LogUtils
																									.i(TAG,
																											t);
																							try {
																								Result result = XmlUtils
																										.getSumbitResult(t);
																								// Sign "1" means the task was accepted, and the
																								// navigation below runs only in that case.
																								if ("1".equals(result
																										.getSign())) {
																									PromptManager
																											.showToast(
																													context,
																													"提交成功！");
																									// Drops the locally cached shop rows for this task
																									// so that a later visit does not restore the
																									// submitted data.
																									SqliteDBHandler
																											.init(context)
																											.deleteShopAll(
																													bundle.getString("taskId"));
																									// Calls clearNew for this screen and for
																									// OrderFragment before changeUI opens OrderFragment.
																									middle.clearNew(CameraFragment.class);
																									middle.clearNew(OrderFragment.class);
																									MiddleManager
																											.getInstance()
																											.changeUI(
																													OrderFragment.class);
																								} else {
																									// On a rejected submit the server's message is shown
																									// as is, and the form keeps all its values for
																									// another try.
																									PromptManager
																											.showToast(
																													context,
																													result.getMessage());
																								}
																							} catch (Exception e) {
																								PromptManager
																										.showToast(
																												context,
																												"提交失败！");
																							}
																						}

																						@Override
																						public void onFailure(
																								Throwable t,
																								int errorNo,
																								String strMsg) {
																							super.onFailure(
																									t,
																									errorNo,
																									strMsg);
																							PromptManager
																									.closeProgressDialog();
																							// A network failure leaves the form and photoMap
																							// unchanged, so the user can press submit again.
																							PromptManager
																									.showToast(
																											context,
																											"提交失败！");
																						}

																					});
																		}
																	}

																}
															}

														}

													}

												}else{
													PromptManager.showToast(context,"请输入正确格式的直播台号");
												}
											}
										}
									}else{
										PromptManager.showToast(context,"请输入正确格式的SN号");
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 拍照方法
	 * 
	 * @param text
	 *            影像名称
	 * @param filePath
	 *            保存路径
	 * @param key
	 *            map的key值
	 * @return 返回保存路径
	 */
	public String photograph(final String text, final String filePath,
			final int key) {
		// Without mounted external storage, only a toast is shown and no chooser opens.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			savePath = "";
			// The name is the millisecond clock plus ".jpg", giving <filePath><millis>.jpg. The
			// field is assigned before pickIMage so that onActivityResult can find the camera's
			// output through savePath.
			savePath = filePath + System.currentTimeMillis() + ".jpg";
			File f = new File(filePath);
			// mkdirs creates the whole folder chain on first use, so the camera has somewhere to
			// write.
			if (!f.exists()) {
				f.mkdirs();// 创建文件夹
			}
			pickIMage(key, savePath, text);
		} else {
			PromptManager.showToast(context, "没有SD卡");
		}
		// Returns the new path. Without storage it returns whatever savePath held before the call.
		return savePath;
	}

	/**
	 * Offers camera or gallery for one slot. key doubles as the request code, so the result
	 * handler knows which slot to fill.
	 */
	public void pickIMage(final int key, final String savePath, final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "1" tells onActivityResult that the file is already at savePath and can be
				// uploaded without further lookup.
				isParam = "1";
				Intent intent = new Intent();
				intent.setClassName("com.telrania.goodjob",
						"com.telrania.goodjob.view.CameraActivity");
				intent.putExtra("savePath", savePath);
				intent.putExtra("text", text);
				// CameraActivity gets the target path and the slot label as extras.
				MiddleManager.getInstance().activity.startActivityForResult(intent, key);
			}
		}).setNegativeButton("图库", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "2" tells onActivityResult to resolve the returned content URI and copy the
				// image before uploading.
				isParam = "2";
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The system gallery picker returns a content URI in the Intent data.
				MiddleManager.getInstance().activity.startActivityForResult(picture, key);
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked. For a camera result, saveImage uploads only if a file now
		// exists at savePath, so a cancelled capture sends nothing.
		if (isParam.equals("1")) {
			saveImage(requestCode);
		} else if (isParam.equals("2")) {
			// A cancelled gallery pick gives null data, and nothing is uploaded.
			if (data != null) {
				if (data.getData() != null) {
					// The URI is turned into a file path, then saveStringBitmap stores a copy
					// labelled for the slot and returns its path, which becomes the new savePath.
					savePath = MediaImageUtils.getImage(data.getData(), context);
					if (requestCode == 1) {
						savePath = FileUtil
								.saveStringBitmap(savePath, context, "门头");
					} else if (requestCode == 2) {
						savePath = FileUtil.saveStringBitmap(savePath, context,
								"大厅");
					} else if (requestCode == 3) {
						savePath = FileUtil.saveStringBitmap(savePath, context,
								"前台");
					} else if (requestCode == 4) {
						savePath = FileUtil.saveStringBitmap(savePath, context,
								"摄像机");
					} else if (requestCode == 5) {
						savePath = FileUtil.saveStringBitmap(savePath, context,
								"其他");
					} else if (requestCode == 8) {
						savePath = FileUtil.saveStringBitmap(savePath, context,
								"施工签收单");
					}
					// A blank path from the copy step means there is no file to upload, so the
					// user is asked to choose again.
					if (!StringUtils.isBlank(savePath)) {
						saveImage(requestCode);
					} else {
						PromptManager.showToast(context, "请重新选择照片");
					}
				}
			}
		}
		// Clearing here means a later scanner result cannot be taken for a photo. The assignment
		// after the SN branch does the same.
		isParam = "";

		// Request code 6 is the bottom-QR scan. Its "result" extra goes straight into the SN field
		// and is validated only at submit.
		if(requestCode==6 && data!=null){
			Bundle bundle = data.getExtras();
	        shop_camera_sn.setText(bundle.getString("result"));
		}
		isParam = "";
		// Request code 9 is the beacon-back scan. StringUtil.ummFormat1 and ummFormat2 take Major
		// and Minor from the same scan text.
		if(requestCode==9 && data !=null){
			scanResult = data.getExtras().getString("result");
			try{
				major = StringUtil.ummFormat1(scanResult);
				shop_beaconback_major.setText(major);
				minor = StringUtil.ummFormat2(scanResult);
				shop_beaconback_minor.setText(minor);
			}catch(Exception e){
				// An exception from either formatter is reported as a wrong code. Major may
				// already have been filled if only the Minor step failed.
				PromptManager.showToast(context, "请扫描beacon二维码");
			}
		}
	}

	/**
	 * 保存图像到服务器
	 * 
	 * @param requestCode
	 *            上传图像类型
	 */
	private void saveImage(final int requestCode) {
		// Maps the request code to the server's Type and label (1→"1", 2→"2", 3→"3", 4→"8", 5→"6",
		// 8→"9") and uploads savePath only if that file exists. Other codes do nothing.
		if (requestCode == 1) {
			if (new File(savePath).exists()) {
				saveImage("1", bundle.getString("taskId"), userId, "",
						"Operate", "门头", savePath);
			}
		} else if (requestCode == 2) {
			if (new File(savePath).exists()) {
				saveImage("2", bundle.getString("taskId"), userId, "",
						"Operate", "大厅", savePath);
			}
		} else if (requestCode == 3) {
			if (new File(savePath).exists()) {
				saveImage("3", bundle.getString("taskId"), userId, "",
						"Operate", "前台", savePath);

			}
		} else if (requestCode == 4) {
			if (new File(savePath).exists()) {
				// Slot 4 is sent as Type "8", the same key getShopMsg reads back into slot 4.
				saveImage("8", bundle.getString("taskId"), userId, "",
						"Operate", "摄像机", savePath);
			}
		} else if (requestCode == 5) {
			if (new File(savePath).exists()) {
				saveImage("6", bundle.getString("taskId"), userId, "",
						"Operate", "其他", savePath);
			}
		} else if (requestCode == 8) {
			if (new File(savePath).exists()) {
				saveImage("9", bundle.getString("taskId"), userId, "",
						"Operate", "施工回收单", savePath);
			}
		}
	}

	/**
	 * 保存图片到服务器
	 * 
	 * @param type
	 *            数据类型
	 * @param taskId
	 *            任务Id
	 * @param loginId
	 *            用户Id
	 * @param number
	 *            编号
	 * @param operate
	 *            数据操作类型
	 * @param position
	 *            影像名称
	 * @param files
	 *            文件路径
	 */
	private void saveImage(final String type, String taskId, String loginId,
			String number, String operate, String position, final String files) {
		// Uploads one image with encrypted metadata. When the server accepts it, the slot's views
		// and photoMap are updated; when it is rejected or the request fails, the local file is
		// deleted.
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage", DES_KEY));
			param.put("Type", DES.encrypt(type, DES_KEY));
			param.put("TaskId", DES.encrypt(taskId, DES_KEY));
			param.put("loginId", DES.encrypt(loginId, DES_KEY));
			param.put("Number", DES.encrypt(number, DES_KEY));
			param.put("Operate", DES.encrypt(operate, DES_KEY));
			// The parameter name "Postion" is sent exactly as written here.
			param.put("Postion", DES.encrypt(position, DES_KEY));
		} catch (Exception e) {
		}
		File img = new File(files);
		// The request is built above, but nothing is sent when the file is missing; only a toast
		// is shown.
		if (!img.exists()) {
			PromptManager.showToast(context, "门头照片不能为空");
		} else {
			try {
				long i = FileSizeUtil.getFileSize(img);
				// The size is stored in the shared field and read later by the success callback to
				// fill the slot's size label.
				fileSize = FileSizeUtil.FormetFileSize(i);
				param.put("img", img);
			} catch (Exception e) {
				PromptManager.showToast(context, "图片保存失败");
				return;
			}
			// The parameter string is logged before sending. The values in it are the encrypted
			// forms.
			LogUtils.i(TAG, param.getParamString());
			PromptManager.showProgressDialog(context);
			fh.post("http://www.appserver.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {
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
						Result result = XmlUtils.getSumbitResult(t);
						// On sign "1" the server Type picks the slot, and the compressed 100×100
						// preview is decoded from the local file.
						if ("1".equals(result.getSign())) {
							if (type.equals("1")) {// 门头
								shop_img_camera_mentou.setVisibility(View.GONE);
								shop_tv_camera_mentou.setVisibility(View.GONE);
								shop_rl_camera_mentou
										.setVisibility(View.VISIBLE);
								shop_img2_camera_mentou
										.setImageBitmap(ImageUtils
												.decodeFileToCompress(files,
														100, 100));
								// The local path goes into photoMap only after the server accepts
								// the upload, so submit cannot count an image that was rejected.
								photoMap.put(1, files);
								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_mentou_size
											.setVisibility(View.VISIBLE);
									shop_tv_mentou_size.setText("图片大小："
											+ fileSize);
								}
							} else if (type.equals("2")) {// 大厅
								shop_img_camera_dating.setVisibility(View.GONE);
								shop_tv_camera_dating.setVisibility(View.GONE);
								shop_rl_camera_dating
										.setVisibility(View.VISIBLE);
								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_dating_size
											.setVisibility(View.VISIBLE);
									shop_tv_dating_size.setText("图片大小："
											+ fileSize);
								}
								shop_img2_camera_dating
										.setImageBitmap(ImageUtils
												.decodeFileToCompress(files,
														100, 100));
								photoMap.put(2, files);
							} else if (type.equals("3")) {// 前台
								shop_img_camera_qiantai
										.setVisibility(View.GONE);
								shop_tv_camera_qiantai.setVisibility(View.GONE);
								shop_rl_camera_qiantai
										.setVisibility(View.VISIBLE);

								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_qiantai_size
											.setVisibility(View.VISIBLE);
									shop_tv_qiantai_size.setText("图片大小："
											+ fileSize);
								}

								shop_img2_camera_qiantai
										.setImageBitmap(ImageUtils
												.decodeFileToCompress(files,
														100, 100));
								photoMap.put(3, files);
							} else if (type.equals("8")) {// 摄像机
								shop_img_camera.setVisibility(View.GONE);
								shop_tv_camera.setVisibility(View.GONE);
								shop_rl_camera.setVisibility(View.VISIBLE);
								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_camera_size
											.setVisibility(View.VISIBLE);
									shop_tv_camera_size.setText("图片大小："
											+ fileSize);
								}
								shop_img2_camera
										.setImageBitmap(ImageUtils
												.decodeFileToCompress(files,
														100, 100));
								photoMap.put(4, files);
							} else if (type.equals("6")) {// 备注
								shop_img_qita.setVisibility(View.GONE);
								shop_tv_qita.setVisibility(View.GONE);
								shop_rl_qita.setVisibility(View.VISIBLE);
								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_qita_size.setVisibility(View.VISIBLE);
									shop_tv_qita_size.setText("图片大小："
											+ fileSize);
								}
								shop_img2_qita.setImageBitmap(ImageUtils
										.decodeFileToCompress(files, 100, 100));
								photoMap.put(5, files);
							}  else if (type.equals("9")) {// 施工回收单
								shop_img_constructionReceipt.setVisibility(View.GONE);
								shop_tv_constructionReceipt.setVisibility(View.GONE);
								shop_rl_constructionReceipt.setVisibility(View.VISIBLE);
								if (!StringUtils.isBlank(fileSize)) {
									shop_tv_constructionReceipt_size.setVisibility(View.VISIBLE);
									shop_tv_constructionReceipt_size.setText("图片大小："+ fileSize);
								}
								shop_img2_constructionReceipt.setImageBitmap(ImageUtils.decodeFileToCompress(files, 100, 100));
								photoMap.put(8, files);
							}
						} else {
							// A rejected upload leaves the slot as it was and deletes the local
							// file, so the photo must be taken or picked again.
							PromptManager.showToast(context,result.getMessage());
							File img = new File(files);
							if (img.exists()) {
								img.delete();
							}
						}
					} catch (Exception e) {
						// A parse error is treated like a rejection: a toast is shown and the
						// local file is deleted.
						PromptManager.showToast(context, "图片保存失败！");
						File img = new File(files);
						if (img.exists()) {
							img.delete();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On network failure the dialog is closed and the local file deleted, and
					// photoMap is left unchanged.
					PromptManager.closeProgressDialog();
					PromptManager.showToast(context, "图片保存失败！");
					File img = new File(files);
					if (img.exists()) {
						img.delete();
					}
				}

			});
		}
	}

	@Override
	public int getID() {
		// Returns the constant 10 for BaseUI's getID.
		return 10;
	}

	/**
	 * 界面暂停的时候销毁
	 */
	@Override
	public void onPause() {
			super.onPause();
			// clearNew is called for this class on every pause, as after a successful submit.
			// Analytics then ends the page using TAG.
			middle.clearNew(CameraFragment.class);
			MobclickAgent.onPageEnd(TAG);
			MobclickAgent.onPause(context);
	}
}
