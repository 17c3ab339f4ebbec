/*
 * A form row that shows a ModelData title, with "*" when required, next to the current choice,
 * which starts as the input prompt. A tap builds an ActionSheetDialog listing each entry of the
 * source's select list. Choosing an entry shows its value and stores it in optionsValue, with its
 * id in optionsCode. setSelectData preselects an entry by id instead of by a tap.
 */
package com.android.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;
import com.telrania.goodjob.bean.SelectData;

/**
 * @expain 选择控件
 */
public class SingleSelectView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater;

	private TextView select_type_tv;
	private TextView select_content_tv;
	private RelativeLayout single_select_layout;
	
	private Context mContext;
	private ModelData source; // 数据源
	/**
	 * Both stay empty until an entry is chosen or set through setSelectData.
	 */
	public String optionsValue = "";//用于显示的值
	public String optionsCode ="";//用于保存的值

	public ModelData getSource() {
		return source;
	}

	public void setSource(ModelData source) {
		this.source = source;
	}
	
	public void setSelectData(String selectCode) {
		// The code is stored even if no entry matches it; in that case the shown text and
		// optionsValue become empty. When several entries share the id, the last one wins.
		optionsCode = selectCode;
		String selectDefValu = "";
		for (int i = 0; i < source.getSelectList().size(); i++) {
			SelectData selectdata = source.getSelectList().get(i);
			if (selectdata.getId().equals(selectCode)) {
				selectDefValu = selectdata.getValue();
			}
		}
		select_content_tv.setText(selectDefValu);
		optionsValue = selectDefValu;
	}

	public SingleSelectView(Context context, ModelData source) {
		super(context);
		mContext = context;
		this.source = source;
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.single_select, null);
		single_select_layout = (RelativeLayout) view.findViewById(R.id.single_select_layout);
		select_type_tv = (TextView) view.findViewById(R.id.select_type_tv);
		select_content_tv = (TextView) view.findViewById(R.id.select_content_tv);
		LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		if (source.isMust()) {
			select_type_tv.setText("*" + source.getTitle());
		} else {
			select_type_tv.setText(source.getTitle());
		}
		select_content_tv.setText(source.getInputcontent());
		this.addView(view);

		single_select_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.single_select_layout:

			// A new dialog is built on every tap, so it always lists the source's current select
			// list.
			ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
			dialog.setTitle("请选择");
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			for (int i = 0; i < source.getSelectList().size(); i++) {
				SelectData selectdata = source.getSelectList().get(i);
				// Each listener captures its own loop entry, so a pick writes that entry's value
				// and id and then closes the dialog.
				dialog.addSheetItem(selectdata.getValue(), ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								select_content_tv.setText(selectdata.getValue());
								optionsValue = selectdata.getValue();
								optionsCode = selectdata.getId();
								dialog.dismiss();
							}
						});
			}
			dialog.show();
			break;

		default:
			break;
		}
		
	}

}
