/*
 * Runs the first step of a shop-information form. When asked, it fills the fields from shop data
 * fetched from the server, and it lets the user attach a business-license photo by camera or
 * gallery, uploading that photo as soon as it is chosen. The next button validates the fields,
 * posts them DES-encrypted, and on success hands the shared arguments Bundle to the host activity
 * through onFinishFirstListener. That Bundle supplies taskId, type and orderType, and the code
 * writes mentou_name and image entries into it before passing it on. The fields savePath and
 * isParam carry the photo's target file and the picker choice across startActivityForResult.
 */
package com.telrania.goodjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.AcceptOrder;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.bean.Result;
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

public class BaiduOne extends Fragment implements View.OnClickListener{
	//用于存放fragment的view
	View root=null;
	//定义接口
	onFinishFirstListener mListener;
	private EditText baidu_mentou;
	private EditText baidu_name;
	private EditText baidu_phone;
	private EditText baidu_dress;
	private EditText baidu_describe,store_name;
	private ImageView baidu_license;
	private Button next_step;
	private ImageButton img_delete;
	/**
	 * Set by photograph before a picker opens. A gallery pick replaces it in onActivityResult with
	 * the resolved or copied path.
	 */
	private String savePath = "";
	/**
	 * Holds "1" once the camera was chosen and "2" once the gallery was chosen. While it is still
	 * empty, onActivityResult ignores every result.
	 */
	private String isParam = "";
	/**
	 * Only key 10 (the license) is used. It holds the server file name after a fetch, or the local
	 * path after a successful upload, and the delete button reads it.
	 */
	private Map<Integer, String> photoMap = new HashMap<Integer, String>();
	 /**SharedPreferences对象*/
	private SharedPreferences sp;
    /** 用户ID编号 */
    private String userId; 
    /** 定义Bundle对象，方便保存数据 */
    Bundle bundle;
	/**
	 * Builds the fragment with an arguments Bundle that holds the given index under "index".
	 */
	public static BaiduOne newInstance(int index) {
		BaiduOne f = new BaiduOne();
		Bundle args = new Bundle();    
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**Fragment被创建时调用*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, and root is kept for the lookups in initView.
		root = inflater.inflate(R.layout.baidu_one, null);
		/** 获取当前主界面的SharedPreferences对象 */
	    sp = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
	    /** 获取用户编号*/
	    userId = sp.getString("userId", "");
		/** 1.获取FragmentActivity传递过来的参数 */
		bundle = this.getArguments();
		// Existing shop data is fetched when TaskState is "1" or type is "3". Calling equals on
		// the literal makes a missing key simply false. The request is asynchronous, so initView
		// below has already bound the fields by the time the callback fills them.
		if("1".equals(bundle.getString("TaskState"))||"3".equals(bundle.getString("type"))){
			getShopMsg();
		}
		/** 2.初始化页面元素 */
		initView();
		return root;
	}
	
	/**
	 * 获取门店信息
	 */
	private void getShopMsg() {
		String url = "http://www.shop-service.example:8082/DataRequest/BusinessRequest.ashx";
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			// Each parameter is DES-encrypted with one fixed key. An encryption exception is
			// swallowed, so the request still goes out with whatever parameters were added before
			// it.
			param.put("method", DES.encrypt("GetShopInfo", "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(bundle.getString("taskId"), "DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
		}
		// This progress dialog is closed in both onSuccess and onFailure.
		PromptManager.showProgressDialog(getActivity());
		fh.post(url, param, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				PromptManager.closeProgressDialog();
				try {
					AcceptOrder result = XmlUtils.getShopMsg(t);
					// A sign of "1" means the server holds saved shop data for this task. Any
					// other sign falls back to values the caller put in the Bundle.
					if("1".equals(result.getSign())){
						ArrayList<Order> orderList =result.getOrderList();
						if(orderList!=null){
							// Only the first order is used. An empty list throws here, and the
							// outer catch turns that into the failure toast.
							Order order = orderList.get(0);
							if(order!=null){
								baidu_mentou.setText(order.getOrderName());
								baidu_name.setText(order.getMerchanPerson());
								baidu_phone.setText(order.getShPhone());
								baidu_dress.setText(order.getShAdress());
								baidu_describe.setText(order.getShopDes());
								store_name.setText(order.getQyName());
								// The shop name is stored in the shared Bundle so later steps
								// receive it through onFirst.
								bundle.putString("mentou_name", order.getOrderName());
								ArrayList<Map<String, String>> imageMap = result.getImageList();
								if (imageMap!=null) {
									FinalBitmap fb = FinalBitmap.create(getActivity());
									Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.zufang_main_default);
									for(int i=0;i<imageMap.size();i++){
										Map<String, String> map =imageMap.get(i);
										// Each image map is read as holding one key. For a key set
										// of {10}, keySet() prints "[10]", so the Bundle key
										// becomes "map[10]". The substring strips the brackets to
										// look up "10".
										bundle.putString("map"+map.keySet(), map.get(map.keySet().toString().substring(1, map.keySet().toString().length() -1)));
										// Key "10" is the license. It is shown from the upload
										// folder with the default drawable while it loads, and its
										// server file name goes into photoMap so the delete button
										// appears.
										if(!StringUtils.isBlank(map.get("10"))){
											fb.display(baidu_license, "http://www.shop-service.example/upload/"+map.get("10"),bitmap);
				                    		photoMap.put(10,map.get("10"));
											img_delete.setVisibility(View.VISIBLE);
										}
									}
								}
							}else{
								PromptManager.showToast(getActivity(), "数据获取失败！");
							}
						}else{
							PromptManager.showToast(getActivity(), "数据获取失败！");
						}
					}else{
						// Each value defaults to an empty string when the caller did not supply
						// it.
						baidu_mentou.setText(bundle.getString("MerchantName", ""));
						baidu_name.setText(bundle.getString("MerchanPerson", ""));
						baidu_phone.setText(bundle.getString("MerchanTel", ""));
						baidu_dress.setText(bundle.getString("MerchantAddress", ""));
						baidu_describe.setText(bundle.getString("ShopDes", ""));
						store_name.setText(bundle.getString("EmployersName", ""));
					}
				} catch (Exception e) {
					PromptManager.showToast(getActivity(), "数据获取失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				PromptManager.closeProgressDialog();
				PromptManager.showToast(getActivity(), "请求服务器失败");
			}
		});
	}
	
	/**初始化页面元素*/
	private void initView() {
		// These lookups must run before any server callback writes to the fields.
		next_step = (Button) root.findViewById(R.id.next_step);
		baidu_mentou = (EditText) root.findViewById(R.id.baidu_mentou);
		baidu_name = (EditText) root.findViewById(R.id.baidu_name);
		baidu_phone = (EditText) root.findViewById(R.id.baidu_phone);
		baidu_dress = (EditText) root.findViewById(R.id.baidu_dress);
		baidu_describe = (EditText) root.findViewById(R.id.baidu_describe);
		store_name = (EditText) root.findViewById(R.id.store_name);
		baidu_license = (ImageView) root.findViewById(R.id.baidu_license);
		img_delete = (ImageButton) root.findViewById(R.id.img_delete);
		
		next_step.setOnClickListener(this);
		baidu_license.setOnClickListener(this);
		img_delete.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**接口定义，传递参数到FragmentActivity的介面*/
	public interface onFinishFirstListener {
		public void onFirst(Bundle bundle);
	}
	
	
	 @Override
      public void onAttach(Activity activity){
          // Casting here makes a host activity that does not implement onFinishFirstListener fail
          // at attach time rather than at the first onFirst call.
          super.onAttach(activity);
          //判断Activity中是否实现了onFinishFirstListener这个接口，没有则抛出异常
          try {
              //获取当前Activity对象并赋值给mListener
        	  mListener = (onFinishFirstListener) activity; 
          } catch (Exception e) {
              throw new ClassCastException(activity.toString()+"must implement OnArticleSelectedListener");
          }
      }
	
	
	
	 @Override  
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 //接收相机拍照后图片返回的地址
		 if(isParam.equals("1")){
			 // CameraActivity was given savePath, so the photo is already on disk. The result code
			 // is not checked, and saveImage only uploads if the file exists.
			 saveImage(requestCode);
		 }else if(isParam.equals("2")){
		     // 将保存图片的路径返回
		     if (data != null && data.getData() != null) {
		    	 // The gallery URI is resolved to a file path. For the license (request 10), the
		    	 // image is copied under a name made from the shop name plus the license label,
		    	 // and that copy becomes savePath.
		    	 savePath = MediaImageUtils.getImage(data.getData(), getActivity());
		         if (requestCode == 10) {
		        	 savePath = FileUtil.saveStringBitmap(savePath,
		        			 getActivity(), baidu_mentou.getText().toString().trim()+ "营业执照");
		        	 img_delete.setVisibility(View.VISIBLE);
		          }
		         // A blank path means resolving or copying produced nothing, so the user is asked
		         // to pick again.
		         if (!StringUtils.isBlank(savePath)) {
		        	 saveImage(requestCode);
		        } else {
		        	PromptManager.showToast(getActivity(), "请重新选择照片");
		        }
		      } 
		 }
      
	 }

	 
	/**
	 * Only request code 10 leads to an upload, and only when the file exists. Every other code is
	 * ignored.
	 */
	private void saveImage(int requestCode) {
		// 判断是否为营业执照的图片
	    if (requestCode == 10) {
	    	if (new File(savePath).exists()){
	    		saveImage("10", bundle.getString("taskId"), userId ,"", "Operate", "营业执照", savePath);
	    	}
	    }      
	}

    /**
     * 照片保存
     * @param type  图片编号
     * @param taskId 任务编号
     * @param savePath 图片路径
     */
	private void saveImage(final String type, String taskId, String userId, String number, String operate,String position, final String savePath) {
		// Uploads one photo as a multipart post with the encrypted task, user and operation
		// fields. The number and position arguments are not sent.
		String url = "http://www.shop-service.example:8082/DataRequest/BusinessRequest.ashx";
		FinalHttp fh = new FinalHttp();
		AjaxParams param = new AjaxParams();
		try {
			param.put("method", DES.encrypt("SaveImage", "DES_KEY_PLACEHOLDER"));
			param.put("Type", DES.encrypt(type, "DES_KEY_PLACEHOLDER"));
			param.put("TaskId", DES.encrypt(taskId, "DES_KEY_PLACEHOLDER"));
			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
			param.put("Operate", DES.encrypt(operate, "DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
		}
	    File img = new File(savePath);
	    // When the file is missing, nothing is posted and no dialog is shown.
	    if (!img.exists()) {
	    	PromptManager.showToast(getActivity(), "门头照片不能为空");
	    }else{
			try {
				// Attaching the file can throw if it cannot be opened. The method then returns
				// before the progress dialog appears.
				param.put("img", img);
			} catch (Exception e) {
				PromptManager.showToast(getActivity(), "图片保存失败");
				return;
			}
			PromptManager.showProgressDialog(getActivity());
			fh.post(url, param, new AjaxCallBack<String>() {
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					PromptManager.closeProgressDialog();
					try {
						Result result = XmlUtils.getSumbitResult(t);
						if("1".equals(result.getSign())){
							// Only type "10" reaches this method. On a sign of "1", a 100x100
							// thumbnail is shown and the local path replaces any server name in
							// photoMap.
							if(type.equals("10")){
				           		baidu_license.setImageBitmap(ImageUtils.decodeFileToCompress(savePath, 100, 100));
			            		photoMap.put(10,savePath);
								img_delete.setVisibility(View.VISIBLE);
							}else{
								PromptManager.showToast(getActivity(),result.getMessage());
								File img = new File(savePath);
								if(img.exists()){
									img.delete();
								}
							}
						}
					} catch (Exception e1) {
						// A response that cannot be parsed deletes the local file, so the user
						// must take or pick the photo again.
						PromptManager.showToast(getActivity(), "图片保存失败！");
						File img = new File(savePath);
						if(img.exists()){
							img.delete();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					PromptManager.closeProgressDialog();
					PromptManager.showToast(getActivity(), "图片保存失败！");
					// A network failure also deletes the local file.
					File img = new File(savePath);
					if(img.exists()){
						img.delete();
					}
				}
			});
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
		switch (v.getId()) {
		case R.id.baidu_license://点击营业执照，开启
			// Photos go to a goodjob folder on external storage. Request code 10 ties the result
			// to the license.
			photograph("营业执照", android.os.Environment.getExternalStorageDirectory()
				+ "/goodjob/", 10);
			break;
		case R.id.img_delete://营业执照删除
			// The dialog cannot be dismissed by tapping outside, so the user must choose delete or
			// keep.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			//设置该对话框的图标：把图标添加在标题前面（setTitle）之前
			builder.setCancelable(false);
			builder.setIcon(R.drawable.window_icon).setTitle(R.string.app_name)
					.setMessage("是否删除营业执照照片？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The entry may be a server file name from the fetch, not a local path. In
					// that case no file exists, and only the entry and the image are reset.
					if(photoMap!=null && !StringUtils.isBlank(photoMap.get(10))){
						File file = new File(photoMap.get(10));
						if (file != null && file.exists()) {
							file.delete();
						}
						photoMap.remove(10);
						img_delete.setVisibility(View.GONE);
						baidu_license.setImageResource(R.drawable.add_imgresource);
					}else{
						// With no entry recorded, only the delete button is hidden and the user is
						// told to try again.
						img_delete.setVisibility(View.GONE);
						PromptManager.showToast(getActivity(),"图片正在加载，请稍后再试");
					}
				}
			}).setNegativeButton("不删除", null

			).show();
			
			break;

		case R.id.next_step://点击下一步
			saveBaiduInfo();
			break;
		}
	}
	
	/**
	 * 保存数据
	 */
	private void saveBaiduInfo() {
	    /** 获取当前主界面的SharedPreferences对象 */
		SharedPreferences spUser = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Latitude and longitude come from the "location" preferences and default to empty
		// strings.
		SharedPreferences spLocation = getActivity().getSharedPreferences("location", Activity.MODE_PRIVATE);
		/** 获取用户经纬度*/
		String latitude = spLocation.getString("Latitude", "");
		String longitude = spLocation.getString("Longitude", "");
		String baiduMentou = baidu_mentou.getText().toString().trim();
		String baiduName = baidu_name.getText().toString().trim();
		String baiduPhone = baidu_phone.getText().toString().trim();
		String baiduDress = baidu_dress.getText().toString().trim();
		String baiduDescribe = baidu_describe.getText().toString().trim();
		String storeName = store_name.getText().toString().trim();
		// Checks run in order and stop at the first blank or invalid field with a toast. The store
		// name is never required, and the phone must pass StringUtil.isPhone.
		if(StringUtils.isBlank(baiduMentou)){
			PromptManager.showToast(getActivity(), "请填写门头名称");
        }else if(StringUtils.isBlank(baiduName)){
        	PromptManager.showToast(getActivity(), "请填写商家联系人");
    	}else if(StringUtils.isBlank(baiduPhone)){
        	PromptManager.showToast(getActivity(), "请填写手机号码");
    	}else if(!StringUtil.isPhone(baiduPhone)){
        	PromptManager.showToast(getActivity(), "请输入正确格式的手机号");
    	}else if(StringUtils.isBlank(baiduDress)){
        	PromptManager.showToast(getActivity(), "请填写商家地址");
    	}else if(StringUtils.isBlank(baiduDescribe)){
        	PromptManager.showToast(getActivity(), "请填写团单描述");
    	}else{
    		String url = "http://www.shop-service.example:8082/DataRequest/BusinessRequest.ashx";
    		FinalHttp http = new FinalHttp();
    		AjaxParams param = new AjaxParams();
    		try {
    			param.put("method", DES.encrypt("SaveShopInfo", "DES_KEY_PLACEHOLDER"));
    			param.put("loginId", DES.encrypt(userId, "DES_KEY_PLACEHOLDER"));
    			param.put("TaskId", DES.encrypt(bundle.getString("taskId"), "DES_KEY_PLACEHOLDER"));
    			// Appending an empty string turns a coordinate into a string before it is
    			// encrypted.
    			param.put("BackLongitude", DES.encrypt(longitude+"", "DES_KEY_PLACEHOLDER"));
    			param.put("BackLatitude", DES.encrypt(latitude+"", "DES_KEY_PLACEHOLDER"));
    			param.put("ProductType", DES.encrypt(bundle.getString("orderType"), "DES_KEY_PLACEHOLDER"));
    			param.put("MerchantName", DES.encrypt(baiduMentou, "DES_KEY_PLACEHOLDER"));
    			param.put("MerchanPerson", DES.encrypt(baiduName, "DES_KEY_PLACEHOLDER"));
    			param.put("MerchantTel", DES.encrypt(baiduPhone, "DES_KEY_PLACEHOLDER"));
    			param.put("MerchantAddress", DES.encrypt(baiduDress, "DES_KEY_PLACEHOLDER"));
    			param.put("ShopDes", DES.encrypt(baiduDescribe, "DES_KEY_PLACEHOLDER"));
    			param.put("EmployersName", DES.encrypt(storeName, "DES_KEY_PLACEHOLDER"));
    			// Type "3" marks a resubmission, which adds the Again flag.
    			if(bundle.getString("type").equals("3")){
    				param.put("Again", DES.encrypt("Again", "DES_KEY_PLACEHOLDER"));
    			}
    		} catch (Exception e) {
    		}
    		PromptManager.showProgressDialog(getActivity());
    		http.post(url, param, new AjaxCallBack<Object>() {
    			@Override
    			public void onLoading(long count, long current) {
    				super.onLoading(count, current);
    			}
    			@Override
    			public void onFailure(Throwable t, int errorNo, String strMsg) {
    				// A failed post only closes the dialog, so the user stays on this step with no
    				// message.
    				super.onFailure(t, errorNo, strMsg);
    				PromptManager.closeProgressDialog();
    			}
    			@Override
    			public void onSuccess(Object t) {
    				super.onSuccess(t);
    				PromptManager.closeProgressDialog();
    				try {
    					Result result=XmlUtils.getSumbitResult((String) t);
    					if("1".equals(result.getSign())){
    						// The host activity receives the shared Bundle, including mentou_name
    						// and any map entries added during the fetch.
    						mListener.onFirst(bundle);//跳转下一页
    						Bundle bundle2 = new Bundle();
    						bundle2.putString("taskId", bundle.getString("taskId"));    	
    						bundle2.putString("type", bundle.getString("type"));
    						bundle2.putString("BaseCount", bundle.getString("BaseCount"));
    						bundle2.putString("shType", bundle.getString("shType"));
    						bundle2.putString("orderType", bundle.getString("orderType"));
    					}else{
    						// A sign other than "1" shows the server's message and keeps the user
    						// on this step.
    						PromptManager.showToast(getActivity(),result.getMessage());
    					}
    				} catch (Exception e) {
    					PromptManager.showToast(getActivity(), "数据保存失败！");
    				}
    			}
    		});
    	}
	}
	
	//调用拍照页面，并将图片保存到指定位置
	public String photograph(String text, String filePath, final int key) {
		// Works only with mounted external storage. The target is a timestamped .jpg under
		// filePath, for example 1700000000000.jpg, and the directory is created if it is missing.
		// The path is returned at once, while the photo arrives later in onActivityResult.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath ="";
			savePath = filePath + System.currentTimeMillis() + ".jpg";
			File f = new File(filePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			pickIMage(key, savePath,text);
		} else {
			PromptManager.showToast(getActivity(), "没有SD卡");
		}
		return savePath;
	}
	
	
	public void pickIMage(final int key, final String savePath, final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Marks the camera path. CameraActivity is started by explicit class name with the
				// target path and label, and key is used as the request code.
				isParam = "1";
				Intent intent = new Intent();
				 intent.setClassName("com.telrania.goodjob",
						"com.telrania.goodjob.view.CameraActivity");
				intent.putExtra("savePath", savePath);
				intent.putExtra("text", text);
				startActivityForResult(intent, key);
			}
		}).setNegativeButton("图库", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Marks the gallery path. The URI it returns is resolved in onActivityResult,
				// which replaces savePath.
				isParam = "2";
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, key);
			}
		}).show();
	}
	
}
