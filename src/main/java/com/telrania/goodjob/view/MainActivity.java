/*
 * Hosts the main screen. After confirming a Bluetooth adapter exists, it requests the user's
 * message status, then wires the title, bottom and middle managers and shows the order page in the
 * middle container. The message reply stores a count in the "config" preferences, updates the
 * title badge and may show the first message in a dialog. Confirming that dialog reports the
 * message as read and decrements the stored count. Back presses go first to MiddleManager, and a
 * second press within two seconds ends the process.
 */
package com.telrania.goodjob.view;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Message;
import com.telrania.goodjob.fragment.OrderFragment;
import com.telrania.goodjob.manage.BottomManager;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.manage.TitleManager;
import com.telrania.goodjob.myview.MessageDialog;
import com.telrania.goodjob.parser.MessageParser;
import com.telrania.goodjob.utils.HttpRequest;
import com.telrania.goodjob.utils.HttpSubtask;
import com.telrania.goodjob.utils.JSONUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity{
	private TitleManager manager;
	private RelativeLayout middle;
	private HttpSubtask getMsgStateTask;
	private HttpSubtask updateMsgStateTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.main_activity);
		
		BluetoothAdapter mBluetoothAdapter =BluetoothAdapter.getDefaultAdapter();//获取蓝牙适配器  
        if(mBluetoothAdapter==null){//检查蓝牙适配器是否存在  
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();  
            // The activity finishes here, before the message request and init run.
            finish();
            return;
        }
        boolean mOpen=mBluetoothAdapter.isEnabled();//判断蓝牙当前是否打开
        MobclickAgent.openActivityDurationTrack(false);
        // The reply callback uses manager, which init assigns on the next line, after this request
        // has been sent.
        getJsonMessageState();
		
		init();
	}
	
	/**
	 * The managers are singletons handed this activity. Both observers are registered before the
	 * first changeUI call, so they are in place when the order page is shown.
	 */
	private void init() {
		manager = TitleManager.getInstance();
		manager.init(this);
		
		SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
		manager.showMessageTitle(getString(R.string.main_top_title));
		BottomManager.getInstrance().init(this);
		BottomManager.getInstrance().showOrderBackColor();
		middle = (RelativeLayout)findViewById(R.id.ii_middle);
		MiddleManager.getInstance().setMiddle(middle);
		MiddleManager.getInstance().setActivity(this);
		MiddleManager.getInstance().addObserver(TitleManager.getInstance());
		MiddleManager.getInstance().addObserver(BottomManager.getInstrance());
		MiddleManager.getInstance().changeUI(OrderFragment.class);
		
		// An optional "url" extra, passed on together with its "title", opens UrlActivity on top
		// of the main screen.
		if(!StringUtils.isBlank(getIntent().getStringExtra("url"))){
			Intent intent=new Intent();
			intent.setClass(this, UrlActivity.class);
			intent.putExtra("url", getIntent().getStringExtra("url"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result so the page shown in the middle container can handle it.
		MiddleManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}
	
	/**
	 * touchTime holds the time of the last Back press that showed the exit prompt; waitTime is the
	 * window in milliseconds for the second press.
	 */
	private long touchTime = 0;  
	private long waitTime = 2000;  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){  
            // MiddleManager first tries to step back, and the exit logic applies only when it
            // returns false. Example: a prompt at 10000 ms sets touchTime; a second press at 11500
            // is 1500 below 2000 and exits, while one at 12500 prompts again. Because touchTime
            // starts at 0, the first press always prompts.
            boolean wentBack = MiddleManager.getInstance().goBack();
            if (!wentBack) {
            	long currentTime = System.currentTimeMillis();  
	            if(currentTime - touchTime >= waitTime) {  
	                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();;  
	                touchTime = currentTime;  
	            }else {  
	            	MobclickAgent.onKillProcess(this);
	            	finish();
	            	System.exit(0);
	            }  
			}
        }else{  
            flag = super.onKeyDown(keyCode, event);  
        }  
		
		// super.onKeyDown is never called for the Back key, so Back is handled only by the logic
		// above; other keys return whatever super returns.
		return flag;
	}
	
	/**
	 * Sign "1" stores the count, updates the title badge and, when the list is non-empty, shows
	 * only its first message. Sign "0" only stores and shows the count. Any parse or number error
	 * is just logged, and the error callback does nothing, so the badge keeps its previous value.
	 */
	private void getJsonMessageState() {
		final SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		final String userId=sp.getString("userId", "");
		JSONObject json=new JSONObject();
		try {
			json.put("UserID", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getMsgStateTask=HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/AppMessageStatusForUser", json, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {
				try {
					MessageParser parser=new MessageParser();
					final Message msg=(Message) JSONUtils.consume(parser, result);
					if(msg!=null){
						if("1".equals(msg.getSign())){
							SharedPreferences.Editor edit = sp.edit();
							edit.putInt("MessageCount", Integer.parseInt(msg.getCount()));
							edit.commit();
							manager.updateCount(Integer.parseInt(msg.getCount()));
							if(msg.getMsgList().size()!=0){
								final Message showMessage=msg.getMsgList().get(0);
								// Level 1 is passed to the dialog as true and any other level as
								// false. A non-empty url shows the message as web content;
								// otherwise the title, time and body are shown as text.
								MessageDialog md=new MessageDialog(MainActivity.this, showMessage.getMsgLevel()==1 ? true : false, showMessage.getReadTime());
								if(!"".equals(showMessage.getUrl())&&showMessage.getUrl()!=null){
									md.setWebContent(showMessage.getTitle(), showMessage.getUrl());
								}
								else{
									md.setContent(showMessage.getTitle(), showMessage.getTime(), showMessage.getContent());
								}
								// Confirming reports this message's id as read, then dismisses the
								// dialog.
								md.setButtonListener(new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										updateJsonMessageState(showMessage.getMsgId());
										dialog.dismiss();
									}
								});
								md.show();
							}
						}
						else if("0".equals(msg.getSign())){
							SharedPreferences.Editor edit = sp.edit();
							edit.putInt("MessageCount", Integer.parseInt(msg.getCount()));
							edit.commit();
							manager.updateCount(Integer.parseInt(msg.getCount()));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResult(String errorMsg) {
			}
		});
    }
	/**
	 * Reports one message as read. On sign "1" it decrements the locally stored count by one
	 * instead of fetching a new total, so 3 becomes 2, and pushes the new value to the title
	 * badge.
	 */
	private void updateJsonMessageState(String msgid) {
		final SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		final String userId=sp.getString("userId", "");
		JSONObject json=new JSONObject();
		try {
			json.put("UserID", userId);
			json.put("MessageID", msgid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateMsgStateTask=HttpRequest.getInstance().executePost("http://api.server.example:8002/api/AppBusiness/UpdateAppMessageStateAndReadingTimesCount", json, new HttpRequest.ResultListener() {
			@Override
			public void onRightResult(String result) {
				try {
					MessageParser parser=new MessageParser();
					final Message msg=(Message) JSONUtils.consume(parser, result);
					if((msg!=null)&&("1".equals(msg.getSign()))){
						SharedPreferences.Editor edit = sp.edit();
						int count=sp.getInt("MessageCount", 0);
						count=count-1;
						edit.putInt("MessageCount", count);
						edit.commit();
						manager.updateCount(count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResult(String errorMsg) {
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The transition is applied on every pause, including when this activity starts another
		// one.
		overridePendingTransition(R.anim.left_in, R.anim.left_up);
	}
}
