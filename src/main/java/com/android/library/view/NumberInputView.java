/*
 * Builds a form row with a title label and an entry box from a ModelData entry. Required entries
 * get a leading "*", and the box shows the default content or, when that is null or empty, the
 * input hint. Unlike the multi-line row, no input filter is attached, and the getters and setters
 * expose the entry and the box's text.
 */
package com.android.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

public class NumberInputView  extends LinearLayout{

	private TextView title_tv;
	private EditText contentEdit;
	private LayoutInflater mInflater;
	private ModelData source;
	
	public ModelData getSource() {
		return source;
	}
	public void setSource(ModelData source) {
		this.source = source;
	}
	
	public NumberInputView(Context context,ModelData data) {
		super(context);
		
		this.source = data;
		mInflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the XML root's layout params are lost and are set by
		// hand: full width, with 10 px margins above and below.
		View view =mInflater.inflate(R.layout.input_text_number, null);
		title_tv = (TextView) view.findViewById(R.id.input_number_tv);
		contentEdit = (EditText) view.findViewById(R.id.input_number_edit);
		LinearLayout.LayoutParams  lp = 
		         new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
		        		 ViewGroup.LayoutParams.WRAP_CONTENT);
	    lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		if(data.isMust()){
			title_tv.setText("*"+data.getTitle());
		}else{
			title_tv.setText(data.getTitle());
		}
		if(data.getDefContent()!=null&&!"".equals(data.getDefContent())){
			
			contentEdit.setText(data.getDefContent());

		}else{
			
			contentEdit.setHint(data.getInputcontent());

		}
		
		this.addView(view);
		
	}
	
	/**
	 * Returns the raw text, which may be empty; no parsing or validation happens here.
	 */
	public String getTableContent(){
		
		return contentEdit.getText().toString();
		
	}
	public void setTableContent(String content){
		contentEdit.setText(content);
	}

}
