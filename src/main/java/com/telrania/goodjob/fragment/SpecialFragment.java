/*
 * Collects a merchant's details and two required photos, then posts them as an encrypted multipart
 * form and returns to the order screen on success. init inflates the form and fills the
 * contract-period spinner, setListener routes the submit button and each photo view to onClick,
 * and onResume/onPause start and stop the location client whose last fix is sent with the form. A
 * photo is taken through photograph, which stores the target file in savePath and opens the camera
 * screen with request code 1 or 2. onActivityResult then files that path in photoMap under the
 * same key, and the delete dialogs and submitSpecialMessage read it from there.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.ImageUtils;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 商家信息提交界面
 * 
 */
public class SpecialFragment extends BaseUI {
	/**
	 * Used both as the log tag and as the analytics page name in onResume and onPause.
	 */
	private static final String TAG = SpecialFragment.class.getSimpleName();
	// 提交参数加密所用的DES密钥
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	private MiddleManager middle;
	/**
	 * Each photo slot has a placeholder image and hint text, shown while it is empty, and a
	 * thumbnail layout with a preview and a delete button, shown once a photo exists; the mentou
	 * slot uses key 1 and the dating slot key 2.
	 */
	private ImageView shop_img_mentou, shop_img2_mentou, shop_img_dating,
			shop_img2_dating;
	private TextView shop_tv_mentou, shop_tv_dating;
	private RelativeLayout shop_rl_mentou, shop_rl_dating;
	private ImageButton shop_ib_mentou, shop_ib_dating;
	private EditText shop_name, shop_address, shop_person, shop_phone,
			shop_special, shop_des, shop_money;
	private Button shop_special_submit;
	private Spinner shop_date;
	private ArrayAdapter adapter;
	private String userId;
	private SharedPreferences sp;
	private LocationClient mLocationClient;
	/**
	 * Target file of the camera request in progress; set by photograph and reset to empty by
	 * onActivityResult for either request code.
	 */
	private String savePath = "";
	/**
	 * Maps slot key 1 or 2 to the saved photo's path; a missing key means that slot has no photo.
	 */
	private Map<Integer, String> photoMap = new HashMap<Integer, String>();

	public SpecialFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_special, null);
		shop_name = (EditText) findViewById(R.id.shop_name);
		shop_address = (EditText) findViewById(R.id.shop_address);
		shop_person = (EditText) findViewById(R.id.shop_person);
		shop_phone = (EditText) findViewById(R.id.shop_phone);
		shop_special = (EditText) findViewById(R.id.shop_special);
		shop_date = (Spinner) findViewById(R.id.shop_date);
		shop_money = (EditText) findViewById(R.id.shop_money);
		shop_des = (EditText) findViewById(R.id.shop_des);
		shop_special_submit = (Button) findViewById(R.id.shop_special_submit);

		shop_img_mentou = (ImageView) findViewById(R.id.shops_img_mentou);
		shop_tv_mentou = (TextView) findViewById(R.id.shop_tv_mentou);
		shop_rl_mentou = (RelativeLayout) findViewById(R.id.shop_rl_mentou);
		shop_img2_mentou = (ImageView) findViewById(R.id.shop_img2_mentou);
		shop_ib_mentou = (ImageButton) findViewById(R.id.shop_ib_mentou);
		shop_img_dating = (ImageView) findViewById(R.id.shop_img_dating);
		shop_tv_dating = (TextView) findViewById(R.id.shop_tv_dating);
		shop_rl_dating = (RelativeLayout) findViewById(R.id.shop_rl_dating);
		shop_img2_dating = (ImageView) findViewById(R.id.shop_img2_dating);
		shop_ib_dating = (ImageButton) findViewById(R.id.shop_ib_dating);
		// Spinner items come from the special_time string array, and the selected item's text is
		// later sent as ContractPeriod.
		adapter = ArrayAdapter.createFromResource(context,
				R.array.special_time, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shop_date.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
		// userId is read again on every resume, so the loginId sent on submit matches the
		// currently stored account; if the key is missing, userId is an empty string.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		// 定位功能
		mLocationClient = new LocationClient(context);
		mLocationClient.start();
	}

	@Override
	public void setListener() {
		shop_special_submit.setOnClickListener(this);
		shop_img_mentou.setOnClickListener(this);
		shop_ib_mentou.setOnClickListener(this);
		shop_img2_mentou.setOnClickListener(this);
		shop_img_dating.setOnClickListener(this);
		shop_ib_dating.setOnClickListener(this);
		shop_img2_dating.setOnClickListener(this);
	}

	@Override
	public int getID() {
		return 13;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Request code 1 is what onActivityResult uses to put the picture into slot 1; the empty
		// text goes to the camera screen as its "text" extra.
		case R.id.shops_img_mentou:
			// 照相
			photograph("", Environment.getExternalStorageDirectory()+
					"/goodjob/", 1);
			break;
		// Opens the stored slot-1 photo through ImageUtils, passing the middle manager.
		case R.id.shop_img2_mentou:
			ImageUtils.imageWitch(photoMap.get(1),
					middle);
			break;
		// Deleting asks for confirmation first; on confirm, the slot's views go back to the
		// placeholder, the file is removed from storage and the key is dropped, so submit will ask
		// for a new photo.
		case R.id.shop_ib_mentou:
			// 监听删除按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除带宽/年限/金额照片照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A blank or missing path means no photo is recorded for this
									// slot, so only a toast is shown and nothing is deleted.
									if (photoMap != null
											&& !StringUtils
													.isBlank(photoMap
															.get(1))) {
										shop_rl_mentou
												.setVisibility(View.GONE);
										shop_img_mentou
												.setVisibility(View.VISIBLE);
										shop_tv_mentou
												.setVisibility(View.VISIBLE);

										// 删除图片
										File file = new File(
												photoMap.get(1));
										if (null != file && file.exists()) {
											file.delete();
										}
										photoMap.remove(1);
									} else {
										PromptManager
												.showToast(context, "图片正在加载，请稍后再试");
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		// Same flow as slot 1, but with request code 2 and "章子" passed to the camera screen as its
		// text.
		case R.id.shop_img_dating:
			// 拍照
			photograph("章子", Environment.getExternalStorageDirectory()+
					"/goodjob/", 2);
			break;
		case R.id.shop_img2_dating:
			ImageUtils.imageWitch(photoMap.get(2),
					middle);
			break;
		// Mirrors the slot-1 delete dialog for key 2 and the dating views.
		case R.id.shop_ib_dating:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
			builder2.setCancelable(false);
			builder2.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除红章落款甲乙方照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (photoMap != null
											&& !StringUtils
													.isBlank(photoMap
															.get(2))) {
										shop_rl_dating
												.setVisibility(View.GONE);
										shop_img_dating
												.setVisibility(View.VISIBLE);
										shop_tv_dating
												.setVisibility(View.VISIBLE);

										// 删除图片
										File file = new File(
												photoMap.get(2));
										if (null != file && file.exists()) {
											file.delete();
										}
										photoMap.remove(2);
									} else {
										PromptManager
												.showToast(context, "图片正在加载，请稍后再试");
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.shop_special_submit:
			submitSpecialMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交商家信息
	 */
	private void submitSpecialMessage() {
		// Validation runs in a fixed order and stops at the first failure with a single toast; the
		// request is built and posted only when the required text fields and both photo files all
		// pass.
		final AjaxParams param = new AjaxParams();
		// 上传定位信息
		BDLocation location = mLocationClient.getLastKnownLocation();
		// Without a location fix, both coordinates stay 0.0 and are sent as the string "0.0".
		double latitude = 0.0;
		double longitude = 0.0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		// 商家名称
		String shopName = shop_name.getText().toString().trim();
		// 商家地址
		String shopAddress = shop_address.getText().toString().trim();
		// 商家联系人
		String shopPerson = shop_person.getText().toString().trim();
		// 商家联系人电话
		String shopPhone = shop_phone.getText().toString().trim();
		// 宽带速度
		String shopSpecial = shop_special.getText().toString().trim();
		// 业务描述
		String shopDes = shop_des.getText().toString().trim();
		// 金额
		String shopMoney = shop_money.getText().toString().trim();
		// 合同年份
		String shopDate = shop_date.getSelectedItem().toString();

		// The phone number is not passed through formatSymbol, so it is sent exactly as typed,
		// after trimming.
		shopName = StringUtil.formatSymbol(shopName);
		shopAddress = StringUtil.formatSymbol(shopAddress);
		shopPerson = StringUtil.formatSymbol(shopPerson);
		shopSpecial = StringUtil.formatSymbol(shopSpecial);
		shopDes = StringUtil.formatSymbol(shopDes);
		shopMoney = StringUtil.formatSymbol(shopMoney);
		shopDate = StringUtil.formatSymbol(shopDate);

		// The description shopDes and the spinner value are not checked, so they may be sent
		// blank.
		if (StringUtils.isBlank(shopName)) {
			PromptManager.showToast(context, "请填写商家名称");
		} else if (StringUtils.isBlank(shopAddress)) {
			PromptManager.showToast(context, "请填写商家地址");
		} else if (StringUtils.isBlank(shopPerson)) {
			PromptManager.showToast(context, "请填写商家联系人");
		} else if (StringUtils.isBlank(shopPhone)) {
			PromptManager.showToast(context, "请填写商家联系人电话");
		} else if (StringUtils.isBlank(shopSpecial)) {
			PromptManager.showToast(context, "请填写宽带速度");
		} else if (StringUtils.isBlank(shopMoney)) {
			PromptManager.showToast(context, "请填写合同金额");
		} else if (StringUtils.isBlank(photoMap
				.get(1))) {
			PromptManager.showToast(context, "请添加带宽/年限/金额照片");
		} else {
			// 带宽照片
			File mentouImage = new File(
					photoMap.get(1));
			// A recorded path is not enough on its own: the file must still exist, and a missing
			// file gets the same prompt as a missing photo.
			if (!mentouImage.exists()) {
				PromptManager.showToast(context, "请添加带宽/年限/金额照片");
			} else {
				// exists() was checked just above; a FileNotFoundException from put is ignored,
				// and the file is then simply left out of the form.
				try {
					param.put("mentouImage", mentouImage);
				} catch (FileNotFoundException e) {
				}
				if (StringUtils.isBlank(photoMap.get(2))) {
					PromptManager.showToast(context, "请添加红章落款甲乙方照片");
				} else {
					// 红章落款甲乙方照片
					File datingImage = new File(
							photoMap.get(2));
					if (!datingImage.exists()) {
						PromptManager.showToast(context, "请添加红章落款甲乙方照片");
					} else {
						try {
							param.put("datingImage", datingImage);
						} catch (FileNotFoundException e) {
						}
						FinalHttp fh = new FinalHttp();
						// Every text value is DES-encrypted with the same key before it is added;
						// taskId, shType and orderType are read from the inherited bundle.
						param.put("method", DES.encrypt("Submit", DES_KEY));
						param.put("TaskId", DES.encrypt(bundle.getString("taskId"),
								DES_KEY));
						// ConsumptionNum is always sent as the encrypted string "1".
						param.put("ConsumptionNum", DES.encrypt("1",
								DES_KEY));
						param.put("loginId", DES.encrypt(userId, DES_KEY));
						// Coordinates become strings by concatenation; for example, a longitude of
						// 116.4 is encrypted as "116.4".
						param.put("BackLongitude", DES.encrypt(longitude + "",
								DES_KEY));
						param.put("BackLatitude", DES.encrypt(latitude + "",
								DES_KEY));
						param.put("MerchantName", DES.encrypt(shopName,
								DES_KEY));
						param.put("MerchantAddress", DES.encrypt(shopAddress,
								DES_KEY));
						param.put("MerchantTel", DES.encrypt(shopPhone,
								DES_KEY));
						param.put("MerchanPerson", DES.encrypt(shopPerson,
								DES_KEY));
						param.put("MerchanModel", DES.encrypt(bundle.getString("shType"),
								DES_KEY));
						param.put("ProductType", DES.encrypt(bundle.getString("orderType"),
								DES_KEY));
						param.put("ShopDes", DES.encrypt(shopDes,
								DES_KEY));
						param.put("BandWidth", DES.encrypt(shopSpecial,
								DES_KEY));
						param.put("ContractPeriod", DES.encrypt(shopDate,
								DES_KEY));
						param.put("Money", DES.encrypt(shopMoney,
								DES_KEY));

						LogUtils.i(TAG, param.getParamString());
						// The progress dialog stays open until onSuccess or onFailure closes it.
						PromptManager.showProgressDialog(context);
						fh.post("http://www.jobs-portal.example:8082/DataRequest/ProcessingRequest.ashx", param,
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
											// The XML reply is parsed into a Result: a sign of "1"
											// means accepted, any other sign shows the server's
											// message, and an exception while parsing or handling
											// shows a generic failure toast.
											Result result = XmlUtils
													.getSumbitResult(t);
											if ("1"
													.equals(result.getSign())) {
												// After success, the task's rows in SQLite are
												// deleted by taskId, clearNew is called for this
												// screen and the order screen, and the UI then
												// switches to the order screen.
												PromptManager.showToast(context,
														"提交成功！");
												// 删除SQLite中该任务的数据
												SqliteDBHandler.init(context)
														.deleteShopAll(
																bundle.getString("taskId"));

												// 清除缓存中的数据
												middle.clearNew(SpecialFragment.class);
												middle.clearNew(OrderFragment.class);

												// 这里需要更新订单界面
												MiddleManager.getInstance()
														.changeUI(
																OrderFragment.class);
											} else {
												PromptManager.showToast(context,
														result.getMessage());
											}
										} catch (Exception e) {
											PromptManager.showToast(context,
													"提交失败！");
										}
									}

									@Override
									public void onFailure(Throwable t, int errorNo,
											String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										PromptManager.closeProgressDialog();
										// On a network failure, two toasts are shown, one through
										// showToastTest and one with the generic failure text.
										PromptManager.showToastTest(context,
												"数据加载失败");
										PromptManager.showToast(context, "提交失败！");
									}
								});
					}
				}
			}
		}

	}

	/**
	 * 打开拍照界面
	 */
	public String photograph(String text,String path, int result) {
		// 如果有SD卡则优先存到SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The file name is the current time in milliseconds plus ".jpg" in the given
			// directory; for example, path "/x/goodjob/" and time 123456789 give
			// "/x/goodjob/123456789.jpg".
			savePath = path + System.currentTimeMillis() + ".jpg";
			File f = new File(path);
			// The directory is created if it is missing, so the camera screen has somewhere to
			// write the file.
			if (!f.exists()) {
				f.mkdirs();
			}
			Intent intent = new Intent();
			intent.setClassName("com.telrania.goodjob",
					"com.telrania.goodjob.view.CameraActivity");
			intent.putExtra("savePath", savePath);
			intent.putExtra("text", text);
			// result is the request code, which onActivityResult receives back to choose the slot.
			middle.activity.startActivityForResult(intent, result);
		} else {
			PromptManager.showToast(context, "没有SD卡");
		}

		// When no storage is mounted, savePath is returned unchanged.
		return savePath;
	}

	/** 拍照回调函数 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not used; a photo counts as taken only if the file at savePath
		// exists, so a cancelled camera leaves the slot unchanged.
		if (requestCode == 1) {
			if (new File(savePath).exists()) {
				// 更新界面
				shop_img_mentou.setVisibility(View.GONE);
				shop_tv_mentou.setVisibility(View.GONE);
				shop_rl_mentou.setVisibility(View.VISIBLE);
				// The preview is decoded with decodeFileToCompress at 100 by 100, while the
				// full-size file at the path is what gets uploaded.
				shop_img2_mentou.setImageBitmap(ImageUtils
						.decodeFileToCompress(savePath, 100, 100));
				photoMap.put(1, savePath);
			}
			// savePath is cleared after every result, so a later callback cannot reuse an old
			// path.
			savePath = "";
		} else if (requestCode == 2) {
			if (new File(savePath).exists()) {
				// 更新界面
				shop_img_dating.setVisibility(View.GONE);
				shop_tv_dating.setVisibility(View.GONE);
				shop_rl_dating.setVisibility(View.VISIBLE);
				shop_img2_dating.setImageBitmap(ImageUtils
						.decodeFileToCompress(savePath, 100, 100));
				photoMap.put(2, savePath);
			}
			savePath = "";
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the client created in onResume; a new one is made on the next resume.
		mLocationClient.stop();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
}
