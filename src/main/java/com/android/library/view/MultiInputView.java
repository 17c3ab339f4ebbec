/*
 * Builds a form row with a title label and a multi-line text box from a ModelData entry. The title
 * gets a leading "*" when the entry is required, and the box shows the default content or else the
 * input hint. A TextWatcher rejects any edit that leaves a character outside the accepted set.
 * beforeTextChanged saves the text before each change, and onTextChanged restores that saved text
 * and moves the cursor to the end. The resetText flag keeps the restoring setText from being
 * recorded or checked again.
 */
package com.android.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

@SuppressLint("NewApi")
public class MultiInputView  extends LinearLayout{

	private TextView title_tv;
	private EditText contentEdit;
	private LayoutInflater mInflater;
	private ModelData source;
	/**
	 * Text as it stood just before the latest edit; this is what a rejected edit is rolled back
	 * to.
	 */
	private String inputAfterText;
	/**
	 * True only while the watcher's own restoring setText runs; the nested onTextChanged call
	 * clears it again.
	 */
	private boolean resetText;
	private int cursorPos;
	
	
	public ModelData getSource() {
		return source;
	}
	public void setSource(ModelData source) {
		this.source = source;
	}
	public MultiInputView(Context context,final ModelData data) {
		super(context);
		
		this.source = data;
		mInflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the root's XML layout params, so full-width params
		// with 10 px top and bottom margins are set by hand below.
		View view =mInflater.inflate(R.layout.input_text_mutline, null);
		title_tv = (TextView) view.findViewById(R.id.input_multiline_tv);
		contentEdit = (EditText) view.findViewById(R.id.input_multiline_edit);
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
		// The watcher is added after the default text is set, so default content is never checked,
		// but later setText calls such as setTableContent are. For example, "ab" plus a typed
		// surrogate pair reverts to "ab" with the cursor after "b".
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!resetText){
					
					if (containsEmoji(s.toString())) {
						resetText = true;
						contentEdit.setText(inputAfterText);
						CharSequence text = contentEdit.getText();
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}}
				}else{
					
					resetText = false;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!resetText) {
					cursorPos= contentEdit.getSelectionEnd();
					inputAfterText = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		this.addView(view);
		
	}
	
	public String getTableContent(){
		
		return contentEdit.getText().toString();
		
	}
	public void setTableContent(String content){
		contentEdit.setText(content);
	}
	/**
	 * Scans the string one UTF-16 unit at a time and returns true at the first rejected unit; an
	 * empty string gives false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isNonEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	// Returns true for characters that are allowed (not part of an emoji)
	private static boolean isNonEmojiCharacter(char codePoint) {
		// Accepted units are NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Every surrogate half
		// (0xD800–0xDFFF) falls outside these, so any supplementary character counts as emoji
		// here.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

}
