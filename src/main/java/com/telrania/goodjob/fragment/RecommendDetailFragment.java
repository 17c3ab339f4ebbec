/*
 * Lists the logged-in user's recommendation records in a BaseUI page. Each onResume reads userId
 * from the "config" preferences and builds a new adapter over the shared recommendlist. It then
 * posts DES-encrypted parameters asking for page 0 with up to 1500 rows, parses the XML reply and
 * refills the list in place. When the reply has no rows or a failure sign, or the request fails,
 * the list is emptied and nodataView is shown as the list header with a message. After a failure,
 * tapping that message reloads.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Recommend;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.utils.DES;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.utils.XmlUtils;
import com.telrania.goodjob.view.BaseUI;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class RecommendDetailFragment extends BaseUI {
	// DES key for the request parameters
	private static final String DES_KEY = "CHANGEME";

	private ListView recommend_listView;
	private View nodataView;
	/**
	 * The adapter shares this one list instance; it is refreshed with clear and addAll, so the
	 * adapter's reference stays valid.
	 */
	private List<Recommend> recommendlist = new ArrayList<Recommend>();
	private SharedPreferences sp;
	private String userId;
	private RecommendDetailAdapter adapter;

	public RecommendDetailFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		showInMiddle = (LinearLayout) View.inflate(context,
				R.layout.recommenddetail_layout, null);
		// Inflated once and reused as the header for every empty, message and failure state.
		nodataView = LayoutInflater.from(context).inflate(
				R.layout.errordata_layout, null);

		recommend_listView = (ListView) findViewById(R.id.recommentdetail_list);

	}

	@Override
	public void onResume() {
		super.onResume();
		sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// Falls back to an empty string when no user id is saved; the request is still sent.
		userId = sp.getString("userId", "");
		LayoutInflater inflater = LayoutInflater.from(context);
		// Rebuilt on every resume over the same list, and attached to the ListView only after a
		// reply arrives.
		adapter = new RecommendDetailAdapter(recommendlist, inflater);
		getRecommendDetail();
	}

	class RecommendDetailAdapter extends BaseAdapter {
		List<Recommend> recommendList;
		LayoutInflater inflater;

		public RecommendDetailAdapter(List<Recommend> msgList,
				LayoutInflater inflater) {
			this.recommendList = msgList;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {

			return recommendList.size();
		}

		@Override
		public Object getItem(int position) {

			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Reuses convertView when one is given but looks up all five TextViews each time. The
		 * money text gets a 元 suffix, so a task money of 25 shows as "25元".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Recommend item = recommendList.get(position);
			View view = convertView;

			if (view == null) {
				view = inflater.inflate(R.layout.recommenddetail_list_item,
						null);
			}
			TextView uname = (TextView) view.findViewById(R.id.uname_tv);
			TextView utel = (TextView) view.findViewById(R.id.utel_tv);
			TextView type = (TextView) view.findViewById(R.id.type_tv);
			TextView money = (TextView) view.findViewById(R.id.money_tv);
			TextView time = (TextView) view.findViewById(R.id.time_tv);

			uname.setText(item.getUname());
			utel.setText(item.getUtel());
			type.setText(item.getTypeName());
			money.setText(item.getTaskMoney() + "元");
			time.setText(item.getTime());

			return view;
		}
	}

	private void getRecommendDetail() {

		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();

		params.put("method", DES.encrypt("", DES_KEY));
		params.put("loginId", DES.encrypt(userId, DES_KEY));
		// Asks for page 0 with count 1500, so one call fetches up to that many rows and no further
		// pages are requested.
		params.put("page", DES.encrypt("0", DES_KEY));
		params.put("count", DES.encrypt("1500", DES_KEY));
		PromptManager.showProgressDialog(context);
		http.post("http://www.shop.example:8082/DataRequest/BusinessRequest.ashx", params, new AjaxCallBack<String>() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				
			}
			@Override
			public void onSuccess(String t) {
				PromptManager.closeProgressDialog();
				super.onSuccess(t);
				try {
					// A blank body skips every update: the dialog is already closed and the list
					// keeps its previous content.
					if (!StringUtils.isBlank(t)) {
						Recommend recommend = XmlUtils.getRecommendDetail(t);

						if ("1".equals(recommend.getSign())) {
							// Sign "1" with rows hides the header and replaces the list contents;
							// setAdapter and notify then display them.
							if (recommend.getRecommendList().size() > 0) {
								nodataView.setVisibility(View.GONE);
								recommendlist.clear();
								recommendlist.addAll(recommend
										.getRecommendList());

								recommend_listView
										.setAdapter(RecommendDetailFragment.this.adapter);
								adapter.notifyDataSetChanged();
							} else {
								recommendlist.clear();
								adapter.notifyDataSetChanged();
								TextView text = (TextView) nodataView
										.findViewById(R.id.erro_tv);
								text.setText("当前无待增佣的记录！");

								nodataView.setVisibility(View.VISIBLE);
								// Removing the header before adding it keeps repeated refreshes
								// from adding nodataView twice.
								recommend_listView.removeHeaderView(nodataView);
								recommend_listView.addHeaderView(nodataView);
								recommend_listView
										.setAdapter(RecommendDetailFragment.this.adapter);

							}

						} else {
							recommendlist.clear();
							adapter.notifyDataSetChanged();
							TextView text = (TextView) nodataView
									.findViewById(R.id.erro_tv);
							text.setText(recommend.getMessage());
							nodataView.setVisibility(View.VISIBLE);
							recommend_listView.removeHeaderView(nodataView);
							recommend_listView.addHeaderView(nodataView);
							recommend_listView
									.setAdapter(RecommendDetailFragment.this.adapter);

						}

					}
				} catch (Exception e) {
					PromptManager.showToast(context, "网络繁忙");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				PromptManager.closeProgressDialog();
				recommendlist.clear();
				adapter.notifyDataSetChanged();

				TextView text = (TextView) nodataView.findViewById(R.id.erro_tv);
				recommend_listView.removeHeaderView(nodataView);
				text.setText("加载失败，点击重新加载");
				// The listener stays on the text view. A later empty or message state that reuses
				// the view will therefore also reload on tap.
				text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Runs the whole request again with the same userId and shows a new
						// progress dialog.
						getRecommendDetail();
						
					}
				});

				nodataView.setVisibility(View.VISIBLE);
				recommend_listView.addHeaderView(nodataView);
				recommend_listView.setAdapter(adapter);


			}
		});

	}

	@Override
	public void setListener() {

	}

	@Override
	public int getID() {

		return 32;
	}

	@Override
	public void onPause() {
		// Asks MiddleManager to clear this page's class on every pause.
		MiddleManager.getInstance().clearNew(RecommendDetailFragment.class);
	}
}
