/*
 * A form row built from a ModelData: a title label, prefixed with "*" when the field is required,
 * above a text field. The field starts with the default content, or with the input prompt as a
 * hint when there is none. A text watcher snapshots the text before each edit and puts the
 * snapshot back if the edited text contains a character that containsEmoji rejects. The attribute
 * constructor inflates straight into this layout with no source and no watcher.
 */
package com.android.library.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

/**
 * @expain 单个文本输入布局
 */
public class SingleInputView extends LinearLayout {

	private LayoutInflater mInflater;

	private TextView title_tv;
	private EditText contentEdit;

	private ModelData source; // 数据源
	
	/**
	 * resetText marks the watcher's own restoring setText, so that nested callback neither takes a
	 * new snapshot nor checks again.
	 */
	private boolean resetText;
    private int cursorPos;  
    private String inputAfterText;  

	public ModelData getSource() {
		return source;
	}

	public void setSource(ModelData source) {
		this.source = source;
	}

	public SingleInputView(Context context, ModelData source) {
		super(context);
		this.source = source;
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout params and their 10-pixel vertical margins are
		// set by hand before the view is added.
		View view = mInflater.inflate(R.layout.input_text_single, null);
		title_tv = (TextView) view.findViewById(R.id.input_single_tv);
		contentEdit = (EditText) view.findViewById(R.id.input_single_edit);

		LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		if (source.isMust()) {
			title_tv.setText("*" + source.getTitle());
		} else {
			title_tv.setText(source.getTitle());
		}
		if (source.getDefContent() != null && !"".equals(source.getDefContent())) {
			contentEdit.setText(source.getDefContent());
		} else {
			contentEdit.setHint(source.getInputcontent());
		}
		
		contentEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // The nested call from the restoring setText arrives with resetText set and only
				 // clears the flag; otherwise emoji text is replaced by the pre-edit snapshot and
				 // the cursor moves to the end.
				 if (!resetText) {  
					 if(containsEmoji(s.toString())){
						 resetText = true;  
		                    contentEdit.setText(inputAfterText);  
		                    CharSequence text=contentEdit.getText();  
		                    if (text instanceof Spannable) {  
		                        Spannable spanText = (Spannable) text;  
		                        Selection.setSelection(spanText, text.length());  
		                    }  
					 }
				 }else{
					 resetText = false;
				 }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				 if (!resetText) {  
	                    // The snapshot is skipped during the restore, so it keeps the last text
	                    // that passed the check.
	                    cursorPos = contentEdit.getSelectionEnd();  
	                    inputAfterText= s.toString();  
	                }  
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		this.addView(view);

	}

	public SingleInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.input_text_single, this);
		title_tv = (TextView) findViewById(R.id.input_single_tv);
		contentEdit = (EditText) findViewById(R.id.input_single_edit);
	}
	
	/**
	 * @explain 获取输入框内容
	 */
	public String getTableContent(){
		return contentEdit.getText().toString();
	}
	public void setTableContent(String str){
		contentEdit.setText(str);
	}
	
	
	 /** 
     * 检测是否有emoji表情 
     * 
     * @param source 
     * @return 一旦含有就返回true 
     */  
    public static boolean containsEmoji(String source) {  
        // Each UTF-16 char is tested on its own. Supplementary characters are stored as surrogates
        // in 0xD800–0xDFFF, so any of them counts as emoji. Control characters other than NUL,
        // tab, LF and CR also count, as do 0xFFFE and 0xFFFF.
        int len = source.length();  
        for (int i = 0; i < len; i++) {  
            char codePoint = source.charAt(i);  
            if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情  
                return true;  
            }  
        }  
        return false;  
    }  
  
    private static boolean isNonEmojiCharacter(char codePoint) {  
        return (codePoint == 0x0) ||  
                (codePoint == 0x9) ||  
                (codePoint == 0xA) ||  
                (codePoint == 0xD) ||  
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||  
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||  
                ((codePoint >= 0x10000)) && (codePoint <= 0x10FFFF);  
    }  

}
