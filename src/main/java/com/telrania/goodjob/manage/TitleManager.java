/*
 * Keeps one shared title bar for the activity. init looks up the views of four title containers
 * and wires their buttons to MiddleManager actions. Each show method hides all four containers,
 * then reveals one and sets its text. As an Observer, update turns a numeric notification into a
 * screen code and picks the container and string resource for that code. init must run before any
 * other method, because every view field starts null and the activity supplies both the views and
 * the strings.
 */
package com.telrania.goodjob.manage;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class TitleManager implements Observer {

	private RelativeLayout commonContainer, loginContainer, ii_login_title3 ,ii_login_title4;
	private ImageButton top_back,top_back3;
	private TextView top_title3,top_title4,address_title4,top_title, top_title2;
	private Button right_message,top_submit;

	private ActionBarActivity activity;
	/**
	 * Created eagerly and reached only through getInstance, since the constructor is private; the
	 * last activity passed to init owns every view reference.
	 */
	private static TitleManager instance = new TitleManager();
	private TextView count_tv;
	
	private TitleManager() {

	}

	public static TitleManager getInstance() {
		return instance;
	}

	/**
	 * Call only after the activity's content view holds these ids, because findViewById returns
	 * null otherwise and setListener would then throw on the first setOnClickListener. Calling it
	 * again rebinds every field to the new activity.
	 */
	public void init(ActionBarActivity activity) {
		this.activity = activity;
		commonContainer = (RelativeLayout) activity
				.findViewById(R.id.ii_common_container);
		loginContainer = (RelativeLayout) activity.findViewById(R.id.ii_login_title);
		ii_login_title3 = (RelativeLayout) activity.findViewById(R.id.ii_login_title3);
		ii_login_title4 = (RelativeLayout) activity.findViewById(R.id.ii_login_title4);
		
		
		top_back = (ImageButton) activity.findViewById(R.id.top_back);
		top_back3 = (ImageButton) activity.findViewById(R.id.top_back3);
		top_title= (TextView) activity.findViewById(R.id.top_title);
		top_title2 = (TextView) activity.findViewById(R.id.top_title2);
		top_title3= (TextView) activity.findViewById(R.id.top_title3);
		top_title4= (TextView) activity.findViewById(R.id.top_title4);
		address_title4 = (TextView) activity.findViewById(R.id.address_title4);
		top_submit= (Button) activity.findViewById(R.id.top_submit);
		right_message = (Button) activity.findViewById(R.id.right_message);
		count_tv = (TextView) activity.findViewById(R.id.msg_count);
		setListener();
	}
	
	/**
	 * Both back buttons lead to the same goBack. The submit button, the message button and the
	 * city text each forward to MiddleManager, and the last two also log an analytics event under
	 * a fixed key.
	 */
	private void setListener() {
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiddleManager.getInstance().goBack();
			}
		});
		top_back3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiddleManager.getInstance().goBack();
			}
		});
		top_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiddleManager.getInstance().submit();
			}
		});
		right_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HcMobclickAgent.onEvent(activity, "top_message");
				MiddleManager.getInstance().clickWatchMessage();
			}
		});
		
		address_title4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiddleManager.getInstance().selectCity();
				HcMobclickAgent.onEvent(activity, "top_cityselect");
			}
		});
	}
	

	/**
	 * Hides all four containers so each show method leaves exactly one visible; without it,
	 * switching screens would stack two title layouts.
	 */
	private void initTitle() {
		commonContainer.setVisibility(View.GONE);
		loginContainer.setVisibility(View.GONE);
		ii_login_title3.setVisibility(View.GONE);
		ii_login_title4.setVisibility(View.GONE);
	}
	
	/**
	 * 一般标题显示
	 * @param title
	 */
	public void showCommonTitle(String title) {
		initTitle();
		commonContainer.setVisibility(View.VISIBLE);
		top_title.setText(title);
	}
	
	/**
	 * Reveals the same container and heading view as showMainTitle.
	 */
	public void showMessageTitle(String title) {
		initTitle();
		ii_login_title4.setVisibility(View.VISIBLE);
		top_title4.setText(title);
	}
	
	/**
	 * The badge is hidden for zero or negative counts, but its text is still updated. For example,
	 * count 0 stores "0" while hidden, and count 3 shows "3".
	 */
	public void updateCount(int count){
		count_tv.setVisibility(count<=0?View.GONE:View.VISIBLE);
		count_tv.setText(count+"");
	}
	
	/**
	 * Pads the city name with two leading spaces, so "X" shows as "  X"; setAddress writes its
	 * text with no padding.
	 */
	public void updateAddress(String cityname, String cityId){
		address_title4.setText("  "+cityname);
	}
	
	public void showLoginTitle(String title) {
		initTitle();
		loginContainer.setVisibility(View.VISIBLE);
		top_title2.setText(title);
	}
	
	/**
	 * title2 becomes the label of the submit button, whose click calls MiddleManager.submit.
	 */
	public void showSubmitTitle(String title1, String title2) {
		initTitle();
		ii_login_title3.setVisibility(View.VISIBLE);
		top_title3.setText(title1);
		top_submit.setText(title2);
	}
	
	
	public void showMainTitle(String title1, String title2) {
		initTitle();
		ii_login_title4.setVisibility(View.VISIBLE);
		top_title4.setText(title1);
		
	}

	
	public void setAddress(String address){
		address_title4.setText(address);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Only non-null data whose text is all digits is handled, as judged by
		// StringUtils.isNumeric. So "-1", "1.0" and "" leave the title bar unchanged.
		if(data!=null && StringUtils.isNumeric(data.toString())) {
			int type = Integer.parseInt(data.toString());
			// Codes 1-4 show the main title and 6 and 8 show the submit title with different
			// button labels; every other listed code shows the login title. Codes 24, 28 and any
			// unlisted number fall to default and change nothing. For example, "6" shows the
			// submit bar with accept_beacon_des as the heading and accept_shop_back on the button.
			switch (type) {
			case 1:
				showMainTitle(activity.getString(R.string.main_top_title), activity.getString(R.string.message));
				break;
			case 2:
				showMainTitle(activity.getString(R.string.myorder_top_title), activity.getString(R.string.message));
				break;
			case 3:
				showMainTitle(activity.getString(R.string.wallet_top_title), activity.getString(R.string.message));
				break;
			case 4:
				showMainTitle(activity.getString(R.string.other_top_title), activity.getString(R.string.message));
				break;
			case 5:
				showLoginTitle(activity.getString(R.string.accept_title));
				break;
			case 6:
				showSubmitTitle(activity.getString(R.string.accept_beacon_des), activity.getString(R.string.accept_shop_back));
				break;
			case 7:
				showLoginTitle(activity.getString(R.string.accept_shop_des));
				break;
			case 8:
				showSubmitTitle(activity.getString(R.string.accept_beacon_des), activity.getString(R.string.accept_shop_submit));
				break;
			case 9:
				showLoginTitle(activity.getString(R.string.accept_beacon_add));
				break;
			case 10:
				showLoginTitle(activity.getString(R.string.accept_camera_add));
				break;
			case 11:
				showLoginTitle(activity.getString(R.string.seek_job));
				break;
			case 12:
				showLoginTitle(activity.getString(R.string.family_job));
				break;
			case 13:
				showLoginTitle(activity.getString(R.string.special_job));
				break;
			case 14:
				showLoginTitle(activity.getString(R.string.accept_beacon_des));
				break;
			case 15:
				showLoginTitle(activity.getString(R.string.accept_shop_back));
				break;
			case 16:
				showLoginTitle(activity.getString(R.string.draw_money));
				break;
			case 17:
				showLoginTitle(activity.getString(R.string.user_message));
				break;
			case 18:
				showLoginTitle(activity.getString(R.string.face_message));
				break;
			case 19:
				showLoginTitle(activity.getString(R.string.assess_load));
				break;
			case 20:
				showLoginTitle(activity.getString(R.string.assess_ok));
				break;
			case 21:
				showLoginTitle(activity.getString(R.string.assess_no));
				break;
			case 22:
				showLoginTitle(activity.getString(R.string.assess_des));
				break;
			case 23:
				showLoginTitle(activity.getString(R.string.wallet_log));
				break;
			case 25:  //资料管理
				showLoginTitle(activity.getString(R.string.material_manage));
				break;
			case 26:  //领取申请
				showLoginTitle(activity.getString(R.string.material_shengqing));
				break;
			case 27:  //领取签收
				showLoginTitle(activity.getString(R.string.material_qianshou));
				break;
			case 29:
				showLoginTitle(activity.getString(R.string.accept_shop_des));
				break;
			case 30:  //消息列表
				showLoginTitle(activity.getString(R.string.message));
				break;
			case 31:  //消息详情
				showLoginTitle(activity.getString(R.string.messagedetail));
				break;
			case 32:  //增佣详单
				// Codes 32-35 use literal text instead of string resources, so these titles are
				// not localized through R.string.
				showLoginTitle("增佣详单");
				break;
			case 33:  //冻结余额详单
				showLoginTitle("冻结余额详单");
				break;
			case 34:  //赚佣详单
				showLoginTitle("赚佣详单");
				break;
			case 35:  //待审核详单
				showLoginTitle("待审核详单");
				break;
			default:
				break;
			}
		}

		

	}

}
