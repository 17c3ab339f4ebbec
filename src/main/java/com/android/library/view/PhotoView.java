/*
 * Builds a form row for one photo slot described by a ModelData entry, with a title, a tappable
 * image and a delete button. Both taps go through onClick to the OnTakePhoto listener. Tapping the
 * image asks the listener to upload, and tapping delete resets the slot and then reports the
 * removal. showBitmap loads an image from a fixed server prefix plus a relative path and shows the
 * delete button, while hasResource tracks whether the slot holds an image.
 */
package com.android.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

import net.tsz.afinal.FinalBitmap;

public class PhotoView extends LinearLayout implements View.OnClickListener {

	private TextView pic_des_tv;
	private ImageView take_photo_iv;
	private ImageButton img_delete_btn;
	private LayoutInflater mInflater;
	private ModelData source;
	private Context mContext;
	private OnTakePhoto mListener;
	/**
	 * Set by showBitmap and cleared by the delete tap; public, so callers read it directly.
	 */
	public boolean hasResource=false;
	
	public OnTakePhoto getmListener() {
		return mListener;
	}
	
	
	public void setmListener(OnTakePhoto mListener) {
		this.mListener = mListener;
	}


	public ModelData getSource() {
		return source;
	}
	public void setSource(ModelData source) {
		this.source = source;
	}
	
	
	public PhotoView(Context context,ModelData data) {
		super(context);
		mContext=context;
		this.source = data;
		mInflater = LayoutInflater.from(context);
		View view =mInflater.inflate(R.layout.photo_add_item, null);
		pic_des_tv = (TextView) view.findViewById(R.id.pic_des_tv);
		take_photo_iv=(ImageView) view.findViewById(R.id.take_photo_iv);
		img_delete_btn=(ImageButton) view.findViewById(R.id.img_delete_btn);
		LinearLayout.LayoutParams  lp = 
		         new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
		        		 ViewGroup.LayoutParams.WRAP_CONTENT);
	    lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		if(data.isMust()){
			pic_des_tv.setText("*"+data.getTitle());
		}else{
			pic_des_tv.setText(data.getTitle());
		}
		this.addView(view);
		// The view handles both clicks itself, and onClick tells them apart by view id.
		take_photo_iv.setOnClickListener(this);
		img_delete_btn.setOnClickListener(this);
	}
	public void showBitmap(String uri){
	       FinalBitmap fb = FinalBitmap.create(mContext);    //初始化fb   
	       // The placeholder is decoded again on every call and stays shown until the remote image
	       // arrives.
	       Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zufang_main_default);
	       fb.display(take_photo_iv, "http://images.example:8002/"+uri, mBitmap);//分别为要填充的控件、加载的网络途径、未加载完毕时候的图片
	       // Delete becomes available only once an image has been requested for the slot.
	       img_delete_btn.setVisibility(View.VISIBLE);
	       hasResource=true;
	   }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.take_photo_iv:
			// With no listener set, tapping the image does nothing.
			if(mListener!=null){
				mListener.onUploadPhoto(source.getTitle(), source.getId());
			}
			break;
		case R.id.img_delete_btn:
			// Local state is reset before the listener is told, so the callback already sees
			// hasResource as false.
			take_photo_iv.setImageResource(R.drawable.pic);
			img_delete_btn.setVisibility(View.GONE);
			hasResource = false;
			if(mListener!=null){
				mListener.onDeletePhoto(source.getTitle(), source.getId());
			}
			break;
		}
		
	}
	
	  /** 
	   * 上传照片和删除照片的回调
	   */
	  public interface OnTakePhoto{  
	       /**
	        * Both callbacks receive the entry's title and id, so one handler can tell which slot
	        * was tapped.
	        */
	       public void onUploadPhoto(String title,String id);
	       public void onDeletePhoto(String title,String id);
	   }  
	
}
