/*
 * Runs a form screen where a user enters a shop's name, address, contact, phone and remark,
 * attaches three photos, and submits them against the task named in the intent extras. On start it
 * loads a guide with getHelpInfo and, for tasks under review or being resubmitted, prefills the
 * form and photos through jsonGetShopMsg and onResponseResult. Each photo travels from camera or
 * gallery to onActivityResult and then to saveImage, which uploads it at once. Its path is
 * recorded in photoMap under key 1, 24 or 25 only after the server accepts it. submitDindan
 * refuses to send until every field and all three photoMap keys are filled, and every request
 * posts DES.encrypt-ed parameters to the same endpoint.
 */
package com.telrania.goodjob.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.adapter.GuideAdapter;
import com.telrania.goodjob.bean.HelpResult;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.ShenOptions;
import com.telrania.goodjob.bean.Step;
import com.telrania.goodjob.bean.Users;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.ImageUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;
import com.telrania.goodjob.utils.XmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the click listener itself, so every clickable view registered in initView is routed
 * to the single onClick switch.
 */
public class PosActivity extends BaseOrderActivity implements View.OnClickListener{
	private TextView current_step_tv;//当前步骤位置标识
	private Button guide_btn;//指南按钮
	private EditText shop_name_edit;
	private EditText shop_adress_edit;
	private EditText shop_username_edit;
	private EditText shop_userphone_edit;
	private EditText shop_remark_edit;
	private TextView shop_name_tv;
	private TextView shop_adress_tv;
	private TextView shop_username_tv;
	private TextView shop_userphone_tv;
	private TextView shop_picture_tv;
	
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	
	private ImageButton delete1;//删除门头照
	private ImageButton delete2;//删除吧台照
	private ImageButton delete3;//删除大堂照
	/**
	 * Last guide response parsed by getHelpInfo; it is read only inside that request's callback.
	 */
	private HelpResult result;
	private GuideAdapter myAdapter;
	/**
	 * Intent extras captured in onCreate; later code reads taskId, businessname, orderType,
	 * TaskState and Again from it, so the launching intent must carry extras.
	 */
	private Bundle extraData=null;
	/**
	 * The orderType extra, sent as ProductType when the guide is fetched.
	 */
	private String type="";
	private LayoutInflater inflater;
	private SharedPreferences sp;
	private String userId;
	/**
	 * Shared by photograph, onActivityResult and saveImage(int) as the path of the photo currently
	 * being taken or picked; starting a new pick overwrites it, so only one photo can be in flight
	 * at a time.
	 */
	private String savePath="";
	/**
	 * Keys 1, 24 and 25 pair with img1/delete1, img2/delete2 and img3/delete3. A value is either
	 * an uploaded local file path or, when prefilled, the file name the server returned;
	 * submitDindan only checks that each key holds a non-blank value.
	 */
	private Map<Integer, String> photoMap=new HashMap<Integer, String>();
	private Button submit;
	/**
	 * Set by pickIMage to "1" for the camera and "2" for the gallery, and read by onActivityResult
	 * to decide how to obtain the photo file.
	 */
	private String isParam="";
	
	String latitude,longitude;
	
	/**
	 * Labels for the required fields; initView colours the leading asterisk of each.
	 */
	String Tv_name = "* 商户姓名:";
	String Tv_adress = "* 商户地址:";
	String Tv_user = "* 商户联系人:";
	String Tv_phone = "* 商户手机号:";
	String Tv_pic = "* 商户照片";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeContentView(R.layout.jbank_pos);
		
		inflater=LayoutInflater.from(this);
		sp=getSharedPreferences("config",MODE_PRIVATE);
		// Defaults to an empty string when no user is stored, and that value is still encrypted
		// and sent as loginId.
		userId=sp.getString("userId", "");
		extraData=getIntent().getExtras();
		type=extraData.getString("orderType");
		
		// initView must run before either request is started, because both callbacks write into
		// the views it looks up.
		initView();
		getHelpInfo();//获取指南
		//只有处于审核状态和再次上传才会调用该方法
		if("1".equals(extraData.getString("TaskState"))||"Again".equals(extraData.getString("Again"))){
			jsonGetShopMsg();
		}
	}
	
	/**
	 * 初始控件
	 */
	private void initView(){
		top_title.setText(extraData.getString("businessname"));
		current_step_tv=(TextView)findViewById(R.id.current_step_tv);
		guide_btn=(Button)findViewById(R.id.guide_btn);
		shop_name_edit=(EditText)findViewById(R.id.shop_name_edit);
		shop_adress_edit=(EditText)findViewById(R.id.shop_adress_edit);
		shop_username_edit=(EditText)findViewById(R.id.shop_username_edit);
		shop_userphone_edit=(EditText)findViewById(R.id.shop_userphone_edit);
		shop_remark_edit=(EditText)findViewById(R.id.pos_remark);
		shop_name_tv = (TextView)findViewById(R.id.shop_name_tv);
		shop_adress_tv = (TextView)findViewById(R.id.shop_adress_tv);
		shop_username_tv = (TextView)findViewById(R.id.shop_username_tv);
		shop_userphone_tv = (TextView)findViewById(R.id.shop_userphone_tv);
		shop_picture_tv = (TextView)findViewById(R.id.shop_picture_tv);
		img1=(ImageView)findViewById(R.id.img1);
		img2=(ImageView)findViewById(R.id.img2);
		img3=(ImageView)findViewById(R.id.img3);
		
		delete1=(ImageButton)findViewById(R.id.img_delete_pos1);
		delete2=(ImageButton)findViewById(R.id.img_delete_pos2);
		delete3=(ImageButton)findViewById(R.id.img_delete_pos3);
		
		guide_btn=(Button)findViewById(R.id.guide_btn);
		submit=(Button) findViewById(R.id.pos_submit_btn);
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		delete1.setOnClickListener(this);
		delete2.setOnClickListener(this);
		delete3.setOnClickListener(this);
		
		guide_btn.setOnClickListener(this);
		top_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The range 0 to 1 covers only the leading asterisk, so only that character is coloured;
		// the same span instance is applied to all five strings.
		SpannableString spanStr = new SpannableString(Tv_name);
		SpannableString spanStr1 = new SpannableString(Tv_phone);
		SpannableString spanStr2 = new SpannableString(Tv_adress);
		SpannableString spanStr3 = new SpannableString(Tv_user);
		SpannableString spanStr4 = new SpannableString(Tv_pic);
		ForegroundColorSpan span =  new ForegroundColorSpan(getResources().getColor(R.color.HaoHuoBg));
		spanStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr1.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr3.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr4.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		shop_name_tv.setText(spanStr);
		shop_userphone_tv.setText(spanStr1);
		shop_adress_tv.setText(spanStr2);
		shop_username_tv.setText(spanStr3);
		shop_picture_tv.setText(spanStr4);
		
	}
	
	 /**
	  * 获取商户信息
	  */
	 private void jsonGetShopMsg(){
			// Requests the stored shop data for this task, identified by the taskId extra.
			AjaxParams params = new AjaxParams();
			params.put("method", DES.encrypt("GetPosSpread", "DES_KEY_PLACEHOLDER"));
			params.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			params.put("TaskId", DES.encrypt(extraData.getString("taskId"), "DES_KEY_PLACEHOLDER"));
			new FinalHttp().post("http://www.shop.example:8082/DataRequest/BusinessRequest.ashx", params,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							onResponseResult(result);
							PromptManager.closeProgressDialog();
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							// A network failure is passed on as a null body, so onResponseResult
							// decides how it ends.
							onResponseResult(null);
						}
					});
	 }
	 
	 /**
	  * A parse exception shows a toast and leaves options null, which then also falls into the
	  * final else and shows a second message.
	  */
	 private void onResponseResult(String result){
			ShenOptions options=null;
			try {
				options=XmlUtils.getShenResult(result);
			} catch (Exception e) {
				PromptManager.showToast(PosActivity.this,"网络繁忙");
			}
			if(options!=null){
				if("1".equals(options.getSign())){
						Users users=options.getUser();
						shop_name_edit.setText(users.getShopsName());
						shop_adress_edit.setText(users.getShopsAddress());
						shop_username_edit.setText(users.getShopsOwnerName());
						shop_userphone_edit.setText(users.getShopsOwnerTelePhoneNo());
						shop_remark_edit.setText(users.getDealRemark());
						// Each list entry is checked for key "1", then "24", then "25", and only
						// the first non-blank one in that entry is used. Example: an entry {"24":
						// "a.jpg"} loads a.jpg into img2, stores "a.jpg" under 24 and shows
						// delete2.
						ArrayList<Map<String,String>> imageMap=options.getImageList();
						if(imageMap!=null){
							// The default drawable is decoded once and used as the loading
							// placeholder for every prefilled image.
							FinalBitmap fb=FinalBitmap.create(getApplicationContext());
							Bitmap  bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
									R.drawable.zufang_main_default);
							for(int i=0;i<imageMap.size();i++){
								Map<String,String> map=imageMap.get(i);
								if(!StringUtils.isBlank(map.get("1"))){
									fb.display(img1, "http://www.shop.example/upload/"+map.get("1"), bitmap);
									// Stores the server file name rather than a local path, which
									// is enough to pass submitDindan's non-blank check.
									photoMap.put(1, map.get("1"));
									delete1.setVisibility(View.VISIBLE);
								} else if(!StringUtils.isBlank(map.get("24"))){
									fb.display(img2, "http://www.shop.example/upload/"+map.get("24"), bitmap);
									photoMap.put(24, map.get("24"));
									delete2.setVisibility(View.VISIBLE);
								} else if(!StringUtils.isBlank(map.get("25"))){
									fb.display(img3, "http://www.shop.example/upload/"+map.get("25"), bitmap);
									photoMap.put(25, map.get("25"));
									delete3.setVisibility(View.VISIBLE);
								}
							}
						}
				}else{
					PromptManager.showToast(getApplicationContext(), options.getMessage());
				}
			}else{
				PromptManager.closeProgressDialog();
				PromptManager.showToastTest(PosActivity.this, "服务器数据加载失败");
			}
		}
	
	/**
	 * 获取附加操作提示
	 */
	private void getHelpInfo(){
		FinalHttp http=null;
		AjaxParams params=null;
		http=new FinalHttp();
		params=new AjaxParams();
		// Re-reads userId into a local that shadows the field; it has the same source and default.
		String userId=getSharedPreferences("config", MODE_PRIVATE).getString("userId", "");
		params.put("method", DES.encrypt("GetHelpInfo","DES_KEY_PLACEHOLDER"));
		params.put("ProductType", DES.encrypt(type, "DES_KEY_PLACEHOLDER"));
		params.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
		http.post("http://www.shop.example:8082/DataRequest/BusinessRequest.ashx", params, new AjaxCallBack<String>(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					result=XmlUtils.getHelpResult(t);
					if("1".equals(result.getSign())){
						// Steps from every help entry are merged into one list for the adapter,
						// while the displayed titles come from the first entry only; an empty help
						// list leaves the guide untouched.
						ArrayList<Step> list=new ArrayList<Step>();
						if(result.getHelpInfoList().size()>0){
							for(int i=0;i<result.getHelpInfoList().size();i++){
								list.addAll(result.getHelpInfoList().get(i).getSteplist());
							}
							current_step_tv.setText(result.getHelpInfoList().get(0).getTitle());
							menu_title.setText(result.getHelpInfoList().get(0).getTitle());
							myAdapter=new GuideAdapter(inflater, list);
							guide_listView.setAdapter(myAdapter);
						}
					}else{
						PromptManager.showToast(PosActivity.this, result.getMessage());
					}
				} catch (Exception e) {
					PromptManager.showToast(PosActivity.this, "获取数据失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			// Back first closes the guide menu if it is open, and finishes the activity only when
			// the menu is already closed.
			if(isMenuVisible){
				scrollToContent();
			}else{
				finish();
			}
			break;
		case R.id.img1:
			// The third argument serves as both the request code for the picker and the photoMap
			// key the photo will be stored under.
			photograph("门头照片", Environment.getExternalStorageDirectory()+"/"+"goodjob/", 1);
			break;
		case R.id.img2:
			photograph("吧台照片", Environment.getExternalStorageDirectory()+"/"+"goodjob/", 24);
			break;
		case R.id.img3:
			photograph("大堂照片", Environment.getExternalStorageDirectory()+"/"+"goodjob/", 25);
			break;
		case R.id.guide_btn:
			scrollToMenu();
			break;
		case R.id.img_delete_pos1:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(PosActivity.this);
			builder1.setCancelable(false);
			builder1.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除门头照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// A slot with no recorded value is treated as still loading and is not
							// cleared.
							if(photoMap!=null&&!StringUtils.isBlank(photoMap.get(1))){
								// When the value is a server file name from the prefill, no local
								// file exists, so only the map entry and the views are reset.
								File file=new File(photoMap.get(1));
								if(file!=null&&file.exists()){
									file.delete();
								}
								photoMap.remove(1);
								delete1.setVisibility(View.GONE);
								img1.setImageResource(R.drawable.pic);
							}else{
								PromptManager.showToast(getApplicationContext(), "图片正在加载，请稍后再试");
							}
						}
					}).setNegativeButton("不删除", null).show();
			break;
		case R.id.img_delete_pos2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(PosActivity.this);
			builder2.setCancelable(false);
			builder2.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除吧台照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if(photoMap!=null&&!StringUtils.isBlank(photoMap.get(24))){
								File file=new File(photoMap.get(24));
								if(file!=null&&file.exists()){
									file.delete();
								}
								photoMap.remove(24);
								delete2.setVisibility(View.GONE);
								img2.setImageResource(R.drawable.pic);
							}else{
								PromptManager.showToast(getApplicationContext(), "图片正在加载，请稍后再试");
							}
						}
					}).setNegativeButton("不删除", null).show();
			
			break;
		case R.id.img_delete_pos3:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(PosActivity.this);
			builder3.setCancelable(false);
			builder3.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除大堂照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							if(photoMap!=null&&!StringUtils.isBlank(photoMap.get(25))){
								File file=new File(photoMap.get(25));
								if(file!=null&&file.exists()){
									file.delete();
								}
								photoMap.remove(25);
								delete3.setVisibility(View.GONE);
								img3.setImageResource(R.drawable.pic);
							}else{
								PromptManager.showToast(getApplicationContext(), "图片正在加载，请稍后再试");
							}
						}
					}).setNegativeButton("不删除", null).show();
			break;
		// Validation runs only after the user confirms, inside submitDindan.
		case R.id.pos_submit_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(PosActivity.this);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("您确定提交当前信息?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							submitDindan();
						}
					}).setNegativeButton("取消", null).show();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(isParam.equals("1")){
			saveImage(requestCode);
		}else if(isParam.equals("2")){
			if (data != null && data.getData()!=null) {
				savePath=MediaImageUtils.getImage(data.getData(), this);
				if(requestCode==1){
					savePath=FileUtil.saveStringBitmap(savePath, this, "门头照片");
					delete1.setVisibility(View.VISIBLE);
				}else if(requestCode==24){
					savePath=FileUtil.saveStringBitmap(savePath, this, "吧台照片");
					delete2.setVisibility(View.VISIBLE);
				}else if(requestCode==25){
					savePath=FileUtil.saveStringBitmap(savePath, this, "大堂照片");
					delete3.setVisibility(View.VISIBLE);
				}
				// A blank path from either helper means the pick produced no usable file, so the
				// user is asked to choose again.
				if(!StringUtils.isBlank(savePath)){
					saveImage(requestCode);
				}else{
					PromptManager.showToast(this, "请重新选择照片");
				}
			}
		}
	}
	
	/**
	 * Maps the request code to the photo type string sent to the server and uploads only if
	 * savePath points at an existing file; any other request code is ignored. Example: requestCode
	 * 24 sends Type "24" with the current savePath.
	 */
	private void saveImage(int requestCode){
		if(requestCode==1){
			if(new File(savePath).exists()){
				saveImage("1", extraData.getString("taskId"), userId, "", "", "门头照片", savePath);
			}
		}else if(requestCode==24){
			if(new File(savePath).exists()){
				saveImage("24", extraData.getString("taskId"), userId, "", "", "吧台照片", savePath);
			}
		}else if(requestCode==25){
			if(new File(savePath).exists()){
				saveImage("25", extraData.getString("taskId"), userId, "", "", "大堂照片", savePath);
			}
		}
	}
	
	/**
	 * Uploads one photo file together with its metadata. photoType and savePath are final so the
	 * callbacks can update the matching slot and delete the file on failure; every call in
	 * saveImage(int) passes Number and Operate as empty strings.
	 */
	private void saveImage(final String photoType,String taskId,String userId,String number,String operate,
			String Postion,final String savePath){
		FinalHttp fh=new FinalHttp();
		AjaxParams param=new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage","DES_KEY_PLACEHOLDER"));
			param.put("Type", DES.encrypt(photoType,"DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(taskId,"DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId,"DES_KEY_PLACEHOLDER"));
			param.put("Number", DES.encrypt(number,"DES_KEY_PLACEHOLDER"));
			param.put("Operate", DES.encrypt(operate,"DES_KEY_PLACEHOLDER"));
			param.put("Postion", DES.encrypt(Postion,"DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
		}
		File img=new File(savePath);
		if(!img.exists()){
			PromptManager.showToast(getApplicationContext(), "照片不能为空");
		}else{
			try {
				// If adding the File throws, the upload is abandoned before any progress dialog is
				// shown.
				param.put("img", img);
			} catch (Exception e) {
				PromptManager.showToast(getApplicationContext(), "图片保存失败");
				return;
			}
			// The dialog shown here is closed in both onSuccess and onFailure.
			PromptManager.showProgressDialog(this);
			fh.post("http://www.shop.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>(){
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					PromptManager.closeProgressDialog();
					try {
						Result result=XmlUtils.getSumbitResult(t);
						if("1".equals(result.getSign())){
							// photoMap is updated only after the server accepts the upload, so
							// submitDindan's photo checks pass only for uploaded or prefilled
							// photos.
							if(photoType.equals("1")){
								img1.setImageBitmap(ImageUtils.decodeFileToCompress(savePath,100,100));
								photoMap.put(1, savePath);
								delete1.setVisibility(View.VISIBLE);
							} else if(photoType.equals("24")){
								img2.setImageBitmap(ImageUtils.decodeFileToCompress(savePath,100,100));
								photoMap.put(24, savePath);
								delete2.setVisibility(View.VISIBLE);
							} else if(photoType.equals("25")){
								img3.setImageBitmap(ImageUtils.decodeFileToCompress(savePath,100,100));
								photoMap.put(25, savePath);
								delete3.setVisibility(View.VISIBLE);
							}
						} else {
							// On rejection the local file is removed, while photoMap and the image
							// view keep whatever they held before.
							PromptManager.showToast(getApplicationContext(),result.getMessage());
							File img=new File(savePath);
							if(img.exists()){
								img.delete();
							}
						}
					} catch (Exception e1) {
						PromptManager.showToast(getApplicationContext(), "图片保存失败！");	
						File img=new File(savePath);
						if(img.exists()){
							img.delete();
						}
					}
				}
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					PromptManager.closeProgressDialog();
					PromptManager.showToast(getApplicationContext(), "图片保存失败！");
					File img=new File(savePath);
					if(img.exists()){
						img.delete();
					}
				}
			});
		}
	}
	
	/**
	 * Builds a fresh path from the current time in milliseconds, for example
	 * goodjob/1234567890123.jpg under external storage, stores it in savePath and opens the
	 * chooser. Without mounted storage it only shows a toast and returns the previous savePath.
	 */
	public String photograph(String text,String filePath,int key){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			savePath="";
			savePath = filePath + System.currentTimeMillis() + ".jpg";
			File f=new File(filePath);
			// Creates the directory so the camera screen has a place to write the file.
			if(!f.exists()){
				f.mkdirs();
			}
			pickIMage(key,savePath,text);
		}else{
			PromptManager.showToast(getApplicationContext(), "没有SD卡");
		}
		return savePath;
	}

	/**
	 * isParam must be set before startActivityForResult, so that onActivityResult knows which
	 * branch to take.
	 */
	public void  pickIMage(final int key,final String savePath,final String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(PosActivity.this);
		builder.setPositiveButton("拍照",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isParam="1";
						Intent intent = new Intent();
						// The camera screen receives savePath and the label; onActivityResult then
						// relies on a file existing at that path.
						intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.CameraActivity");

						intent.putExtra("savePath", savePath);
						intent.putExtra("text", text);
						startActivityForResult(intent, key);
		
					}
				}).setNegativeButton("图库",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isParam="2";
						// The gallery result arrives as a content Uri in the returned Intent,
						// which the isParam "2" branch handles.
						Intent picture = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(picture, key);
					}
				}).show();
		
	}
	
	/**
	 * Validates in a fixed order and stops at the first problem with a single toast: shop name,
	 * address, contact, phone presence, phone format via StringUtil.isPhone, then photos 1, 24 and
	 * 25. The form is posted only after all of these pass.
	 */
	private void submitDindan(){
		//获取gps
		SharedPreferences spLocation = getSharedPreferences("location",MODE_PRIVATE);//共享参数文件
		// Coordinates come from the location preferences as strings and default to empty if never
		// stored; the +"" below leaves them unchanged.
		String latitude = spLocation.getString("Latitude", "");//获取纬度
		String longitude = spLocation.getString("Longitude", "");//获取经度
		
		String shopname=shop_name_edit.getText().toString().trim();
		String person=shop_username_edit.getText().toString().trim();
		if(StringUtils.isBlank(shopname)){
			PromptManager.showToast(this, "请输入商户姓名");
			return;
		}
		String address=shop_adress_edit.getText().toString().trim();
		if(StringUtils.isBlank(address)){
			PromptManager.showToast(this, "请填写商户地址");
			return;
		}
		if(StringUtils.isBlank(person)){
			PromptManager.showToast(this, "请输入商户联系人");
			return;
		}
		String phone=shop_userphone_edit.getText().toString().trim();
		if(StringUtils.isBlank(phone)){
			PromptManager.showToast(this, "请填写商户手机号");
			return;
		}
		if(!StringUtil.isPhone(phone)){
			PromptManager.showToast(this, "请输入正确格式的手机号");
			return;
		}
		
		// These locals shadow the image view fields inside this method; only the recorded values
		// are checked, not whether the files exist.
		String img1=photoMap.get(1);
		if(StringUtils.isBlank(img1)){
			PromptManager.showToast(getApplicationContext(), "请添加门头照片");
			return;
		}
		
		String img2=photoMap.get(24);
		if(StringUtils.isBlank(img2)){
			PromptManager.showToast(getApplicationContext(), "请添加吧台照片");
			return;
		}
		
		String img3=photoMap.get(25);
		if(StringUtils.isBlank(img3)){
			PromptManager.showToast(getApplicationContext(), "请添加大堂照片");
			return;
		}
		
		String remarks=shop_remark_edit.getText().toString().trim();
		
		FinalHttp http=null;
		AjaxParams param=null;
		http=new FinalHttp();
		param=new AjaxParams();
		SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		String userId=sp.getString("userId", "");
		// Any exception while building or posting the request is only printed, and the user sees
		// no message.
		try {
			param.put("method", DES.encrypt("SubMitPosSpread", "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(extraData.getString("taskId"), "DES_KEY_PLACEHOLDER"));
			param.put("BackLongitude", DES.encrypt(longitude+"", "DES_KEY_PLACEHOLDER"));
			param.put("BackLatitude", DES.encrypt(latitude+"", "DES_KEY_PLACEHOLDER"));
			param.put("ProductType", DES.encrypt("101401", "DES_KEY_PLACEHOLDER"));
			param.put("ShopsName", DES.encrypt(shopname, "DES_KEY_PLACEHOLDER"));
			param.put("ShopsAddress", DES.encrypt(address, "DES_KEY_PLACEHOLDER"));
			param.put("ShopsOwnerName", DES.encrypt(person, "DES_KEY_PLACEHOLDER"));
			param.put("ShopsOwnerTelePhoneNo", DES.encrypt(phone, "DES_KEY_PLACEHOLDER"));
			param.put("DealRemark", DES.encrypt(remarks, "DES_KEY_PLACEHOLDER"));
			
			// Shown before the post and closed in both callbacks.
			PromptManager.showProgressDialog(this);
			http.post("http://www.shop.example:8082/DataRequest/BusinessRequest.ashx", param, new AjaxCallBack<String>(){
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					PromptManager.closeProgressDialog();
					try {
						Result result=XmlUtils.getSumbitResult(t);
						if("1".equals(result.getSign())){
							// Returns RESULT_OK with close=true to the launching activity and
							// finishes; a rejection keeps the form open and shows the server's
							// message.
							setResult(RESULT_OK, new Intent().putExtra("close", true));
							finish();
						}else{
							PromptManager.showToast(PosActivity.this, result.getMessage());
						}
					} catch (Exception e) {
						PromptManager.showToast(PosActivity.this, "数据保存失败");
					}
				}
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					PromptManager.closeProgressDialog();
					PromptManager.showToast(PosActivity.this, "网络连接失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
