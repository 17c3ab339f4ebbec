/*
 * Read-only row that shows a ModelData title and text, built once in the constructor from the
 * inflated view_textdes layout. The content is the input content, falling back to the default
 * content, and the text view is hidden when both are blank. The content is recolored and the row
 * made clickable only when a link URL is present. A click opens an activity, passing the URL and
 * title as extras.
 */
package com.android.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.ModelData;

import org.apache.commons.lang3.StringUtils;

/**
 * @expain 文字说明控件（只读），有链接时点击打开网页
 */
public class TextDesView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ModelData source;
	private TextView title_tv;
	private TextView content_tv;

	public TextDesView(Context context, ModelData source) {
		super(context);
		mContext = context;
		this.source = source;
		// Inflated without a root, so the layout params are set explicitly below before the view
		// is added to this LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.view_textdes, null);
		title_tv = (TextView) view.findViewById(R.id.textdes_title_tv);
		content_tv = (TextView) view.findViewById(R.id.textdes_content_tv);
		LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, 10 above and 10 below.
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);

		title_tv.setText(source.getTitle());
		String content = source.getInputcontent();
		if (StringUtils.isBlank(content)) {
			content = source.getDefContent();
		}
		if (StringUtils.isBlank(content)) {
			content_tv.setVisibility(View.GONE);
		} else {
			content_tv.setText(content);
		}
		if (!StringUtils.isBlank(source.getLinkUrl())) {
			content_tv.setTextColor(getResources().getColor(R.color.HaoHuoBg));
			view.setOnClickListener(this);
		}
		this.addView(view);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName("com.telrania.goodjob", "com.telrania.goodjob.view.UrlActivity");
		intent.putExtra("url", source.getLinkUrl());
		intent.putExtra("title", source.getTitle());
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
		// platform throws.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
