/*
 * Registers a Bluetooth beacon for a task. The scan button opens a QR scanning activity whose
 * result fills the UMM field, the user types the beacon's location, and submit validates both
 * fields and posts a DES-encrypted SaveImage request. onResume prefills the fields from the bundle
 * when a umm is present (editing an existing beacon) and clears them otherwise. On success the
 * page switches through MiddleManager to BeaconListFragment, passing on the task fields from the
 * current bundle. photograph, pickIMage and onActivityResult handle taking or choosing a photo,
 * and isParam records which source was picked so that the returned result can be handled.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.FileSizeUtil;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.LogUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

/**
 * 蓝牙基站添加页面：扫描UMM、填写基站位置并提交
 */
public class BeaconAddUIFragment extends BaseUI {

	/**
	 * Used for log tags and for ending the analytics page in onPause.
	 */
	private static final String TAG = BeaconAddUIFragment.class.getSimpleName();
	private MiddleManager middle;
	private EditText beacon_umm;
	private EditText beacon_address;
	private Button beacon_submit;
	private Button shop_get_camera_umm;
	private TextView shop_tv_beacon_size;
	private String savePath;

	/**
	 * "1" means the camera was chosen, "2" means the gallery, and "" means neither; it is reset
	 * after every activity result.
	 */
	private String isParam = "";
	/**
	 * UMM编号
	 */
	private String ummId = "ummId";

	private SharedPreferences sp;
	private String userId;

	/**
	 * Set from the bundle in onResume; the value "3" makes saveImage add the Again parameter.
	 */
	private String type;
	private String fileSize;

	public BeaconAddUIFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		middle = MiddleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.accept_beacon_add, null);
		beacon_umm = (EditText) findViewById(R.id.beacon_umm);
		beacon_address = (EditText) findViewById(R.id.beacon_address);
		beacon_submit = (Button) findViewById(R.id.beacon_submit);
		shop_get_camera_umm = (Button) findViewById(R.id.shop_get_camera_umm);

		// userId is an empty string if no id was ever saved.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");

	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("BeaconAddUIFragment");
		MobclickAgent.onResume(context);
		type = bundle.getString("type");
		String umm = bundle.getString("umm");
		// A non-blank umm means an existing beacon is being edited, so the address and image path
		// are restored from the bundle as well.
		if (!StringUtils.isBlank(umm)) {
			String address = bundle.getString("address");
			savePath = bundle.getString("image");
			beacon_umm.setText(umm);
			beacon_address.setText(address);
			ummId = umm;
			if (savePath.startsWith("Product")) {
				FinalBitmap.create(context);
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.zufang_main_default);
			}
		} else {
			beacon_umm.setText("");
			beacon_address.setText("");
		}
	}

	@Override
	public void setListener() {
		beacon_submit.setOnClickListener(this);
		shop_get_camera_umm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_get_camera_umm:
			try {
				Intent intent = new Intent();
				intent.setClassName("com.telrania.goodjob",
						"com.telrania.goodjob.view.ZxingActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 2 is what onActivityResult matches to read the scanned text.
				context.startActivityForResult(intent, 2);
			} catch (Exception e) {
				PromptManager.showToast(context, "您需把手机摄像机权限打开！");
			}
			break;
		case R.id.beacon_submit:
			beaconSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in this order: an empty UMM, then a UMM without "$", then an empty address. For
	 * example, a scanned "abc" shows the UMM error toast and sends no request.
	 */
	private void beaconSubmit() {
		String umm = beacon_umm.getText().toString().trim();
		if (StringUtils.isBlank(umm)) {
			PromptManager.showToast(context, "请扫描UMM");
		} else if (!umm.contains("$")) {
			PromptManager.showToast(context, "UMM错误，请重新扫描");
		} else {
			String beaconAddress = beacon_address.getText().toString().trim();
			if (StringUtils.isBlank(beaconAddress)) {
				PromptManager.showToast(context, "请填写蓝牙基站位置");
			} else {
				// The address is passed through StringUtil.StringFilter before it is sent; the
				// request uses type "7".
				beaconAddress = StringUtil.StringFilter(beaconAddress);
				saveImage("7", bundle.getString("taskId"), userId, umm,
						"Operate", beaconAddress, savePath);
			}
		}
	}

	/********************** 关于相机系统调用处理 ************************************/
	/*
	 * 1.创建系统调用的对象 2.创建存储路径
	 */
	public String photograph(String text, String filePath, int key) {
		// 读取sd卡状态
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The path is built as filePath plus the current millisecond time plus ".jpg", which
			// gives each photo a distinct file name. When no SD card is mounted, the method
			// returns whatever savePath already held.
			savePath = "";
			// 文件保存路径
			savePath = filePath + System.currentTimeMillis() + ".jpg";
			// 1.创建存储文件夹
			File f = new File(filePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			pickIMage(key, savePath, text);
		} else {
			PromptManager.showToast(context, "没有SD卡");
		}
		return savePath;
	}

	/*
	 * 2.选择照片,并返回到UI页面后显示照片
	 */
	public void pickIMage(final int key, final String savePath,
			final String text) {
		// The positive button opens the camera activity with the target path and the negative
		// button opens the gallery; both use key as the request code, so onActivityResult can tell
		// the callers apart.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isParam = "1";
				Intent intent = new Intent();
				intent.setClassName("com.telrania.goodjob",
						"com.telrania.goodjob.view.CameraActivity");
				intent.putExtra("savePath", savePath);
				intent.putExtra("text", text);
				context.startActivityForResult(intent, key);
			}
		}).setNegativeButton("图库", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isParam = "2";
				// 3.实现intent对象的创建，并且执行跳转
				// 4.设置跳转目标
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				context.startActivityForResult(picture, key);
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In the camera branch the photo is expected at savePath. If reading its size throws,
		// fileSize keeps its previous value.
		long size = 0;
		if (isParam.equals("1")) {
			File img = new File(savePath);
			if (img.exists()) {
				try {
					size = FileSizeUtil.getFileSize(img);
					fileSize = FileSizeUtil.FormetFileSize(size);
				} catch (Exception e) {
				}
				if (!StringUtils.isBlank(fileSize)) {
					shop_tv_beacon_size.setText("图片大小" + fileSize);
					shop_tv_beacon_size.setVisibility(View.VISIBLE);
				}
			}
		} else if (isParam.equals("2")) {
			if (data != null && data.getData() != null) {
				// The gallery URI is resolved to a file path; for request code 1 that image is
				// also saved again through FileUtil.saveStringBitmap, and savePath then points to
				// the saved copy.
				savePath = MediaImageUtils.getImage(data.getData(), context);
				if (requestCode == 1) {
					savePath = FileUtil.saveStringBitmap(savePath, context,
							"蓝牙基站");
				}
				if (!StringUtils.isBlank(savePath)) {
					File img = new File(savePath);
					if (img.exists()) {
						try {
							size = FileSizeUtil.getFileSize(img);
							fileSize = FileSizeUtil.FormetFileSize(size);
						} catch (Exception e) {
						}
						if (!StringUtils.isBlank(fileSize)) {
							shop_tv_beacon_size.setText("图片大小" + fileSize);
							shop_tv_beacon_size.setVisibility(View.VISIBLE);
						}
					}
				} else {
					PromptManager.showToast(context, "请重新选择照片");
				}
			}
		}
		// Cleared before the scan check, so the scan result below is handled no matter which photo
		// source was picked earlier.
		isParam = "";
		if (requestCode == 2 && data != null) {
			// The raw text in the "result" extra is reformatted by StringUtil.ummFormat before it
			// is shown in the UMM field.
			String scanResult = data.getExtras().getString("result");
			beacon_umm.setText(StringUtil.ummFormat(scanResult));
		}
	}

	/********************** 提交基站信息 ************************************/
	@SuppressLint("NewApi")
	private void saveImage(String type, String taskId, String loginId,
			String number, String operate, String Postion, String savePath) {
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		// If any encryption step throws, the exception is swallowed, and the request is still
		// posted with only the fields added up to that point.
		try {
			param.put("method", DES.encrypt("SaveImage", "DES_KEY_PLACEHOLDER"));
			param.put("Type", DES.encrypt(type, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(taskId, "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(loginId, "DES_KEY_PLACEHOLDER"));
			param.put("Number", DES.encrypt(number, "DES_KEY_PLACEHOLDER"));
			param.put("Postion", DES.encrypt(Postion, "DES_KEY_PLACEHOLDER"));
			param.put("ummId", DES.encrypt(ummId, "DES_KEY_PLACEHOLDER"));
			// The server is told to update only when the bundle's Operate is "Update"; a missing
			// key defaults to "" and therefore sends Add.
			if (bundle.getString("Operate", "").equals("Update")) {
				param.put("Operate", DES.encrypt("Update", "DES_KEY_PLACEHOLDER"));
			} else {
				param.put("Operate", DES.encrypt("Add", "DES_KEY_PLACEHOLDER"));
			}
			// This reads the field set in onResume, not the type parameter of this method, which
			// is always "7" here.
			if ("3".equals(this.type)) {
				param.put("Again", DES.encrypt("Again", "DES_KEY_PLACEHOLDER"));
			}
		} catch (Exception e) {
		}
		LogUtils.i(TAG, param.getParamString());
		PromptManager.showProgressDialog(context);
		fh.post("http://www.service.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>() {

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
					if ("1".equals(result.getSign())) {
						// After success, clearNew is called for BeaconListFragment and the page
						// then changes to it; keys missing from the current bundle are passed on
						// as null.
						middle.clearNew(BeaconListFragment.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("taskId",
								bundle.getString("taskId"));
						bundle2.putString("type",
								bundle.getString("type"));
						bundle2.putString("BaseCount",
								bundle.getString("BaseCount"));
						bundle2.putString("shType",
								bundle.getString("shType"));
						bundle2.putString("orderType",
								bundle.getString("orderType"));
						bundle2.putString("UMM",
								bundle.getString("UMM"));
						bundle2.putString("CameraMac",
								bundle.getString("CameraMac"));
						
						bundle2.putString("beaconAddress",
								bundle.getString("beaconAddress"));
						MiddleManager.getInstance().changeUI(BeaconListFragment.class, bundle2);
					} else {
						if (!StringUtils.isBlank(result.getMessage())) {
							PromptManager.showToast(context,
									result.getMessage());
						}
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "数据保存失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(context, "服务器异常！");
			}
		});
	}

	@Override
	public int getID() {
		return 9;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the page calls clearNew for this class and ends the analytics page opened in
		// onResume.
		middle.clearNew(BeaconAddUIFragment.class);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}

}
