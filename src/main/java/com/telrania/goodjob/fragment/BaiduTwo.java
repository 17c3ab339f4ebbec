/*
 * Lets the user fill seven photo slots for a task, then tells the host activity it is done. Each
 * slot has one integer key (1, 14, 15, 16, 17, 18, 19 for img1 through img7). That key is the
 * startActivityForResult request code, the uploaded Type field and the photoMap key. Tapping a
 * slot runs photograph and pickIMage to choose camera or gallery, and onActivityResult hands the
 * result to saveImage. saveImage uploads the file and, only when the reply signals success,
 * records the path in photoMap and shows a thumbnail. The next-step button calls
 * mListener.onSecond only when all seven keys hold a non-blank value in photoMap.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.ImageUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

/**
 * Must be attached to an activity that implements onFinishSecondListener; the fragment is itself
 * the click listener for every slot image, every delete button and the next-step button.
 */
public class BaiduTwo extends Fragment implements View.OnClickListener {
	/**
	 * Holds the inflated layout; initView finds every view through it, so it must be set before
	 * initView runs.
	 */
	View root = null;
	/**
	 * Set in onAttach from the host activity; saveBaiduIfo calls it once every slot is filled.
	 */
	onFinishSecondListener mListener;
	/** 配置信息 */
	private SharedPreferences sp;
	/**
	 * Read from the "config" preferences in onCreateView, empty when absent, and sent as the
	 * loginId upload field.
	 */
	private String userId;
	private ImageView img1, img2, img3, img4, img5, img6, img7;
	private ImageButton img_delete1, img_delete2, img_delete3, img_delete4,
			img_delete5, img_delete6, img_delete7;
	private Button next_step;
	/**
	 * Arguments read in onCreateView; they supply TaskState, type, taskId, mentou_name and the
	 * map[n] image names, while newInstance itself stores only "index".
	 */
	Bundle bundle;

	/**
	 * Implemented by the host activity; onSecond is its only method and is called when all seven
	 * photos are present.
	 */
	public interface onFinishSecondListener {
		public void onSecond();
	}

	/**
	 * Stores the index in the arguments under "index"; no code in this class reads that key back.
	 */
	public static BaiduTwo newInstance(int index) {
		BaiduTwo f = new BaiduTwo();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout parameters from the container are not applied
		// to the root view.
		root = inflater.inflate(R.layout.baidu_two, null);
		sp = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		bundle = getArguments();

		// initView must run before getBaiduImage, which writes to the image views and delete
		// buttons it binds.
		initView();
		// 加载已上传的图片
		if ("1".equals(bundle.getString("TaskState"))
				|| "3".equals(bundle.getString("type"))) {
			getBaiduImage();
		}

		return root;
	}

	/**
	 * 显示参数中已有的图片
	 */
	private void getBaiduImage() {
		// For each slot key, a non-blank map[key] argument is displayed from the upload server's
		// folder, with the default drawable shown while loading. The name is also put into
		// photoMap so saveBaiduIfo counts the slot as filled, and the delete button is revealed.
		// For example, map[15]="a.jpg" fills img3 and sets photoMap[15] to "a.jpg".
		FinalBitmap fb = FinalBitmap.create(getActivity());
		// Decoded once and shared as the placeholder for all seven display calls.
		Bitmap bitmap = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.zufang_main_default);
		if (!StringUtils.isBlank(bundle.getString("map[1]"))) {
			fb.display(img1, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[1]"), bitmap);
			photoMap.put(1, bundle.getString("map[1]"));
			img_delete1.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isBlank(bundle.getString("map[14]"))) {
			fb.display(img2, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[14]"), bitmap);
			img_delete2.setVisibility(View.VISIBLE);
			photoMap.put(14, bundle.getString("map[14]"));
		}
		if (!StringUtils.isBlank(bundle.getString("map[15]"))) {
			fb.display(img3, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[15]"), bitmap);
			img_delete3.setVisibility(View.VISIBLE);
			photoMap.put(15, bundle.getString("map[15]"));
		}
		if (!StringUtils.isBlank(bundle.getString("map[16]"))) {
			fb.display(img4, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[16]"), bitmap);
			img_delete4.setVisibility(View.VISIBLE);
			photoMap.put(16, bundle.getString("map[16]"));
		}
		if (!StringUtils.isBlank(bundle.getString("map[17]"))) {
			fb.display(img5, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[17]"), bitmap);
			img_delete5.setVisibility(View.VISIBLE);
			photoMap.put(17, bundle.getString("map[17]"));
		}
		if (!StringUtils.isBlank(bundle.getString("map[18]"))) {
			fb.display(img6, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[18]"), bitmap);
			img_delete6.setVisibility(View.VISIBLE);
			photoMap.put(18, bundle.getString("map[18]"));
		}
		if (!StringUtils.isBlank(bundle.getString("map[19]"))) {
			fb.display(img7, "http://www.photo-upload.example/upload/"
					+ bundle.getString("map[19]"), bitmap);
			img_delete7.setVisibility(View.VISIBLE);
			photoMap.put(19, bundle.getString("map[19]"));
		}
	}

	/**
	 * Binds the seven slot images, the seven delete buttons and the next-step button, and routes
	 * all their clicks to this fragment's onClick.
	 */
	private void initView() {
		next_step = (Button) root.findViewById(R.id.next_step);
		img1 = (ImageView) root.findViewById(R.id.img1);
		img2 = (ImageView) root.findViewById(R.id.img2);
		img3 = (ImageView) root.findViewById(R.id.img3);
		img4 = (ImageView) root.findViewById(R.id.img4);
		img5 = (ImageView) root.findViewById(R.id.img5);
		img6 = (ImageView) root.findViewById(R.id.img6);
		img7 = (ImageView) root.findViewById(R.id.img7);
		img_delete1 = (ImageButton) root.findViewById(R.id.img_delete1);
		img_delete2 = (ImageButton) root.findViewById(R.id.img_delete2);
		img_delete3 = (ImageButton) root.findViewById(R.id.img_delete3);
		img_delete4 = (ImageButton) root.findViewById(R.id.img_delete4);
		img_delete5 = (ImageButton) root.findViewById(R.id.img_delete5);
		img_delete6 = (ImageButton) root.findViewById(R.id.img_delete6);
		img_delete7 = (ImageButton) root.findViewById(R.id.img_delete7);

		img_delete1.setOnClickListener(this);
		img_delete2.setOnClickListener(this);
		img_delete3.setOnClickListener(this);
		img_delete4.setOnClickListener(this);
		img_delete5.setOnClickListener(this);
		img_delete6.setOnClickListener(this);
		img_delete7.setOnClickListener(this);

		next_step.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement onFinishSecondListener fails this cast, and the
			// exception is rethrown as ClassCastException, so attaching stops here.
			mListener = (onFinishSecondListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. next_step validates the slots. Each imgN starts a capture for its
		// key in the goodjob folder on external storage. Each img_deleteN asks for confirmation
		// before clearing its slot.
		switch (v.getId()) {
		case R.id.next_step:
			saveBaiduIfo();
			break;
		case R.id.img1:
			// Key 1 belongs to img1; the label becomes the text extra shown by the camera screen.
			photograph("门头照片",Environment.getExternalStorageDirectory() + "/goodjob/", 1);
			break;
		case R.id.img_delete1:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// Not cancelable, so the dialog closes only through its two buttons.
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除门头照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Acts only when the slot holds a non-blank value. It removes
									// any local file at that path and drops the key, so
									// saveBaiduIfo treats the slot as empty again. It then hides
									// the delete button and restores the add placeholder; nothing
									// is sent to the server.
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(1))){
										img_delete1.setVisibility(View.VISIBLE);
										File file = new File(photoMap.get(1));
										// Values loaded by getBaiduImage are server names rather
										// than local paths; the exists check means only the map
										// entry and the views change when no file is found.
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(1);
										img_delete1.setVisibility(View.GONE);
										img1.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img2:
			// Key 14 belongs to img2, and each following slot image uses the next key up to 19.
			photograph("首图产品图",Environment.getExternalStorageDirectory() + "/goodjob/", 14);
			break;
		case R.id.img_delete2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					getActivity());
			builder2.setCancelable(false);
			builder2.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除首图产品图照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Same steps as the img1 case, applied to key 14 and img2.
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(14))){
										File file = new File(photoMap.get(14));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(14);
										img_delete2.setVisibility(View.GONE);
										img2.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img3:
			photograph("商家环境图1",Environment.getExternalStorageDirectory() + "/goodjob/", 15);
			break;
		case R.id.img_delete3:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(
					getActivity());
			builder3.setCancelable(false);
			builder3.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除商家环境图1照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Same steps for key 15 and img3; the cases for keys 16 to 19
									// follow this pattern with img4 to img7.
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(15))){
										File file = new File(photoMap.get(15));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(15);
										img_delete3.setVisibility(View.GONE);
										img3.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img4:
			photograph("商家环境图2",Environment.getExternalStorageDirectory() + "/goodjob/", 16);
			break;
		case R.id.img_delete4:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(
					getActivity());
			builder4.setCancelable(false);
			builder4.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除商家环境图2照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(16))){
										File file = new File(photoMap.get(16));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(16);
										img_delete4.setVisibility(View.GONE);
										img4.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img5:
			photograph("商家服务图1",Environment.getExternalStorageDirectory() + "/goodjob/", 17);
			break;
		case R.id.img_delete5:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(
					getActivity());
			builder5.setCancelable(false);
			builder5.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除商家服务图1照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(17))){
										File file = new File(photoMap.get(17));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(17);
										img_delete5.setVisibility(View.GONE);
										img5.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img6:
			photograph("商家服务图2",Environment.getExternalStorageDirectory() + "/goodjob/", 18);
			break;
		case R.id.img_delete6:
			AlertDialog.Builder builder6 = new AlertDialog.Builder(
					getActivity());
			builder6.setCancelable(false);
			builder6.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除商家服务图2照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(18))){
										File file = new File(photoMap.get(18));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(18);
										img_delete6.setVisibility(View.GONE);
										img6.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img7:
			photograph("商家服务图3",Environment.getExternalStorageDirectory() + "/goodjob/", 19);
			break;
		case R.id.img_delete7:
			AlertDialog.Builder builder7 = new AlertDialog.Builder(
					getActivity());
			builder7.setCancelable(false);
			builder7.setIcon(R.drawable.window_icon)
					.setTitle(R.string.app_name)
					.setMessage("是否删除商家服务图3照片？")
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if(photoMap != null && !StringUtils.isBlank(photoMap.get(19))){
										File file = new File(photoMap.get(19));
										if(file != null && file.exists()){
											file.delete();
										}
										photoMap.remove(19);
										img_delete7.setVisibility(View.GONE);
										img7.setImageResource(R.drawable.add_imgresource);
									}
								}
							}).setNegativeButton("不删除", null).show();
			break;
		}
	}


	private void saveBaiduIfo() {
		// Checks keys in the fixed order 1, 14, 15, 16, 17, 18, 19 and stops at the first blank
		// one with its own prompt, so only one missing photo is reported at a time. For example,
		// with 1 and 14 filled but 15 empty, the third prompt appears and keys 16 to 19 are not
		// checked.
		String image1 = photoMap.get(1);
		if (StringUtils.isBlank(image1)) {
			PromptManager.showToast(getActivity(), "请添加门头照片");
		} else {
			String image14 = photoMap.get(14);
			if (StringUtils.isBlank(image14)) {
				PromptManager.showToast(getActivity(), "请添加首图产品图");
			} else {
				String image15 = photoMap.get(15);
				if (StringUtils.isBlank(image15)) {
					PromptManager.showToast(getActivity(), "请添加商家环境图1");
				} else {
					String image16 = photoMap.get(16);
					if (StringUtils.isBlank(image16)) {
						PromptManager.showToast(getActivity(), "请添加商家环境图2");
					} else {
							String image17 = photoMap.get(17);
						if (StringUtils.isBlank(image17)) {
							PromptManager.showToast(getActivity(), "请添加商家服务图1");
						} else {
							String image18 = photoMap.get(18);
							if (StringUtils.isBlank(image18)) {
								PromptManager.showToast(getActivity(), "请添加商家服务图2");
							} else {
								String image19 = photoMap.get(19);
								if (StringUtils.isBlank(image19)) {
									PromptManager.showToast(getActivity(), "请添加商家服务图3");
								} else {
									// Reached only when all seven slots are non-blank.
									mListener.onSecond();
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * Shared by photograph, onActivityResult and saveImage(int); it holds the path of the latest
	 * capture request or processed gallery pick, so each new request replaces it.
	 */
	private String savePath = "";//图片保存路径
	/**
	 * Set to "1" for camera and "2" for gallery in pickIMage and read in onActivityResult; it
	 * keeps its last value between requests.
	 */
	private String isParam = "";//判断是拍照还是图库
	
	/**
	 * Slot key to local path or server name; a slot counts as filled when its value is non-blank.
	 * Written by getBaiduImage and after a successful upload, and cleared by the delete dialogs.
	 */
	private Map<Integer,String> photoMap = new HashMap<Integer, String>();
	/**
	 * 跳转照相
	 * @param tishi
	 *            // 提示文字
	 * @param photoPath
	 *            // 图片保存目录
	 * @param key
	 *            // 请求关键字
	 */
	public String photograph(String tishi,String photoPath, int key) {
		// Only with external storage mounted does it build a timestamped name such as photoPath +
		// "<millis>.jpg", create the folder if needed and show the chooser. Otherwise it shows a
		// toast and returns the previous savePath unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = "";
			savePath = photoPath + System.currentTimeMillis() + ".jpg";
			File f = new File(photoPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// pickIMage only shows a dialog, so the returned path names a file that does not exist
			// yet.
			pickIMage(key, savePath ,tishi);
		}else{
			PromptManager.showToast(getActivity(), "没有SD卡");
		}
		return savePath;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. The camera branch goes straight to saveImage, which uploads
		// only if a file exists at savePath, so a capture that wrote nothing sends nothing. The
		// gallery branch needs a data Uri.
		if(isParam.equals("1")){
			saveImage(requestCode);
		}else if(isParam.equals("2") && data != null && data.getData() != null){
			Uri uri = data.getData();
			
			// Resolves the picked Uri to a path. saveStringBitmap then produces the path that is
			// uploaded, named from mentou_name plus the slot label; if that path is blank, the
			// user is asked to pick again.
			savePath = MediaImageUtils.getImage(uri, getActivity());
			
			//转换图片
			if(requestCode == 1){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"门头照片");
				// The delete button appears here before the upload result is known; the slot only
				// counts as filled in photoMap once the upload succeeds.
				img_delete1.setVisibility(View.VISIBLE);
			}else if(requestCode == 14){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"首图产品图");
				img_delete2.setVisibility(View.VISIBLE);
			}else if(requestCode == 15){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"商家环境图1");
				img_delete3.setVisibility(View.VISIBLE);
			}else if(requestCode == 16){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"商家环境图2");
				img_delete4.setVisibility(View.VISIBLE);
			}else if(requestCode == 17){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"商家服务图1");
				img_delete5.setVisibility(View.VISIBLE);
			}else if(requestCode == 18){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"商家服务图2");
				img_delete6.setVisibility(View.VISIBLE);
			}else if(requestCode == 19){
				savePath = FileUtil.saveStringBitmap(savePath, getActivity(), bundle.getString("mentou_name")+"商家服务图3");
				img_delete7.setVisibility(View.VISIBLE);
			}
			
			if(!StringUtils.isBlank(savePath)){
				saveImage(requestCode);
			}else{
				PromptManager.showToast(getActivity(), "请重新选择照片");
			}
		}
	}
	
	/**
	 * 按请求关键字上传当前图片
	 * @param requestCode
	 */
	private void saveImage(int requestCode) {
		// Maps the request code to its slot label and calls the upload overload with taskId,
		// userId, an empty Number and "Operate"; codes outside the seven keys, or a missing file,
		// send nothing.
		if(requestCode == 1){
			if(new File(savePath).exists()){
				saveImage("1",bundle.getString("taskId"), userId, "", "Operate", "门头照片", savePath);
			}
		}else if(requestCode == 14){
			if(new File(savePath).exists()){
				saveImage("14",bundle.getString("taskId"), userId, "", "Operate", "首图产品图", savePath);
			}
		}else if(requestCode == 15){
			if(new File(savePath).exists()){
				saveImage("15",bundle.getString("taskId"), userId, "", "Operate", "商家环境图1", savePath);
			}
		}else if(requestCode == 16){
			if(new File(savePath).exists()){
				saveImage("16",bundle.getString("taskId"), userId, "", "Operate", "商家环境图2", savePath);
			}
		}else if(requestCode == 17){
			if(new File(savePath).exists()){
				saveImage("17",bundle.getString("taskId"), userId, "", "Operate", "商家服务图1", savePath);
			}
		}else if(requestCode == 18){
			if(new File(savePath).exists()){
				saveImage("18",bundle.getString("taskId"), userId, "", "Operate", "商家服务图2", savePath);
			}
		}else if(requestCode == 19){
			if(new File(savePath).exists()){
				saveImage("19",bundle.getString("taskId"), userId, "", "Operate", "商家服务图3", savePath);
			}
		}
	}
	
	
	/**
	 * 上传图片到服务器
	 * @param loginId
	 * @param savePath
	 */
	private void saveImage(final String photoType,String taskId,String loginId,String number,String operate,String Postion,final String savePath) {
		FinalHttp fh = new FinalHttp();
		// Every text field is passed through DES.encrypt with the same key string before being
		// added to the request.
		final AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage", "YOUR_KEY"));
			param.put("Type", DES.encrypt(photoType,"YOUR_KEY"));
			param.put("TaskId", DES.encrypt(taskId,"YOUR_KEY"));
			param.put("loginId", DES.encrypt(loginId,"YOUR_KEY"));
			param.put("Number", DES.encrypt(number,"YOUR_KEY"));
			param.put("Operate", DES.encrypt(operate,"YOUR_KEY"));
			param.put("Postion", DES.encrypt(Postion,"YOUR_KEY"));
		} catch (Exception e) {
		}
		// The file is checked again because the path can change between the request and the
		// upload.
		final File img = new File(savePath);
		if(!img.exists()){
			PromptManager.showToast(getActivity(), "门头照片不能为空");
		}else{
			try {
				// If attaching the file throws, a toast is shown and the method returns before the
				// progress dialog opens, so no dialog is left open.
				param.put("img", img);
			} catch (Exception e) {
				PromptManager.showToast(getActivity(), "图片保存失败");
				return;
			}
			// The dialog is closed in both onSuccess and onFailure.
			PromptManager.showProgressDialog(getActivity());
			fh.post("http://www.photo-upload.example:8082/DataRequest/BusinessRequest.ashx", param,
					new AjaxCallBack<String>() {
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}
						public void onSuccess(String t) {
							super.onSuccess(t);
							PromptManager.closeProgressDialog();
							try {
								// Parses the XML reply, where sign "1" means success. Only then
								// does the new path enter photoMap, with a 100x100 compressed
								// thumbnail shown and the delete button revealed. Any other sign
								// shows the server's message and deletes the local file.
								Result result = XmlUtils.getSumbitResult(t);
								if ("1".equals(result.getSign())) {// 1,表示提交成功
									if(photoType.equals("1")){
										img1.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(1, savePath);
										img_delete1.setVisibility(View.VISIBLE);
									}else if(photoType.equals("14")){
										img2.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(14, savePath);
										img_delete2.setVisibility(View.VISIBLE);
									}else if(photoType.equals("15")){
										img3.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(15, savePath);
										img_delete3.setVisibility(View.VISIBLE);
									}else if(photoType.equals("16")){
										img4.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(16, savePath);
										img_delete4.setVisibility(View.VISIBLE);
									}else if(photoType.equals("17")){
										img5.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(17, savePath);
										img_delete5.setVisibility(View.VISIBLE);
									}else if(photoType.equals("18")){
										img6.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(18, savePath);
										img_delete6.setVisibility(View.VISIBLE);
									}else if(photoType.equals("19")){
										img7.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100,100));
										photoMap.put(19, savePath);
										img_delete7.setVisibility(View.VISIBLE);
									}
								}else{
									PromptManager.showToast(getActivity(), result.getMessage());
									final File img = new File(savePath);
									if(img.exists()){
										img.delete();
									}
								}
							} catch (Exception e) {
								// An exception while parsing or decoding is handled like a
								// rejection: a toast is shown and the local file is deleted.
								PromptManager.showToast(getActivity(), "图片保存失败！");
								final File img = new File(savePath);
								if(img.exists()){
									img.delete();
								}
							}
						}
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On network failure the local file is deleted, and the slot keeps
							// whatever photoMap held before.
							PromptManager.closeProgressDialog();
							PromptManager.showToast(getActivity(), "图片加载失败！");
							final File img = new File(savePath);
							if(img.exists()){
								img.delete();
							}
						}
					});
		}
	}
	/**
	 * 用户选择拍照还是相册获取图片
	 * 
	 * @param key
	 *            :请求关键字
	 * @param savePath
	 *            :图片保存路径
	 */
	public void pickIMage(final int key, final String savePath,final String text) {
		// Two-button chooser. Each button records its source in isParam before starting an
		// activity, so onActivityResult can tell how to read the result; both use key as the
		// request code.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isParam = "1";
				Intent intent = new Intent();
				// Opens this app's camera activity by class name with the target path and prompt
				// text; onActivityResult then looks for the image at savePath.
				intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.CameraActivity");
				intent.putExtra("savePath", savePath);
				intent.putExtra("text", text);
				startActivityForResult(intent, key);

			}
		}).setNegativeButton("图库", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isParam = "2";
				// The gallery pick returns a content Uri in the result Intent, which
				// onActivityResult resolves to a file path.
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, key);
			}
		}).show();
	}
	
	
}
