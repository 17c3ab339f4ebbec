/*
 * Renders a business-order form whose fields come from the server, collects the user's input and
 * photos, validates it, and posts it back as JSON. On creation the activity asks the server for
 * the order's field definitions. It then builds one input view per field, keyed by field id in
 * viewList, and pre-fills any existing business data. Photo fields route through a camera or
 * gallery picker, then upload the image and record its server path in serverUrl under the field id
 * held in photokey. Submitting walks viewList and validates each field before posting; a success
 * reply finishes the activity with RESULT_OK.
 */
package com.telrania.goodjob.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.library.view.ActionSheetDialog;
import com.android.library.view.DateInterValView;
import com.android.library.view.DateSelectView;
import com.android.library.view.MultiInputView;
import com.android.library.view.NumberInputView;
import com.android.library.view.PhotoView;
import com.android.library.view.SingleInputView;
import com.android.library.view.SingleSelectView;
import com.android.library.view.TextDesView;
import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;
import com.telrania.goodjob.bean.OrderData;
import com.telrania.goodjob.bean.Result;
import com.telrania.goodjob.bean.UploadImg;
import com.telrania.goodjob.global.ConfigData;
import com.telrania.goodjob.parser.OrderDataParser;
import com.telrania.goodjob.parser.ResultParser;
import com.telrania.goodjob.parser.UploadImgParser;
import com.telrania.goodjob.utils.FileUtil;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.MediaImageUtils;
import com.telrania.goodjob.utils.NetUtil;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.StringUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * Acts both as the PhotoView callback target, for photo upload and delete requests, and as the
 * click listener for the top back button.
 */
public class MainBusinessActivity  extends Activity implements PhotoView.OnTakePhoto,View.OnClickListener{

	private ImageButton top_back;
	private TextView top_title;
	private LinearLayout dongtai_layout;
	
	private Button submitButton;
	
	/**
	 * Order type from the intent extras; requestHomeData parses it as an integer for BusinessType.
	 */
	private String type;
	private String orderId;
	
	/**
	 * Field definitions parsed from the detail response, in server order; each entry yields at
	 * most one view.
	 */
	private ArrayList<ModelData> jsonData = null;
	/**
	 * Maps each field id to the view built for it; the submit and prefill loops both rely on the
	 * key being the field id.
	 */
	private HashMap<String, View> viewList = null;
	
	/**
	 * Field id to server-side image path, filled by prefill or a successful upload and removed on
	 * photo delete; submitData reads it for PhotoView fields.
	 */
	private Map<String,String> serverUrl = new HashMap<String,String>();
	
	/**
	 * Field id of the photo being captured or picked; static, so it is shared by every instance of
	 * this activity, and it is cleared after a successful upload or a cancelled gallery pick.
	 */
	private static String photokey="";
	
	/**
	 * Path of the image file being handled; it is rewritten at each step of the photo flow, and
	 * uploadheadFile reads it.
	 */
	private String savePath="";
	
	
	private HttpSubtask getDetailTask,submitTask;
	
	/**
	 * Intent extras kept so submitFormData can read IsDealAgain later.
	 */
	private Bundle extraData = null;
	
	/**
	 * Fee-related value sent as AboutFeeValue; it stays "0" unless a charge-flagged number or
	 * select field overwrites it during submitData.
	 */
	private String isAboutValue = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.business_layout);
		// Requires the launching intent to carry extras (orderType, taskId, businessname, and
		// later IsDealAgain); with no extras the next line fails.
		extraData = getIntent().getExtras();
		type = extraData.getString("orderType");
		orderId = extraData.getString("taskId");
		
		dongtai_layout = (LinearLayout) this.findViewById(R.id.dongtai_layout);
		top_back = (ImageButton) this.findViewById(R.id.top_back);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_back.setOnClickListener(this);
		top_title.setText(extraData.getString("businessname"));
		
		// Created before requestHomeData because the response callback puts views into it.
		viewList = new HashMap<String, View>();
		requestHomeData();
	}
	/**
	 * NewApi is suppressed because View.setBackground needs API 16.
	 */
	@SuppressLint("NewApi")
	private View addSubmitButton(){
		submitButton = new Button(this);
		submitButton.setText("提交");
		submitButton.setTextColor(getResources().getColor(R.color.white));
		//添加背景
		submitButton.setBackground(getResources().getDrawable(R.drawable.login_but));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 20, 20, 20);
		submitButton.setLayoutParams(lp);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled first to block double submission; submitData re-enables it on
				// validation failure, and onSubmitResult re-enables it after the request ends.
				submitButton.setEnabled(false);
				submitData();
			}
		});
		return submitButton;
	}
	/**
	 * Builds the BusinessData JSON by checking every view in viewList, stopping at the first
	 * failing field, and submits only when the walk ends passing.
	 */
	private void submitData(){
		//获取controsl
		JSONObject subStr = new JSONObject();
		// Starts false, so with no input views nothing is sent and the button is simply
		// re-enabled; views of other types, such as TextDesView, leave it unchanged.
		boolean isPass=false;
		try{
			// HashMap iteration order is unspecified, so the field whose error toast appears first
			// does not follow the on-screen order.
			for (Map.Entry<String, View> entry : viewList.entrySet()) {
			 
					  if(entry.getValue() instanceof SingleInputView){
						  SingleInputView view =  (SingleInputView)entry.getValue();
						  
						  // Required fields must be non-empty and pass isVaild; optional fields
						  // send an empty string as-is and are only validated when filled.
						  if(view.getSource().isMust()){
							  if("".equals(view.getTableContent())){
								  Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
								  isPass=false;
								  break;
							  }
							  isPass = isVaild(view.getTableContent(),view.getSource());
							  if(isPass){
								 subStr.put(view.getSource().getId(), view.getTableContent());
							  }else{
								  break;
							  }
						 }else{
							 if("".equals(view.getTableContent())){
								 isPass=true;
								 subStr.put(view.getSource().getId(), view.getTableContent());
								 
							 }else{
								 isPass = isVaild(view.getTableContent(),view.getSource());
								 if(isPass){
										subStr.put(view.getSource().getId(), view.getTableContent());
								 }else{
									 break;
								 }
							 }
							 
						 }
						 
						  
						  
					  }else if(entry.getValue() instanceof NumberInputView){
						  NumberInputView view =  (NumberInputView)entry.getValue();
						  if(view.getSource().isMust()){
							  if("".equals(view.getTableContent())){
								  Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
								  isPass=false;
								  break;
							  }
							  isPass = isVaild(view.getTableContent(),view.getSource());
							  if(isPass){
								 subStr.put(view.getSource().getId(), view.getTableContent());
							  }else{
								  break;
							  }
						 }else{
							 if("".equals(view.getTableContent())){
								 isPass=true;
								 subStr.put(view.getSource().getId(), view.getTableContent());
								 
							 }else{
								 isPass = isVaild(view.getTableContent(),view.getSource());
								 if(isPass){
										subStr.put(view.getSource().getId(), view.getTableContent());
								 }else{
									 break;
								 }
							 }
							 
						 }
						  
						  // Any charge-flagged number field copies its text into isAboutValue; if
						  // several are flagged, the one iterated last wins.
						  if(view.getSource().isCharge()){
								 isAboutValue = view.getTableContent();
							  }
						  	
					  }else if(entry.getValue() instanceof MultiInputView){
						  	MultiInputView view =  (MultiInputView)entry.getValue();
						  	if(view.getSource().isMust()){
							  if("".equals(view.getTableContent())){
								  Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
								  isPass=false;
								  break;
							  }
							  isPass = isVaild(view.getTableContent(),view.getSource());
							  if(isPass){
								  subStr.put(view.getSource().getId(), view.getTableContent());
							  }else{
								  break;
							  }
						  	}else{
								 if("".equals(view.getTableContent())){
									 isPass=true;
									 subStr.put(view.getSource().getId(), view.getTableContent());
									 
								 }else{
									 isPass = isVaild(view.getTableContent(),view.getSource());
									 if(isPass){
											subStr.put(view.getSource().getId(), view.getTableContent());
									 }else{
										 break;
									 }
								 }
								 
							 }
						  
					  }else if(entry.getValue() instanceof SingleSelectView){
						  SingleSelectView view =  (SingleSelectView)entry.getValue();
						  if(view.getSource().isMust()){
						  		// A select field counts as empty when its display value is empty;
						  		// the code is not checked.
						  		if("".equals(view.optionsValue)){
						  			Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
						  			isPass=false;
						  				 break;
						  		}else{
						  			isPass=true;
						  			// Sends the option code under the field id and its display
						  			// text under id + "@value"; for field "level" this gives keys
						  			// "level" and "level@value".
						  			subStr.put(view.getSource().getId(), view.optionsCode);
						  			subStr.put(view.getSource().getId()+"@value", view.optionsValue);
						  		}
						  	}else{
						  			isPass=true;
						  			subStr.put(view.getSource().getId(), view.optionsCode);
						  			subStr.put(view.getSource().getId()+"@value", view.optionsValue);
						  	}
						  
						  // For a charge-flagged select, the option code rather than the display
						  // text becomes the fee value.
						  if(view.getSource().isCharge()){
								 isAboutValue = view.optionsCode;
							  }  
						  
					  }else if(entry.getValue() instanceof DateSelectView){
						  DateSelectView view =  (DateSelectView)entry.getValue();
						  
						  if(view.getSource().isMust()){
						  		if("".equals(view.date)){
						  			Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
						  			isPass=false;
						  				 break;
						  		}else{
						  			isPass=true;
						  			subStr.put(view.getSource().getId(), view.date);
						  		}
						  	}else{
						  			isPass=true;
						  			subStr.put(view.getSource().getId(), view.date);
						  	}
						  
					  }else if(entry.getValue() instanceof DateInterValView){
						 
						  
						  
					  }else if(entry.getValue() instanceof PhotoView){
						  
						  PhotoView view = (PhotoView)entry.getValue();
						  if(view.getSource().isMust()){
							  // A required photo passes when the view holds an image, but its path
							  // is only added if serverUrl has one. An optional photo with no
							  // upload sends an empty string.
							  if(view.hasResource){
								  isPass = true;
								  if (serverUrl.get(view.getSource().getId()) != null) {
									  subStr.put(view.getSource().getId(),serverUrl.get(view.getSource().getId()));
								  	}
							  }else{
								  isPass = false;
								  Toast.makeText(this, view.getSource().getTitle()+"不可为空", Toast.LENGTH_SHORT).show();
								  break;
							  }
						  }else{
							  isPass = true;
							  subStr.put(view.getSource().getId(),serverUrl.get(view.getSource().getId())==null?"":serverUrl.get(view.getSource().getId()));
						  }
					  }
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		if(isPass){
			// Records an analytics event before each submission that passes validation.
			HcMobclickAgent.onEvent(this, "submit_data");
			submitFormData(subStr.toString());
		
		}else{
			submitButton.setEnabled(true);
		}
		
	}
	
	/**
	 * check input data
	 * @param content the entered text
	 * @param data the field definition holding the verify type
	 * @return true if the content passes the check
	 */
	private boolean isVaild(String content,ModelData data){
		boolean isVerify = true;
		// Chooses the check by verify type: 1 mobile number, 2 ID card, 3 email; any other value
		// accepts the content unchecked. Each failure shows its own toast.
		switch(data.getVerifytype()){
			case 1:
				isVerify = StringUtil.isMobileNO(content);
				if(!isVerify){
					 Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				String errorinfo = "";
				// IDCardValidate returns an error text, with empty meaning valid; if it throws
				// ParseException, errorinfo stays empty and the content is accepted.
				try {
					errorinfo =  StringUtil.IDCardValidate(content);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if("".equals(errorinfo)){
					isVerify=true;
				}else{
					 isVerify=false;
					 Toast.makeText(this, errorinfo, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				isVerify=StringUtil.isEmail(content);
				if(!isVerify){
					Toast.makeText(this, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
		return  isVerify;
		
	}
	
	 /**
	  * Wraps the field JSON string with order metadata and posts it. The progress dialog opened
	  * here is closed in onSubmitResult on both success and error.
	  */
	 protected void submitFormData(String jsonStr) { 
		 PromptManager.showProgressDialog(this);
		 // Work city id comes from the "location" preferences and is an empty string when none was
		 // saved.
		 SharedPreferences sp = getSharedPreferences("location", Context.MODE_PRIVATE);
		 String cityId = sp.getString("CityId", "");
		 JSONObject params = new JSONObject();
		 try {
			// getBoolean yields false when the launching intent did not supply IsDealAgain.
			params.put("IsDealAgain", extraData.getBoolean("IsDealAgain"));
			params.put("OrderID", orderId);
			params.put("AboutFeeValue", isAboutValue);
			// BusinessData is sent as a JSON string nested inside the params object, not as a
			// nested object.
			params.put("BusinessData", jsonStr);
			params.put("WorkCityID", cityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	        // Both callbacks end in onSubmitResult; the error path first shows the message, then
	        // passes null, which only closes the dialog and re-enables the button.
	        submitTask = HttpRequest.getInstance().executePost("http://api.example:8002/api/Business/SubmitOrder", params, new HttpRequest.ResultListener() {
				
				@Override
				public void onRightResult(String json) {
					onSubmitResult(json);
				}
				
				@Override
				public void onErrorResult(String messageString) {
					PromptManager.showToast(MainBusinessActivity.this, messageString);
					onSubmitResult(null);
				}
			});
	    }
	 /**
	  * Parses the reply with ResultParser. Sign "1" returns RESULT_OK with extra close=true to the
	  * caller and finishes; any other sign shows the server message; a null or unparsable reply
	  * shows nothing further.
	  */
	 protected void onSubmitResult(String json) {
	    	PromptManager.closeProgressDialog();
	    	submitButton.setEnabled(true);
			Result result = null;
			try {
				result = (Result) JSONUtils.consume(new ResultParser(), json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				if ("1".equals(result.getSign())) {
					Intent it = new Intent();
					it.putExtra("close", true);
					setResult(RESULT_OK, it);
					finish();
				}else{
					PromptManager.showToast(this, result.getMessage());
					
				} 
			}
			
		}
	
	@Override
	public void onUploadPhoto(String title,final String key) {
		photograph(title,savePath,key);
	}
	@Override
	public void onDeletePhoto(String title,final String key) {
		// Forgetting the server path makes submitData send an empty string or omit the field for
		// this photo.
		serverUrl.remove(key);
	}
	
	  /**
	   * photokey is set before either intent starts so that onUploadResult can later find which
	   * PhotoView to update.
	   */
	  public void pickIMage(final String key,final String photoPath,String title) {
		  new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("用照像机拍照", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								photokey = key;
								cameraMethod();
							}
						})
				.addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								photokey = key;
								doPickPhotoFromGallery();
							}
						}).show();
	}
	public String photograph(String title, String mCurrentPhotoPath,final String key) {
        // 判断存储卡已经准备妥当 
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
        	savePath = "";
        	// The name is the directory prefix plus the current epoch milliseconds and ".jpg".
        	savePath = mCurrentPhotoPath+ System.currentTimeMillis()+".jpg" ;
            // 创建保存的目录
            File dir = new File(mCurrentPhotoPath);
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            } 
            pickIMage(key,savePath,title);
        }
		return savePath;
    }
	  protected void doPickPhotoFromGallery() {
	    	// Request code 1 is handled by the gallery branch of onActivityResult.
	    	Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        intent.setDataAndType(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	        startActivityForResult(intent, 1);
	    }
	  
	// 自行选择的相机拍照动作
		private void cameraMethod() {
			// Request code 0 is handled by the camera branch of onActivityResult, which reads the
			// file path left in savePath.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
			// 根据文件地址创建文件
			savePath = Environment.getExternalStorageDirectory().toString() +"/CONSDCGMPIC/";
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The file name is the local time formatted as yyyyMMddHHmmss plus ".jpg", so two
			// captures within the same second share a name.
			String filename = timeStampFormat.format(new Date()) + ".jpg";
			File cameraPath = new File(savePath);
			if (!cameraPath.exists()) {
				cameraPath.mkdirs();// 创建文件夹
			}
			File file = new File(savePath, filename);
			// savePath now holds the full file path that the camera writes to through
			// EXTRA_OUTPUT.
			savePath = savePath + filename;
			// 把文件地址转换成Uri格式
			Uri uri = Uri.fromFile(file);
			// 设置系统相机拍摄照片完成后图片文件的存放地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // SET VIDEO QUALITY
			startActivityForResult(intent, 0);
			
		}
		
		/**
		 * Starts a crop activity asking for a 1:1 crop scaled to 150x150 and returned as intent
		 * data, under request code 2.
		 */
		public void startPhotoZoom(Uri uri) {    
	    	  Intent intent = new Intent("com.android.camera.action.CROP");    
	    	  intent.setDataAndType(uri, "image/*");    
	    	  intent.putExtra("crop", "true");    
	    	  intent.putExtra("aspectX", 1);    
	    	  intent.putExtra("aspectY", 1);    
	    	  intent.putExtra("outputX", 150);    
	    	  intent.putExtra("outputY", 150);    
	    	  intent.putExtra("return-data", true);    
	    	  startActivityForResult(intent, 2);    
	    	 } 
		 /**
		  * Fetches the field definitions and any saved business data for this order; the progress
		  * dialog is closed in both callbacks.
		  */
		 public void requestHomeData() {
			 PromptManager.showProgressDialog(this);
			 
			 JSONObject params = new JSONObject();
			 try {
				params.put("OrderID", orderId);
				// If type is missing or not numeric, the exception is caught below and the request
				// goes out without BusinessType.
				params.put("BusinessType", Integer.parseInt(type));
			} catch (Exception e) {
				e.printStackTrace();
			}
		        getDetailTask = HttpRequest.getInstance().executePost("http://api.example:8002/api/Business/GetNewModelOrderDetail", params, new HttpRequest.ResultListener() {
					
					@Override
					public void onRightResult(String json) {
						PromptManager.closeProgressDialog();
						onHomedataResult(json);
					}
					
					@Override
					public void onErrorResult(String messageString) {
						PromptManager.closeProgressDialog();
						PromptManager.showToast(MainBusinessActivity.this, messageString);
						onHomedataResult(null);
					}
				});
		    }
		 /**
		  * If parsing fails, result stays null and no form is built. With definitions, one view
		  * per known type is added in order, followed by the submit button; then saved values are
		  * loaded into matching views.
		  */
		 public void onHomedataResult(String json) {
				OrderData result = null;
				try {
					result = (OrderData) JSONUtils.consume(new OrderDataParser(), json);
					jsonData = result.getFormDatallist();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null) {
						if(jsonData!=null && jsonData.size()!=0){
							for(int i=0;i<jsonData.size();i++){
								  // Field types are matched against ConfigData constants and
								  // unknown types are skipped. A repeated id replaces the earlier
								  // map entry, but both views stay on screen.
								  if(ConfigData.SINGLEINPUT.equals(jsonData.get(i).getType())){
									  SingleInputView  mSingleInputView = new SingleInputView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId() , mSingleInputView);
									  dongtai_layout.addView(mSingleInputView);
								  }else if(ConfigData.NUMINPUT.equals(jsonData.get(i).getType())){
									  NumberInputView  mNumberInputView = new NumberInputView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mNumberInputView);
									  dongtai_layout.addView(mNumberInputView);
								  }else if(ConfigData.MULTIINPUT.equals(jsonData.get(i).getType())){
									  MultiInputView  mMultiInputView = new MultiInputView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mMultiInputView);
									  dongtai_layout.addView(mMultiInputView);
								  }else if(ConfigData.SINGLESELECT.equals(jsonData.get(i).getType())){
									  SingleSelectView  mSingleSelectView = new SingleSelectView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mSingleSelectView);
									  dongtai_layout.addView(mSingleSelectView);
								  }else if(ConfigData.DATESELECT.equals(jsonData.get(i).getType())){
									  DateSelectView  mDateSelectView = new DateSelectView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mDateSelectView);
									  dongtai_layout.addView(mDateSelectView);
								  }else if(ConfigData.TAKEPHOTO.equals(jsonData.get(i).getType())){
									  PhotoView mPhotoView = new PhotoView(this, jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mPhotoView);
									  mPhotoView.setmListener(this);
									  dongtai_layout.addView(mPhotoView);
								  }else if(ConfigData.THINT.equals(jsonData.get(i).getType())){
									  TextDesView mTextDesView = new TextDesView(this,jsonData.get(i));
									  viewList.put(jsonData.get(i).getId(), mTextDesView);
									  dongtai_layout.addView(mTextDesView);
								  }
							  
							}
							// The submit button exists only when the form has at least one
							// definition, so submitData never runs for an empty form.
							dongtai_layout.addView(addSubmitButton());
						}else{
							Toast.makeText(this, "No formData", Toast.LENGTH_SHORT).show();
						}
						try{
							 // BusinessData keys are field ids. Each view whose id is present is
							 // filled through its own setter.
							 if(result.getBusinessData()!=null){
								  JSONObject resourceData = result.getBusinessData();
								  for (Map.Entry<String, View> entry : viewList.entrySet()) {
										 
									  if(entry.getValue() instanceof SingleInputView){
										  if(resourceData.has(entry.getKey())){
											  SingleInputView view =  (SingleInputView)entry.getValue();
											  view.setTableContent(resourceData.getString(entry.getKey()));
											}
										  }else if(entry.getValue() instanceof NumberInputView){
											  if(resourceData.has(entry.getKey())){
												  NumberInputView view =  (NumberInputView)entry.getValue();
												  view.setTableContent(resourceData.getString(entry.getKey()));
												}
									  	  }else if(entry.getValue() instanceof MultiInputView){
										  	if(resourceData.has(entry.getKey())){
											  	MultiInputView view =  (MultiInputView)entry.getValue();
											  	view.setTableContent(resourceData.getString(entry.getKey()));
											  }
									  	  }else if(entry.getValue() instanceof SingleSelectView){
										  	if(resourceData.has(entry.getKey())){
										  		SingleSelectView view =  (SingleSelectView)entry.getValue();
										  		view.setSelectData(resourceData.getString(entry.getKey()));
										  		}
									  	  }else if(entry.getValue() instanceof DateSelectView){
										  	if(resourceData.has(entry.getKey())){
										  		DateSelectView view =  (DateSelectView)entry.getValue();
										  		view.setSelectDate(resourceData.getString(entry.getKey()));
										  	}
										 }else if(entry.getValue() instanceof DateInterValView){
											 if(resourceData.has(entry.getKey())){
												 DateInterValView view =  (DateInterValView)entry.getValue();
												 view.setStartDate(resourceData.getString(entry.getKey()));
											 }
									  	  }else if(entry.getValue() instanceof PhotoView){
										  	if(resourceData.has(entry.getKey())){ 
										  		PhotoView view = (PhotoView)entry.getValue();
										  		// Seeding serverUrl with the saved image path lets a
										  		// resubmission keep the existing photo without a new
										  		// upload.
										  		serverUrl.put(entry.getKey(), resourceData.getString(entry.getKey()));
										  		 view.showBitmap(resourceData.getString(entry.getKey()));
										  	}
									      }
							      }
							 }
							 }catch(Exception e){
								 PromptManager.showToast(this, "网络繁忙");
							 }
				}
		 }
		 /**
		  * Uploads the file at savePath. When the file is missing only a toast appears; when the
		  * network is down a toast appears and no request is made.
		  */
		 private void uploadheadFile() {
			 File img = new File(savePath);
				if (!img.exists()) {
					PromptManager.showToast(this, "照片为空");
				}else{
					 PromptManager.showProgressDialog(this);
						if(NetUtil.isNetWorkConnected(getApplicationContext())){
							 HttpRequest.getInstance().uploadFile("http://api.example:8002/api/ResourceApi/Post", null, img,
				        		new HttpRequest.ResultListener() {
									@Override
									public void onRightResult(String json) {
										onUploadResult(json);
										
									}

									@Override
									public void onErrorResult(String messageString) {
										onUploadResult(null);
									}
								});
						}else{
							PromptManager.showToast(this, "无网络连接，请设置网络");
					} 
				}
			    }
		 /**
		  * Strips a BOM before parsing the upload reply. On sign "1" it stores "/upload/" + the
		  * returned image uri under photokey and shows it; for uri "a.jpg" the stored path is
		  * "/upload/a.jpg".
		  */
		 public void onUploadResult(String json) {
			 	PromptManager.closeProgressDialog();
				UploadImg result = null;
				try {
					result = (UploadImg) JSONUtils.consume(new UploadImgParser(), JSONUtils.removeBOM(json));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null) {
					 if ("1".equals(result.getSign())) {
						 FinalBitmap.create(this);
						 for (Map.Entry<String, View> entry : viewList.entrySet()) {
							  // Only a key matching photokey is touched; photokey is set only from
							  // photo fields, so the cast below targets a PhotoView.
							  if(entry.getKey().equals(photokey)){
								  PhotoView view = (PhotoView)entry.getValue();
								  serverUrl.put(photokey, "/upload/"+result.getImgUri());
								 view.showBitmap("/upload/"+result.getImgUri());
								
							  }
						}
						 // Cleared only after success, so after a failed upload the key still
						 // names the pending field.
						 photokey = "";
					 }else{
						 PromptManager.showToast(this, result.getMessage());
					}
					
				}else{
					   PromptManager.showToast(this, "网络连接失败");
				}
		
			}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 0: // 拍照 
				savePath = FileUtil.saveStringBitmap(savePath, this,""); 
				uploadheadFile();
				break; 
			case 1:   //从图库选择图片
	            // A cancelled or empty gallery pick clears photokey and uploads nothing.
	            if ((data == null) || (data.getData() == null)) {
	            	photokey = "";
	            	return;
	               
	            }
	            // Converts the picked content Uri into a file path string, which then replaces
	            // savePath.
	            savePath = MediaImageUtils.getImage(data.getData(),this);
				savePath = FileUtil.saveStringBitmap(savePath, this,""); 
				uploadheadFile();
	            break;
			}
			
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				this.finish();
				break;

			default:
				break;
			}
			
		}
	 
}
