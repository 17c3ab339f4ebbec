/*
 * Binds a list of Step items into collapsible rows, each with a title bar and a body that is
 * either plain text or a web page. The step list is shared state: a title click rewrites the
 * selected flag of every Step, then notifyDataSetChanged makes the list call getView again, which
 * reads those flags to set the arrow and body visibility. At most one step stays expanded after a
 * click.
 */
package com.telrania.goodjob.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Step;
import com.telrania.goodjob.myview.MyWebView;

import java.util.List;

public class GuideAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the click handler's changes to the Step objects are seen by the
	 * caller's list too.
	 */
	List<Step> step_list;
	LayoutInflater minflater;

	public GuideAdapter(LayoutInflater inflater,List<Step> list) {
		this.step_list = list;
		this.minflater = inflater;
	}

	public List<Step> getStep_list() {
		return step_list;
	}

	public void setStep_list(List<Step> step_list) {
		this.step_list = step_list;
	}

	@Override
	public int getCount() {
		return step_list.size();
	}

	@Override
	public Object getItem(int position) {
		return step_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Step item = step_list.get(position);

		if (convertView == null) {

			// Rows are reused without a view holder, so each bind looks its child views up again
			// and resets them from the current Step.
			convertView = minflater.inflate(R.layout.group_item_layout, null);

		}

		FrameLayout title_ll = (FrameLayout) convertView
				.findViewById(R.id.title_ll);
		TextView step_title = (TextView) convertView
				.findViewById(R.id.step_title_tv);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
		FrameLayout content_ll = (FrameLayout) convertView
				.findViewById(R.id.content_ll);
		TextView step_content = (TextView) convertView
				.findViewById(R.id.step_content_tv);

		final MyWebView webView = (MyWebView) convertView
				.findViewById(R.id.content);

		arrow.setSelected(item.isSelected());
		step_title.setText(item.getStepTitle());
		step_content.setText(item.getStepContent());
		content_ll.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

		title_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 点击项切换展开状态，其余项全部收起，只保留一项展开
				 */
				for (int i = 0; i < step_list.size(); i++) {
					// Example with three steps and step 0 open: clicking step 2 sets step 2 true
					// and steps 0 and 1 false; clicking step 2 again sets it false, leaving none
					// open.
					if (i == position) {
						step_list.get(i)
								.setSelected(!step_list.get(i).isSelected());
					} else {
						step_list.get(i).setSelected(false);
					}
				}
				notifyDataSetChanged();
			}
		});

		String url = item.getStepUrl();

		// An empty URL uses the text body; any other URL hides the text and loads the page.
		if ("".equals(url)) {
			step_content.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			step_content.setVisibility(View.GONE);
			// INVISIBLE keeps the web view's space in the layout while the page loads;
			// onPageFinished switches it to VISIBLE.
			webView.setVisibility(View.INVISIBLE);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					// 网页加载完成后显示WebView
					webView.setVisibility(View.VISIBLE);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		FrameLayout title_ll;
		TextView step_title;
		FrameLayout content_ll;
		TextView step_content;
		WebView webView;

	}
}
