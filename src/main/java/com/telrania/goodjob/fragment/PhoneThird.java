/*
 * Runs one step of an order form that collects a phone's details and up to five photos, uploads
 * each photo as soon as it is chosen, and then submits the order. A tap on an image opens a
 * chooser. The chooser records the camera or gallery source in isParam and the target file in
 * savePath before launching the picker, and onActivityResult reads both to find the image and
 * upload it. Successful uploads, and the order details fetched when an order is being redone, fill
 * photoMap. Delete dialogs remove entries from photoMap, and the final submit reads it. After a
 * successful submit, the arguments bundle goes to the host activity through onThirdListener.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.library.view.ActionSheetDialog;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.OrderData;
import com.telrania.goodjob.bean.UploadImg;
import com.telrania.goodjob.bean.User;
import com.telrania.goodjob.bean.saveCreedit;
import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.global.ConfigData;
import com.telrania.goodjob.parser.OrderDataParser;
import com.telrania.goodjob.parser.SaveCreeditParser;
import com.telrania.goodjob.parser.UploadImgParser;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.NetUtil;
import com.telrania.goodjob.utils.PromptManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneThird extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach from the host activity. It receives the arguments bundle, with courier_num
	 * added, after the server accepts the submit.
	 */
	onThirdListener mListener;

	/**
	 * The host activity must implement this interface, or onAttach throws ClassCastException.
	 */
	public interface onThirdListener {
		public void onThird(Bundle bundle);
	}

	/** 快递单号 */
	private TextView courier_number;
	private HttpSubtask getDetailTask;

	String latitude;
	String longitude;
	/**
	 * The fragment's arguments, read for every order field. The code also writes to it:
	 * saveShopInfo adds "courier_num" before submitting, and the listener receives this same
	 * object.
	 */
	Bundle bundle;
	/**
	 * Read from the "config" preferences, with an empty string if the key is absent. It is sent as
	 * UserID in the submit request.
	 */
	private String userId;
	private SharedPreferences sp;
	private String userName;
	private ImageView img1, img2, img3, img4, img5;
	private ImageButton img_delete1, img_delete2, img_delete3, img_delete4,
			img_delete5;
	/**
	 * The path of the image in progress. photograph and cameraMethod set it before a picker
	 * launches. onActivityResult replaces it with the processed file path, and saveImage(int)
	 * reads it. It starts empty, so the first photograph call uses "" as its directory prefix.
	 */
	private String savePath = "";
	private TextView btn_version, btn_IMEI, btn_price, btn_date, btn_name,
			btn_number;
	/**
	 * "1" means the camera was chosen and "2" means the gallery. It stays empty until the chooser
	 * is first used, and while it is empty onActivityResult does nothing.
	 */
	private String isParam = "";
	private Button next_step;

	private FrameLayout FL_courier_number;
	private RelativeLayout self_mailer;

	private HttpSubtask submitTask;
	/**
	 * Maps ConfigData.IMG1 to IMG5 to server-relative image paths. saveShopInfo requires IMG1 to
	 * IMG4 to be present and non-blank. IMG5 is optional.
	 */
	private Map<String, String> photoMap = new HashMap<String, String>();

	/**
	 * Each call creates a new fragment and stores Index under "index". The order keys read later
	 * (taskId, orderType, phonetype, BackIMEI, recycleprice, recyletime, IsDealAgain and others)
	 * must be added to the same arguments elsewhere.
	 */
	public static PhoneThird newInstance(int Index) {
		PhoneThird f = null;
		if (f == null) {
			f = new PhoneThird();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("index", Index);
		f.setArguments(bundle);
		return f;

	}

	View root = null;

	/**
	 * The order matters here. userId and bundle must be set before initView, which reads
	 * IsDealAgain. initCard must run after initView, because it fills the text views that initView
	 * looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.phone_three, null);
		sp = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		bundle = this.getArguments();
		initView();
		initCard();
		return root;
	}

	private void initView() {
		img1 = (ImageView) root.findViewById(R.id.img1);
		img2 = (ImageView) root.findViewById(R.id.img2);
		img3 = (ImageView) root.findViewById(R.id.img3);
		img4 = (ImageView) root.findViewById(R.id.img4);
		img5 = (ImageView) root.findViewById(R.id.img5);

		img_delete1 = (ImageButton) root.findViewById(R.id.img_delete1);
		img_delete2 = (ImageButton) root.findViewById(R.id.img_delete2);
		img_delete3 = (ImageButton) root.findViewById(R.id.img_delete3);
		img_delete4 = (ImageButton) root.findViewById(R.id.img_delete4);
		img_delete5 = (ImageButton) root.findViewById(R.id.img_delete5);

		btn_version = (TextView) root.findViewById(R.id.btn_version);
		btn_IMEI = (TextView) root.findViewById(R.id.btn_IMEI);
		btn_price = (TextView) root.findViewById(R.id.btn_price);
		btn_date = (TextView) root.findViewById(R.id.btn_date);
		btn_name = (TextView) root.findViewById(R.id.btn_name);
		btn_number = (TextView) root.findViewById(R.id.btn_number);
		courier_number = (TextView) root.findViewById(R.id.courier_number);

		next_step = (Button) root.findViewById(R.id.next_step);
		self_mailer = (RelativeLayout) root.findViewById(R.id.self_mailer);

		FL_courier_number = (FrameLayout) root
				.findViewById(R.id.FL_courier_number);

		next_step.setOnClickListener(this);

		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);

		img_delete1.setOnClickListener(this);
		img_delete2.setOnClickListener(this);
		img_delete3.setOnClickListener(this);
		img_delete4.setOnClickListener(this);
		img_delete5.setOnClickListener(this);

		// Both sections are made visible in every case, whatever the arguments say.
		FL_courier_number.setVisibility(View.VISIBLE);
		self_mailer.setVisibility(View.VISIBLE);
		// getBoolean returns false when the key is absent. So the earlier order details are
		// fetched only when the caller sets IsDealAgain to true, and are then used to prefill the
		// photos and the courier number.
		if (bundle.getBoolean("IsDealAgain")) {
			requestHomeData();
		}
	}

	/**
	 * Posts OrderID and BusinessType taken from the arguments. Both callbacks close the progress
	 * dialog opened here. The error path still calls onHomedataResult(null), which changes the
	 * form only if parsing yields an OrderData with business data.
	 */
	public void requestHomeData(){
    	PromptManager.showProgressDialog(activity);	
		JSONObject param1 = new JSONObject();
		try{
			param1.put("OrderID", bundle.getString("taskId"));
			param1.put("BusinessType",bundle.getString("orderType"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		getDetailTask = HttpRequest.getInstance().executePost("http://recycle-host.example:8002/api/RecycleBusiness/GetNewModelOrderDetail", param1, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {	
				PromptManager.closeProgressDialog();
				onHomedataResult(result);
			}
				
			@Override
			public void onErrorResult(String msg) {
				PromptManager.closeProgressDialog();			
				PromptManager.showToast(activity, msg);	
				onHomedataResult(null);
			}
		});
    }

	/**
	 * Parse failures are caught and leave res null, in which case nothing on the form changes. Any
	 * JSON error while reading the fields shows a toast and stops the prefill at that point.
	 */
	public void onHomedataResult(String result) {
		OrderData res = null;
		try {
			res = (OrderData) JSONUtils.consume(new OrderDataParser(), result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (res != null) {
				if(res.getBusinessData() != null){
					FinalBitmap fb = FinalBitmap.create(activity);
					JSONObject jsonObject = res.getBusinessData();
					// For each photo key in BusinessData, the stored relative path is appended to
					// the server base and shown, with the placeholder drawable while it loads. The
					// same value goes into photoMap, so the order can be resubmitted without
					// uploading again. The delete button is then shown. For example, IMG1 =
					// "a/b.jpg" displays base + "a/b.jpg", and photoMap stores "a/b.jpg".
					if (jsonObject.has(ConfigData.IMG1)) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.add_imgresource);
						fb.display(img1, "http://recycle-host.example:8002/" + jsonObject.getString(ConfigData.IMG1),bitmap);
						photoMap.put(ConfigData.IMG1, jsonObject.getString(ConfigData.IMG1));
						img_delete1.setVisibility(View.VISIBLE);
					}
					if (jsonObject.has(ConfigData.IMG2)) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.add_imgresource);
						fb.display(img2, "http://recycle-host.example:8002/" + jsonObject.getString(ConfigData.IMG2),bitmap);
						photoMap.put(ConfigData.IMG2, jsonObject.getString(ConfigData.IMG2));
						img_delete2.setVisibility(View.VISIBLE);
					}
					if (jsonObject.has(ConfigData.IMG3)) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.add_imgresource);
						fb.display(img3, "http://recycle-host.example:8002/" + jsonObject.getString(ConfigData.IMG3),bitmap);
						photoMap.put(ConfigData.IMG3, jsonObject.getString(ConfigData.IMG3));
						img_delete3.setVisibility(View.VISIBLE);
					}
					if (jsonObject.has(ConfigData.IMG4)) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.add_imgresource);
						fb.display(img4, "http://recycle-host.example:8002/" + jsonObject.getString(ConfigData.IMG4),bitmap);
						photoMap.put(ConfigData.IMG4, jsonObject.getString(ConfigData.IMG4));
						img_delete4.setVisibility(View.VISIBLE);
					}
					if (jsonObject.has(ConfigData.IMG5)) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.add_imgresource);
						fb.display(img5, "http://recycle-host.example:8002/" + jsonObject.getString(ConfigData.IMG5),bitmap);
						photoMap.put(ConfigData.IMG5, jsonObject.getString(ConfigData.IMG5));
						img_delete5.setVisibility(View.VISIBLE);
					}
					// Restores the courier number, which submitJsonData later reads back from this
					// text view.
					if (jsonObject.has(ConfigData.KDORDER)) {
						courier_number.setText(jsonObject.getString(ConfigData.KDORDER));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PromptManager.showToast(getActivity(), "网络繁忙");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails unless the host activity implements onThirdListener. The rethrow
			// turns the failure into an error raised at attach time.
			mListener = (onThirdListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 填充手机回收信息与当前用户信息
	 */
	private void initCard() {
		sp = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);

		userName = sp.getString("phone", "");

		// The user record is looked up by the phone value stored in the "config" preferences. Its
		// name and phone are then used directly.
		User user = SqliteDBHandler.init(getActivity()).getUser(userName);

		btn_version.setText(bundle.getString("phonetype"));
		btn_IMEI.setText(bundle.getString("BackIMEI"));
		btn_price.setText(Float.parseFloat(bundle.getString("recycleprice"))
				+ " 元");
		btn_date.setText(bundle.getString("recyletime"));

		btn_name.setText(user.getName());
		btn_number.setText(user.getPhone());
	}

	/**
	 * resultCode is not checked. A cancelled camera capture still reaches this point, and the
	 * exists checks in saveImage skip the upload when no file is at the resulting path.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// In camera mode the camera wrote to the savePath chosen in cameraMethod, so data is not
		// read. The path is passed through FileUtil.saveStringBitmap, which returns the path used
		// from then on.
		if (isParam.equals("1")) {
			savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "");
			saveImage(requestCode);

		} else if (isParam.equals("2")) {
			// 获取相册图片路径
			if (data == null || data.getData() == null) {
				return;
			}
			// The gallery returns a content URI. MediaImageUtils turns it into a file path, and
			// FileUtil.saveStringBitmap then processes that path with a per-slot label.
			savePath = MediaImageUtils
					.getImage(data.getData(), getActivity());
			if (requestCode == 11) {

				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "手机正面照");
				img_delete1.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(savePath)) {
					saveImage(requestCode);
				} else {
					PromptManager.showToast(getActivity(), "请重新选择照片");
				}
			} else if (requestCode == 12) {
				savePath = MediaImageUtils.getImage(data.getData(), getActivity());
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "手机背面照");
				img_delete2.setVisibility(View.VISIBLE);
				
			}else if (requestCode == 13) {
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "充电口照片");
				img_delete3.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(savePath)) {
					saveImage(requestCode);
				} else {
					PromptManager.showToast(getActivity(), "请重新选择照片");
				}
			}else if (requestCode == 14) {
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "手机签收卡照片");
				img_delete4.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(savePath)) {
					saveImage(requestCode);
				} else {
					PromptManager.showToast(getActivity(), "请重新选择照片");
				}
			}else if (requestCode == 15) {
				savePath = MediaImageUtils.getImage(data.getData(), getActivity());
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), "快递单照片");
				img_delete5.setVisibility(View.VISIBLE);
			}
			// This final blank check runs for every gallery request code. For codes 12 and 15 it
			// is the only place the upload starts. A blank path asks the user to pick again.
			if (!StringUtils.isBlank(savePath)) {
				saveImage(requestCode);
			} else {
				PromptManager.showToast(getActivity(), "请重新选择照片");
			}
		}
	}

	/**
	 * Maps request codes 11 to 15 to IMG1 to IMG5 and uploads only if a file exists at savePath.
	 * For example, code 13 uploads savePath as IMG3. Any other code does nothing.
	 */
	private void saveImage(int requestCode) {
		if (requestCode == 11) {
			File file = new File(savePath);
			if (file.exists()) {
				saveImage(ConfigData.IMG1, savePath);
			}
		} else if (requestCode == 12) {
			File file = new File(savePath);
			if (file.exists()) {
				saveImage(ConfigData.IMG2, savePath);
			}
		}else if (requestCode == 13) {
			File file = new File(savePath);
			if (file.exists()) {
				saveImage(ConfigData.IMG3, savePath);
			}
		}else if (requestCode == 14) {
			File file = new File(savePath);
			if (file.exists()) {
				saveImage(ConfigData.IMG4, savePath);
			}
		}else if (requestCode == 15) {
			File file = new File(savePath);
			if (file.exists()) {
				saveImage(ConfigData.IMG5, savePath);
			}
		}
	}

	/**
	 * photoType is final so the anonymous callback can pass it on. Both outcomes go to
	 * onUploadResult. The error path passes null, which ends in the failure toast unless parsing
	 * somehow yields an object. With no network, only a toast is shown and nothing is sent.
	 */
	private void saveImage(final String photoType, String savePath) {
		File file = new File(savePath);

		if (!file.exists()) {
			PromptManager.showToast(getActivity(), "照片为空");
			return;
		}
		
		if(NetUtil.isNetWorkConnected(activity)){
			HttpRequest.getInstance().uploadFile("http://recycle-host.example:8002/api/ResourceApi/Post", null, file, new HttpRequest.ResultListener() {
				@Override
				public void onRightResult(String result) {
					onUploadResult(result, photoType);
				}

				@Override
				public void onErrorResult(String msg) {
					onUploadResult(null, photoType);
				}
			});
		}else{
			PromptManager.showToast(activity, "无网络连接，请设置网络");
		}
	}

	/**
	 * A sign of "1" means success. The returned imgUri is shown from the server's upload folder
	 * and stored with a "/upload/" prefix. For example, imgUri "abc.jpg" puts "/upload/abc.jpg"
	 * into photoMap. Errors in BOM removal or parsing are caught and leave res null, which shows
	 * the failure toast.
	 */
	public void onUploadResult(String result, String photoType) {
		
		UploadImg res = null;
		try {
			res = (UploadImg) JSONUtils.consume(new UploadImgParser(),JSONUtils.removeBOM(result));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res != null) {
			if ("1".equals(res.getSign())) {
				FinalBitmap fb = FinalBitmap.create(activity);
				
				if (photoType.equals(ConfigData.IMG1)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(),
							R.drawable.add_imgresource);
					fb.display(img1, "http://recycle-host.example:8002/upload/" + res.getImgUri(),bitmap);
					photoMap.put(ConfigData.IMG1, "/upload/"+res.getImgUri());
					img_delete1.setVisibility(View.VISIBLE);
				} else if (photoType.equals(ConfigData.IMG2)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(),
							R.drawable.add_imgresource);
					fb.display(img2, "http://recycle-host.example:8002/upload/" + res.getImgUri(),bitmap);
					photoMap.put(ConfigData.IMG2, "/upload/"+res.getImgUri());
					img_delete2.setVisibility(View.VISIBLE);
				}else if (photoType.equals(ConfigData.IMG3)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(),
							R.drawable.add_imgresource);
					fb.display(img3, "http://recycle-host.example:8002/upload/" + res.getImgUri(),bitmap);
					photoMap.put(ConfigData.IMG3, "/upload/"+res.getImgUri());
					img_delete3.setVisibility(View.VISIBLE);
				}else if (photoType.equals(ConfigData.IMG4)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(),
							R.drawable.add_imgresource);
					fb.display(img4, "http://recycle-host.example:8002/upload/" + res.getImgUri(),bitmap);
					photoMap.put(ConfigData.IMG4, "/upload/"+res.getImgUri());
					img_delete4.setVisibility(View.VISIBLE);
				}else if (photoType.equals(ConfigData.IMG5)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(),
							R.drawable.add_imgresource);
					fb.display(img5, "http://recycle-host.example:8002/upload/" + res.getImgUri(),bitmap);
					photoMap.put(ConfigData.IMG5, "/upload/"+res.getImgUri());
					img_delete5.setVisibility(View.VISIBLE);
				}else {
					PromptManager.showToast(getActivity(), res.getMessage());
				}
			} else {
				PromptManager.showToast(getActivity(), "图片保存失败！");
			}

		} else {
			PromptManager.showToast(getActivity(), "图片保存失败！");
		}

	}

	/**
	 * Image taps use request codes 11 to 15 for IMG1 to IMG5. onActivityResult and saveImage(int)
	 * map these codes back, so the pairs must stay in step. The current savePath is passed in as
	 * the directory prefix.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_step:
			saveShopInfo();
			break;
		case R.id.img1:
			photograph(ConfigData.IMG1, savePath, 11);

			break;
		case R.id.img_delete1:
			// A non-cancellable dialog asks for confirmation. Only the positive button clears the
			// slot.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除手机正面照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A blank entry means no path has been recorded yet, for example while
							// an upload is still running. Removing the entry is what makes
							// saveShopInfo demand this photo again, and the placeholder image and
							// hidden delete button reset the view to the empty state.
							if (photoMap == null || StringUtils
									.isBlank(photoMap.get(ConfigData.IMG1))) {
								PromptManager.showToast(getActivity(), "图片正在加载，请稍后再试");
								return;
							}
							File file = new File(photoMap.get(ConfigData.IMG1));
							if (file != null && file.exists()) {
								file.delete();
							}
							photoMap.remove(ConfigData.IMG1);
							img_delete1.setVisibility(View.GONE);
							img1.setImageResource(R.drawable.add_imgresource);
						}
					}).setNegativeButton("不删除", null).show();
			break;

		case R.id.img2:
			photograph(ConfigData.IMG2, savePath, 12);
			break;
		case R.id.img_delete2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
			builder2.setCancelable(false);
			builder2.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除手机背面照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (photoMap == null || StringUtils
									.isBlank(photoMap.get(ConfigData.IMG2))) {
								PromptManager.showToast(getActivity(), "图片正在加载，请稍后再试");
								return;
							}
							File file = new File(photoMap.get(ConfigData.IMG2));
							if (file != null && file.exists()) {
								file.delete();
							}
							photoMap.remove(ConfigData.IMG2);
							img_delete2.setVisibility(View.GONE);
							img2.setImageResource(R.drawable.add_imgresource);
						}
					}).setNegativeButton("不删除", null).show();
			break;
			
		case R.id.img3:
			photograph(ConfigData.IMG3, savePath, 13);
			break;
		case R.id.img_delete3:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
			builder3.setCancelable(false);
			builder3.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除充电口照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (photoMap == null || StringUtils
									.isBlank(photoMap.get(ConfigData.IMG3))) {
								PromptManager.showToast(getActivity(), "图片正在加载，请稍后再试");
								return;
							}
							File file = new File(photoMap.get(ConfigData.IMG3));
							if (file != null && file.exists()) {
								file.delete();
							}
							photoMap.remove(ConfigData.IMG3);
							img_delete3.setVisibility(View.GONE);
							img3.setImageResource(R.drawable.add_imgresource);
						}
					}).setNegativeButton("不删除", null).show();
			break;
			
		case R.id.img4:
			photograph(ConfigData.IMG4, savePath, 14);
			break;
		case R.id.img_delete4:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
			builder4.setCancelable(false);
			builder4.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除签收卡照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (photoMap == null || StringUtils
									.isBlank(photoMap.get(ConfigData.IMG4))) {
								PromptManager.showToast(getActivity(), "图片正在加载，请稍后再试");
								return;
							}
							
							File file = new File(photoMap.get(ConfigData.IMG4));
							if (file != null && file.exists()) {
								file.delete();
							}
							photoMap.remove(ConfigData.IMG4);
							img_delete4.setVisibility(View.GONE);
							img4.setImageResource(R.drawable.add_imgresource);
						}
					}).setNegativeButton("不删除", null).show();
			break;
			
		case R.id.img5:
			photograph(ConfigData.IMG5, savePath, 15);
			break;
		case R.id.img_delete5:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
			builder5.setCancelable(false);
			builder5.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除快递单照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (photoMap == null || StringUtils
									.isBlank(photoMap.get(ConfigData.IMG5))) {
								PromptManager.showToast(getActivity(), "图片正在加载，请稍后再试");
								return;
							}
							File file = new File(photoMap.get(ConfigData.IMG5));
							if (file != null && file.exists()) {
								file.delete();
							}
							photoMap.remove(ConfigData.IMG5);
							img_delete5.setVisibility(View.GONE);
							img5.setImageResource(R.drawable.add_imgresource);
						}
					}).setNegativeButton("不删除", null).show();
			break;

		default:
			break;
		}
	}

	// 生成图片保存路径并弹出图片来源选择框
	public String photograph(final String photoType, String filePath,
			final int key) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = filePath + System.currentTimeMillis() + ".jpg";
			File imgDir = new File(filePath);
			if (!imgDir.exists()) {
				imgDir.mkdirs();
			}
			pickIMage(key, savePath, photoType);
		}
		return savePath;
	}

	/**
	 * 选择图片
	 * 
	 * @param key
	 *            Activity返回带值的标识
	 * @param photoType
	 * @param savePath
	 */
	public void pickIMage(final int key, final String savePath,
			final String photoType) {
		new ActionSheetDialog(getActivity())
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("用照像机拍照", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								isParam = "1";
								cameraMethod(key);
							}
						})
				.addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								isParam = "2";
								Intent picture = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(picture, key);
							}
						}).show();

	}

	/** 照像机拍照 */
	private void cameraMethod(int flag) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		savePath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		String storage = "";
		String dateName = "";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		dateName = sdf.format(date);
		storage = dateName + ".jpg";
		File fileDir = new File(savePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(savePath, storage);
		savePath += storage;
		Uri imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, flag);
	}

	/**
	 * Checks IMG1 to IMG4 in order, and the first missing one shows its own toast and stops the
	 * submit. IMG5 is not checked. The trimmed courier number is stored in bundle so the listener
	 * receives it after a successful submit.
	 */
	private void saveShopInfo() {

		String image1 = photoMap.get(ConfigData.IMG1);
		if (StringUtils.isBlank(image1)) {
			PromptManager.showToast(getActivity(), "请添加手机正面照片");
			return;
		}
		
		String image2 = photoMap.get(ConfigData.IMG2);
		if (StringUtils.isBlank(image2)) {
			PromptManager.showToast(getActivity(), "请添加手机背面照片");
			return;
		}
		
		String image3 = photoMap.get(ConfigData.IMG3);
		if (StringUtils.isBlank(image3)) {
			PromptManager.showToast(getActivity(), "请添加手机充电口照片");
			return;
		}
		
		String image4 = photoMap.get(ConfigData.IMG4);
		if (StringUtils.isBlank(image4)) {
			PromptManager.showToast(getActivity(), "请添加手机签收卡照片");
			return;
		}
		
		bundle.putString("courier_num", courier_number.getText().toString().trim());
		submitPhoneOrder();
	}

	/**
	 * Builds the BusinessData object from the arguments, the courier text and all five photo
	 * paths. JSONObject.put with a null value removes the key, so a missing photo or a missing
	 * argument is left out instead of being sent as null. The result is returned as a string and
	 * nested as a string field.
	 */
	private String submitJsonData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put(ConfigData.IMEI, bundle.getString("BackIMEI"));
			jo.put(ConfigData.PHONEUSERNAME,bundle.getString("TelephoneOwnerName"));
			jo.put(ConfigData.USERPHONENUM,bundle.getString("TelephoneOwnerPhoneNo"));
			jo.put(ConfigData.PHONEPRICE, bundle.getString("recycleprice"));
			jo.put(ConfigData.PHONETYPE, bundle.getString("phonetype"));
			jo.put(ConfigData.RECYCLETIME, bundle.getString("recyletime"));
			jo.put(ConfigData.RECYCLEORDERNUM, bundle.getString("thirdId"));
			jo.put(ConfigData.KDORDER, courier_number.getText().toString().trim());
			jo.put(ConfigData.CANCALL, bundle.getString("recyledes"));
			jo.put(ConfigData.DESC, bundle.getString("recycleremark"));
			jo.put(ConfigData.RECYCLEPOINT, bundle.getString("recycleplace"));
			jo.put(ConfigData.IMG1, photoMap.get(ConfigData.IMG1));
			jo.put(ConfigData.IMG2, photoMap.get(ConfigData.IMG2));
			jo.put(ConfigData.IMG3, photoMap.get(ConfigData.IMG3));
			jo.put(ConfigData.IMG4, photoMap.get(ConfigData.IMG4));
			jo.put(ConfigData.IMG5, photoMap.get(ConfigData.IMG5));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * CityId comes from the "location" preferences and defaults to an empty string. Step is always
	 * 3. On success with sign "1", the listener advances the flow. Sign "0" shows the server
	 * message. Any other sign, or a null parse result, only closes the dialog.
	 */
	public void submitPhoneOrder(){
		PromptManager.showProgressDialog(activity);
    	
    	String city = activity.getSharedPreferences("location", Context.MODE_PRIVATE).getString("CityId", "");
		
		JSONObject param1 = new JSONObject();
		try {
			param1.put("IsDealAgain",bundle.getBoolean("IsDealAgain"));
			param1.put("SimpleOrderID", bundle.getString("orderId"));
			param1.put("UserID",userId);
			param1.put("BusinessType",bundle.getString("orderType"));
			param1.put("Step", 3);
			param1.put("BusinessData", submitJsonData());
			param1.put("OrderID", bundle.getString("taskId"));
			param1.put("AboutFeeValue", bundle.getString("recycleprice"));
			param1.put("SpecialValue",bundle.getString("BackIMEI"));
			param1.put("WorkCityID", city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		submitTask = HttpRequest.getInstance().executePost("http://recycle-host.example:8002/api/RecycleBusiness/SubmitPhoneRecycleOrder", param1, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {	
				PromptManager.closeProgressDialog();				
				saveCreedit res = null;
				try {
					res = (saveCreedit) JSONUtils.consume(new SaveCreeditParser(), result);
				} catch (Exception e) {
					e.printStackTrace();
					PromptManager.showToast(getActivity(), "网络繁忙");
				}
				if (res != null) {	
					if ("1".equals(res.getSign())) {
						// The same bundle, now carrying courier_num, is handed to the host
						// activity.
						mListener.onThird(bundle);
					}else if("0".equals(res.getSign())){
						PromptManager.showToast(getActivity(), res.getMessage());
					}
				}
			}
				
			@Override
			public void onErrorResult(String msg) {
				PromptManager.closeProgressDialog();		
				PromptManager.showToast(getActivity(), msg);
			}
		});
    }

}
