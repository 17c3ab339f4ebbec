/*
 * Shows one step of a phone recycling order: it fills three labels from the fragment arguments,
 * then posts those order details to fetch a QR code image URL and loads that image into the view.
 * Tapping the next-step button posts the IMEI to query the order status. Only a success sign with
 * status 3 or 9 passes the same argument bundle to the host activity through onFourthListener. The
 * host must implement that interface because onAttach casts it. The arguments must be set before
 * onCreateView, since every label and request reads them.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Count;
import com.telrania.goodjob.bean.OrderContinue;
import com.telrania.goodjob.parser.CountParser;
import com.telrania.goodjob.parser.OrderContinueParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class PhoneFourth extends BaseFragment implements
		android.view.View.OnClickListener {
	/**
	 * Host activity cast in onAttach; it is called only when the order status lets the flow move
	 * on.
	 */
	onFourthListener mListener;
	View root=null;
	private Button next_step;
	private TextView order_number,phone_number,phone_time;
	private ImageView wecat_code;
	private HttpSubtask subtask,getOrderSubTask;
	String latitude,longitude;
	Bundle bundle;
	 
	

	
	

	
	//定义一个接口
	public interface onFourthListener{
		//参数是传递给Activity的数据
		 void onFourth(Bundle bd);
	}

	public static PhoneFourth newInstance(int index) {
		PhoneFourth frag = new PhoneFourth();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.phone_four, null);
		// bundle must be assigned before initView, because initView starts the QR request and that
		// request reads it.
		bundle=getArguments();
		
		// Looks up the views first, because the setText calls below need them.
		initView();
		
		phone_time.setText("回收手机时间： "+bundle.getString("recyletime"));
		order_number.setText("订单号："+bundle.getString("orderId"));
		phone_number.setText("机主手机号："+bundle.getString("TelephoneOwnerPhoneNo"));
		return root;
	}

	private void initView() {
		next_step=(Button) root.findViewById(R.id.next_step);
		order_number=(TextView) root.findViewById(R.id.order_number);
		phone_number=(TextView) root.findViewById(R.id.phone_number);
		phone_time=(TextView) root.findViewById(R.id.phone_time);
		wecat_code=(ImageView) root.findViewById(R.id.wecat_code);
		next_step.setOnClickListener(this);
		
		jsonGainInfo();
		
	}

	private void jsonGainInfo() {
		// org.json drops a key when put is given a null value, so any argument missing from the
		// bundle is left out of the request body.
		JSONObject parmas=new JSONObject();
		try {
			parmas.put("SimpleOrderNo", bundle.getString("orderId"));
			parmas.put("Quotation", bundle.getString("recycleprice"));
			parmas.put("UserName", bundle.getString("TelephoneOwnerName"));
			parmas.put("TelephoneNo", bundle.getString("TelephoneOwnerPhoneNo"));
			parmas.put("IMEI",bundle.getString("BackIMEI"));
			parmas.put("OrderID",bundle.getString("taskId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog stays open until onResponseResult closes it, on both the success path and the
		// error path.
		PromptManager.showProgressDialog(getActivity());
        subtask= HttpRequest.getInstance().executePost("http://api.shop.example:8002/api/TradeBusiness/GetQrCodeUri", parmas, new HttpRequest.ResultListener() {				
			@Override
			public void onRightResult(String t) {
				   onResponseResult(t);			
			}			
			@Override
			public void onErrorResult(String result) {
				   // Passing null sends the error through the same close-dialog step before the
				   // server's error text is shown.
				   onResponseResult(null);	
				   PromptManager.showToast(activity, result);
			}
		});
	}
	/**
	 * Closes the progress dialog, then parses the body into a Count. A parse exception shows a
	 * busy toast and leaves count null, so nothing else happens. Sign "1" loads getUrl into the
	 * image view; any other sign shows the server message instead.
	 */
	private void onResponseResult(String t) {
		PromptManager.closeProgressDialog();
		Count count=null;
		CountParser parser=new CountParser();
		try {
			count= (Count) JSONUtils.consume(parser, t);
		} catch (Exception e) {
			PromptManager.showToast(activity, "网络繁忙");
		}
		if(count!=null){
			if("1".equals(count.getSign())){
				// FinalBitmap loads the URL into wecat_code and shows the bundled default drawable
				// while the image loads.
				FinalBitmap fb = FinalBitmap.create(activity);
				Bitmap bmp =BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.zufang_main_default);
				fb.display(wecat_code, count.getUrl(),bmp);
			
			}else{
				PromptManager.showToast(activity, count.getMessage());
			}
			
		}

         
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Checks the host at attach time, so a host without the interface fails here and not later
		// when onFourth is called.
		try{
	        mListener = (onFourthListener) activity;
	    }catch(ClassCastException e){
	        throw new ClassCastException(activity.toString()+"must implement OnArticleSelectedListener");
	    }
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// Each tap sends a fresh status request with its own progress dialog.
			getOrderState();
             
			break;

		}
		
	}
	
	
	/**
	 * Sends only the IMEI; the reply decides whether the flow moves forward.
	 */
	private void getOrderState() {
		PromptManager.showProgressDialog(getActivity());
		JSONObject params = new JSONObject();
		try {
			params.put("IMEI",bundle.getString("BackIMEI"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		getOrderSubTask = HttpRequest.getInstance().executePost(
				"http://api.shop.example:8002/api/TradeBusiness/GetOrderStatus", params,
				new HttpRequest.ResultListener() {
					@Override
					public void onRightResult(String t) {
						PromptManager.closeProgressDialog();
						OrderContinue result = null;
						try {
							// A parse failure is only logged; result stays null, so the reply is
							// dropped without any message.
							result = (OrderContinue) JSONUtils.consume(
									new OrderContinueParser(), t);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result != null) {
							if ("1".equals(result.getSign())) {				
									// With sign "1", only status 3 or 9 moves forward. Any other
									// status shows the server message; for example, status 2 with
									// sign "1" shows that message, not the in-progress toast.
									if (result.getNormal()==3||result.getNormal()==9) {
									    mListener.onFourth(bundle);
									}else{
										PromptManager.showToast(activity, result.getMessage());
									}						
							} else {
								// When the sign is not "1", statuses 0, 1, 2 and 4 to 8 map to
								// fixed toasts; 3, 9 or any other value shows nothing.
								switch (result.getNormal()) {
								case 1:
									PromptManager.showToast(activity, "未做");
									break;
								case 2:
									PromptManager.showToast(activity, "进行中");
									break;
								case 4:
									PromptManager.showToast(activity, "二维码无效");
									break;
								case 5:
									PromptManager.showToast(activity, "无支付记录");
									break;
								case 6:
									PromptManager.showToast(activity, "未扫描二维码");
									break;
								case 7:
									PromptManager.showToast(activity, "支付中");
									break;
								case 8:
									PromptManager.showToast(activity, "支付失败");
									break;
								case 0:
									PromptManager.showToast(activity, "未知");
									break;
								}
							}
						}
					}

					@Override
					public void onErrorResult(String result) {
						PromptManager.closeProgressDialog();
						PromptManager.showToast(activity, result);

					}
				});

	}
	
	
}
