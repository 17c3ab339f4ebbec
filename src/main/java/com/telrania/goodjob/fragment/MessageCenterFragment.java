/*
 * Shows the user's message list. On every resume it builds an empty list and its adapter, then
 * posts the userId as JSON through HttpRequest. MessageParser turns the reply into a Message
 * carrying a sign, a count and the messages. When the sign is "1" and there are messages, the
 * shared list is refilled and the adapter attached. In every parsed case the count is saved as
 * "MessageCount" in the "config" preferences and passed to TitleManager.updateCount. Tapping a row
 * opens MessageDetail with that message's content, URL and id.
 */
package com.telrania.goodjob.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Message;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.manage.TitleManager;
import com.telrania.goodjob.parser.MessageParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.telrania.goodjob.utils.PromptManager;
import com.telrania.goodjob.view.BaseUI;
import com.telrania.goodjob.view.MessageDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageCenterFragment extends BaseUI{
	
	private ListView message_listview;
	private HttpSubtask getMessageTask;//获取消息列表网络请求	
	private TitleManager manager;
	private List<Message> msgList;//消息列表
	private String userId;
	private SharedPreferences sp;
	private MessageAdapter adapter;
	
	public MessageCenterFragment(Activity context) {
		super(context);
	}

	@Override
	public void init() {
		manager = TitleManager.getInstance();
		showInMiddle = (LinearLayout) View.inflate(context, R.layout.message_fragment, null);
		message_listview = (ListView) findViewById(R.id.messge_list);
	}

	@Override
	public void setListener() {
		// Row taps are handled by the click listener that each row view gets in
		// MessageAdapter.getView.
		message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		sp = context.getSharedPreferences("config", Activity.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// msgList and the adapter share one list object, so refilling msgList and calling
		// notifyDataSetChanged updates the adapter without rebuilding it. Both are recreated on
		// every resume.
		msgList = new ArrayList<Message>();
		adapter = new MessageAdapter(msgList, inflater);
		getJsonMessageInfo();
	}
	
	@Override
	public int getID() {
		return 30;
	}
	
	private void getJsonMessageInfo() {
		PromptManager.showProgressDialog(context);
		JSONObject params=new JSONObject();
		try {
			// userId may be an empty string when no login is stored.
			params.put("UserID",userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getMessageTask = HttpRequest.getInstance().executePost("http://msg.stock-service.example:8002/api/AppBusiness/GetAppMessageList", params,new HttpRequest.ResultListener(){

			@Override
			public void onRightResult(String response) {
				PromptManager.closeProgressDialog();
				try {
					Message message = (Message) JSONUtils.consume(new MessageParser(), response);
					if(message != null){
						// When the sign is not "1" the list is left unchanged, but the count below
						// is still stored and shown.
						if("1".equals(message.getSign())){
							if(message.getMsgList() != null && message.getMsgList().size() > 0){
								// The list is cleared and refilled in place so the adapter, which
								// holds the same reference, sees the new items. setAdapter is
								// called only on this path.
								msgList.clear();
								msgList.addAll(message.getMsgList());
								message_listview.setAdapter(adapter);
							}else{
								PromptManager.showToastTest(context, "当前没有消息");
							}
						}
						adapter.notifyDataSetChanged();
						SharedPreferences.Editor edit = sp.edit();
						// The count arrives as a string and is parsed twice. A non-numeric value
						// throws before the title is updated and ends in the busy toast. For
						// example, "3" stores MessageCount=3 and then calls updateCount(3).
						edit.putInt("MessageCount", Integer.parseInt(message.getCount()));
						edit.commit();
						
						manager.updateCount(Integer.parseInt(message.getCount()));
					}
				} catch (Exception e) {
					PromptManager.showToast(context, "网络繁忙");
				}
			}

			@Override
			public void onErrorResult(String errorMsg) {
				PromptManager.closeProgressDialog();
				// The error text from HttpRequest is shown to the user as it is.
				PromptManager.showToast(context, errorMsg);
			}
			
		});
	}
	
	@Override
	public void onPause() {
		MiddleManager.getInstance().clearNew(MessageCenterFragment.class);
	}
	
	 /**
	  * A non-static inner class, so its row click handler can use the outer screen's context.
	  */
	 class MessageAdapter extends BaseAdapter {
			List<Message> msgList;
			LayoutInflater inflater;

			public MessageAdapter(List<Message> msgList,LayoutInflater inflater) {
				this.msgList = msgList;
				this.inflater = inflater;
			}

			@Override
			public int getCount() {
				return msgList.size();
			}

			@Override
			public Object getItem(int position) {
				return msgList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0; clicks rely on the captured item, not on this id.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				
				final Message item = msgList.get(position);
				
				// A recycled row view is reused when one is passed in, but its child views are
				// looked up again on every bind.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.message_item, null);
				}
				
				ImageView status = (ImageView) convertView.findViewById(R.id.status);
				// A state of 0 shows the status icon. INVISIBLE rather than GONE keeps the icon's
				// space, so text stays aligned across rows.
				status.setVisibility(item.getState() == 0 ? (View.VISIBLE) : (View.INVISIBLE));
				TextView msgContent = (TextView) convertView.findViewById(R.id.msgContent);
				TextView msgTime = (TextView) convertView.findViewById(R.id.msgTime);

				msgContent.setText(item.getTitle());
				msgTime.setText(item.getTime());
				
				// A new listener is attached on each bind and captures this position's final item,
				// so a recycled row always opens the message it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HcMobclickAgent.onEvent(context, "message_item");
						Bundle data = new Bundle();
						data.putString("content", item.getContent());
						data.putString("webUrl", item.getUrl());
						data.putString("msgId", item.getMsgId());
						MiddleManager.getInstance().changeUI(MessageDetail.class,data);					
					}
				});
				return convertView;
			}
		}
}
