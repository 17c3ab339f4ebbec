/*
 * Drives the app's entry flows under Robolectric against the shared server Store: launch, log-in
 * with its version check and splash, remember-me, the invite dialog, registration and password
 * reset by SMS code, bottom tabs and back history, must-read and listed messages, city choice and
 * web pages. Several tests change Store tables and put them back in finally blocks, or remove
 * added message rows with drop. Helpers type and submit the login form, wait for toasts or
 * finishing screens, read the SMS code the server sent and find message rows by title. Only the
 * splash test uses native graphics, since it reads a pixel.
 */
package com.telrania.goodjob;

import static com.telrania.goodjob.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.myview.MessageDialog;
import com.telrania.goodjob.view.BusinessDetailActivity;
import com.telrania.goodjob.view.CitySelectActivity;
import com.telrania.goodjob.view.FindPassWordActivityOne;
import com.telrania.goodjob.view.FindPassWordActivityTwo;
import com.telrania.goodjob.view.LoginActivity;
import com.telrania.goodjob.view.LoginSuccessActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.RegisterActivity;
import com.telrania.goodjob.view.TextActivity;
import com.telrania.goodjob.view.UrlActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The start, log-in, register and password reset; the main screen, its messages, city and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private Store store;

	@Before
	public void startServer() throws Exception {
		// Fetched again for each test; its tables are shared across tests.
		store = TestApp.server().store;
	}

	@Test
	public void launchIntentOpensTheLoginScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the package's launcher intent, so the test follows the manifest's launcher entry.
		Activity activity = TestApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(activity instanceof LoginActivity);
		TestApp.assertShown(activity.getWindow().getDecorView(), "登录");
	}

	@Test
	public void seedLoginReachesTheOrderHallWithFourTabs() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		// The order hall is recognised by its order_ll_qianghuo view inside ii_middle.
		assertNotNull(main.findViewById(R.id.ii_middle).findViewById(R.id.order_ll_qianghuo));
		assertEquals("接单", ((TextView) main.findViewById(R.id.top_title4)).getText().toString());
		int[] tabs = { R.id.bottom_order, R.id.bottom_myorder, R.id.bottom_wallet, R.id.bottom_other };
		for (int tab : tabs) {
			assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
		}
		// Only the order tab starts selected.
		assertTrue(main.findViewById(R.id.bottom_order).isSelected());
		assertFalse(main.findViewById(R.id.bottom_wallet).isSelected());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loginSavesTheUserChecksTheVersionAndShowsThePushedSplash() throws Exception {
		LoginActivity login = submitLogin("13800138000", "123456");
		// The login screen finishing marks success, since the request runs in the background.
		Wait.until(finishing(login));
		// The upgrade request carries the installed version code, "1".
		assertEquals("1", store.requests.get("Upgrade").getString("CurrentVersionCode"));
		// The login stores userId in config prefs and the user in the local SQLite cache.
		assertEquals("1", login.getSharedPreferences("config", 0).getString("userId", ""));
		assertEquals("张师傅", SqliteDBHandler.init(login).getUser("13800138000").getName());
		LoginSuccessActivity splash = TestApp.next(login);
		Wait.settle();
		Drawable background = splash.findViewById(R.id.success_layout).getBackground();
		// the seed's splash.png is blue, guide05 orange
		assertEquals(Color.rgb(0x42, 0xa5, 0xf5), ((BitmapDrawable) background).getBitmap().getPixel(20, 32));
		// Moves the main looper clock on three seconds so the splash's delayed start of
		// MainActivity fires.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusesBlankFieldsAndAWrongPassword() throws Exception {
		// Blank fields are refused before any request, so the toast is already there.
		submitLogin("", "123456");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		submitLogin("13800138000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		LoginActivity login = submitLogin("13800138000", "654321");
		// A wrong password needs the server's answer, hence the wait; the screen stays open.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void aUserWithRecommendSupportButNoStateLogsIn() throws Exception {
		JSONObject user = store.userByPhone("13800138002");
		// remove returns the old value; putting it back in finally restores the row, and a null
		// there removes the key again under org.json.
		Object state = user.remove("UsrState");
		try {
			user.put("IsSupportRecommend", "1");
			LoginActivity login = submitLogin("13800138002", "123456");
			Wait.settle();
			assertTrue(login.isFinishing());
		} finally {
			user.remove("IsSupportRecommend");
			user.put("UsrState", state);
		}
	}

	@Test
	public void rememberMeFillsTheNextLoginScreen() throws Exception {
		// With the box checked, a successful login saves phone and password for the next login
		// screen.
		LoginActivity login = typeLogin("13800138000", "123456");
		((CheckBox) login.findViewById(R.id.cb_auto_sign_in)).setChecked(true);
		login.findViewById(R.id.btnLogin).performClick();
		Wait.until(finishing(login));
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800138000", text(next, R.id.userName));
		assertEquals("123456", text(next, R.id.passWord));

		// Logging in again from the prefilled screen, without touching the box, leaves the third
		// screen empty.
		next.findViewById(R.id.btnLogin).performClick();
		Wait.until(finishing(next));
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", text(third, R.id.userName));
		assertEquals("", text(third, R.id.passWord));
	}

	@Test
	public void aNewerVersionOffersAnUpdateAndRefusesAForeignDownload() throws Exception {
		JSONObject version = store.tables.getJSONObject("version");
		String saved = version.toString();
		try {
			// Version 2 makes the check offer an update, and good_job.apk is served as bytes that
			// are not an apk.
			version.put("VersionCode", 2).put("VersionName", "好活 2.0");
			store.uploads.put("good_job.apk", "not an apk".getBytes("UTF-8"));
			LoginActivity login = submitLogin("13800138000", "123456");
			AlertDialog dialog = upgradeDialog();
			assertEquals("好活 2.0", shadowOf(dialog).getMessage().toString());
			assertEquals("不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// The positive press downloads those bytes; they are refused, no file is kept, and the
			// login goes on to LoginSuccessActivity.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Wait.until(finishing(login));
			assertFalse(new File("/sdcard/good_job.apk").exists());
			assertEquals(LoginSuccessActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());

			// A forced upgrade shows only 更新, hides the no-update button and holds the login
			// screen open.
			version.put("IsForceUpgrade", "1");
			LoginActivity forced = submitLogin("13800138000", "123456");
			dialog = upgradeDialog();
			assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
			assertFalse(forced.isFinishing());

			// With the upload gone the download fails; the test waits for the 正在下载 progress dialog
			// to close, and the forced screen still does not finish.
			store.uploads.remove("good_job.apk");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Wait.until(new Wait.Condition() {
				@Override
				public boolean done() {
					AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
					return latest instanceof ProgressDialog && "正在下载".equals(shadowOf(latest).getTitle().toString())
							&& !latest.isShowing();
				}
			});
			assertFalse(forced.isFinishing());
		} finally {
			// Restored in finally so later tests see the seed version and no fake apk.
			store.tables.put("version", new JSONObject(saved));
			store.uploads.remove("good_job.apk");
		}
	}

	@Test
	public void inviteButtonOpensTheInvitePageWithAndWithoutTheCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.top_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入邀请您的师傅的邀请码", shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText("TJ1001");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent invite = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, invite.getAction());
		// Entering TJ1001 adds it as the invitecode query parameter.
		assertEquals("http://server.example/invite?invitecode=TJ1001", invite.getDataString());

		login.findViewById(R.id.top_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The negative button opens the same page without the code.
		assertEquals("http://server.example/invite", shadowOf(login).getNextStartedActivity().getDataString());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		RegisterActivity register = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		// check_text opens the TextActivity screen.
		register.findViewById(R.id.check_text).performClick();
		assertEquals(TextActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		((EditText) register.findViewById(R.id.phone_edit)).setText("13900139001");
		// sendCode returns the code from the SMS; the send button stays unclickable while the
		// countdown runs.
		String code = sendCode(register, R.id.phone_edit, R.id.send_code_btn);
		assertFalse(register.findViewById(R.id.send_code_btn).isClickable());
		((EditText) register.findViewById(R.id.code_edit)).setText(code);
		((EditText) register.findViewById(R.id.username_edit)).setText("李师傅");
		((EditText) register.findViewById(R.id.password_edit)).setText("abc123");
		((EditText) register.findViewById(R.id.invite_edit)).setText("TJ1001");
		register.findViewById(R.id.register_btn).performClick();
		waitForToast("注册成功");
		assertTrue(register.isFinishing());
		JSONObject user = store.userByPhone("13900139001");
		// The stored password is the MD5 hex of the typed one, md5Hex("abc123").
		assertEquals(DigestUtils.md5Hex("abc123"), user.getString("Password"));
		// The invite code is kept on the user as RecommendedBy.
		assertEquals("TJ1001", user.getString("RecommendedBy"));

		LoginActivity login = submitLogin("13900139001", "abc123");
		Wait.until(finishing(login));
	}

	@Test
	public void registerRefusesATakenPhoneAWrongCodeAndAShortPassword() throws Exception {
		RegisterActivity register = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		((EditText) register.findViewById(R.id.phone_edit)).setText("13800138000");
		register.findViewById(R.id.send_code_btn).performClick();
		// A phone already in use is refused by the server, so no code is sent.
		waitForToast("该手机号已存在");

		((EditText) register.findViewById(R.id.phone_edit)).setText("13900139003");
		String code = sendCode(register, R.id.phone_edit, R.id.send_code_btn);
		((EditText) register.findViewById(R.id.username_edit)).setText("王师傅");
		((EditText) register.findViewById(R.id.password_edit)).setText("abc123");
		((EditText) register.findViewById(R.id.code_edit)).setText(code.equals("0000") ? "1111" : "0000");
		register.findViewById(R.id.register_btn).performClick();
		// The code is checked on the device, so the toast shows at once.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.code_edit)).setText(code);
		((EditText) register.findViewById(R.id.password_edit)).setText("abc12");
		register.findViewById(R.id.register_btn).performClick();
		// A five-character password is refused the same way, and no user is created.
		assertEquals("密码不能少于6位数", ShadowToast.getTextOfLatestToast());
		assertNull(store.userByPhone("13900139003"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// A user added straight to the users table, with the MD5 of the old password.
		JSONObject user = new JSONObject().put("Id", 9002).put("Phone", "13900139002").put("Name", "赵师傅")
				.put("Password", DigestUtils.md5Hex("old123"));
		store.table("users").put(user);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password).performClick();
		FindPassWordActivityOne one = TestApp.next(login);
		((EditText) one.findViewById(R.id.find_phone)).setText("13900139002");
		String code = sendCode(one, R.id.find_phone, R.id.find_send_but);
		// The countdown label starts at 120; sendCode cancelled the timer, so the text stays put.
		assertEquals("120后获取", text(one, R.id.find_send_but));
		((EditText) one.findViewById(R.id.find_check)).setText(code);
		one.findViewById(R.id.find_but).performClick();
		FindPassWordActivityTwo two = TestApp.next(one);
		((EditText) two.findViewById(R.id.set_password)).setText("new456");
		((EditText) two.findViewById(R.id.set_password2)).setText("new456");
		two.findViewById(R.id.submit_but).performClick();
		waitForToast("修改成功");
		assertTrue(two.isFinishing());

		// The old password now fails and the new one logs in.
		submitLogin("13900139002", "old123");
		waitForToast("用户名或密码错误");
		Wait.until(finishing(submitLogin("13900139002", "new456")));
	}

	@Test
	public void forgottenPasswordOfAnUnknownPhoneSendsNoCode() throws Exception {
		FindPassWordActivityOne one = TestApp.start(new Intent(RuntimeEnvironment.getApplication(),
				FindPassWordActivityOne.class));
		((EditText) one.findViewById(R.id.find_phone)).setText("13900139009");
		one.findViewById(R.id.find_send_but).performClick();
		waitForToast("该手机号还未注册");
		// No SMS is recorded for a phone the server does not know.
		assertNull(store.sms.get("13900139009"));
	}

	@Test
	public void tabsSwitchScreensAndBackWalksTheHistory() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		int[] tabs = { R.id.bottom_myorder, R.id.bottom_wallet, R.id.bottom_other };
		String[] titles = { "我的工单", "我的钱包", "我的" };
		for (int i = 0; i < tabs.length; i++) {
			// Each tab sets the title and its own selection, and the order tab loses its
			// selection.
			main.findViewById(tabs[i]).performClick();
			Wait.settle();
			assertEquals(titles[i], text(main, R.id.top_title4));
			assertTrue(main.findViewById(tabs[i]).isSelected());
			assertFalse(main.findViewById(R.id.bottom_order).isSelected());
		}
		// The message list uses the other title bar, ii_login_title, with its title in top_title2.
		main.findViewById(R.id.right_message).performClick();
		Wait.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ii_login_title).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ii_login_title4).getVisibility());
		assertEquals("消息列表", text(main, R.id.top_title2));

		// Back walks the history in reverse: message list, 我的, 我的钱包, 我的工单, then 接单.
		String[] back = { "我的", "我的钱包", "我的工单", "接单" };
		for (String title : back) {
			pressBack(main);
			Wait.settle();
			assertEquals(View.VISIBLE, main.findViewById(R.id.ii_login_title4).getVisibility());
			assertEquals(title, text(main, R.id.top_title4));
		}
		assertTrue(main.findViewById(R.id.bottom_order).isSelected());
		pressBack(main); // once at the root: a second press would exit the JVM
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void anUnreadMustReadMessagePopsUpAndClosingItMarksItRead() throws Exception {
		// Level "1" with a URL makes an unread must-read message that pops up in a MessageDialog
		// after login.
		JSONObject notice = message(901, "必读：服务规范", "1", 2, "http://www.orderhub.example/notice/901.html");
		try {
			MainActivity main = TestApp.login("13800138000", "123456");
			MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("必读：服务规范", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
			assertEquals("http://www.orderhub.example/notice/901.html",
					shadowOf((WebView) dialog.findViewById(R.id.content)).getLastLoadedUrl());
			// The badge is read before closing so the decrease can be checked, e.g. 3 to 2.
			int badge = Integer.parseInt(text(main, R.id.msg_count));
			View close = dialog.findViewById(R.id.close_dialog_btn);
			// The close button stays disabled until the main looper clock moves on three seconds.
			assertFalse(close.isEnabled());
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertTrue(close.isEnabled());
			close.performClick();
			assertFalse(dialog.isShowing());
			Wait.settle();
			// Closing sends UpdateAppMessageStateAndReadingTimesCount with the message ID and sets
			// State to 1 in the store.
			assertEquals("901", store.requests.get("UpdateAppMessageStateAndReadingTimesCount").getString("MessageID"));
			assertEquals(1, notice.getInt("State"));
			assertEquals(String.valueOf(badge - 1), text(main, R.id.msg_count));
		} finally {
			// Removes the added row even when an assertion fails.
			drop(notice);
		}
	}

	@Test
	public void messageCentreListsUnreadDotsAndADetailMarksItRead() throws Exception {
		// Level "0" without a URL gives no popup; the message just appears in the list with an
		// unread dot.
		JSONObject news = message(902, "十月结算通知", "0", 0, null);
		try {
			MainActivity main = TestApp.login("13800138000", "123456");
			main.findViewById(R.id.right_message).performClick();
			Wait.settle();
			View row = row(main, "十月结算通知");
			assertEquals(View.VISIBLE, row.findViewById(R.id.status).getVisibility());
			int badge = Integer.parseInt(text(main, R.id.msg_count));
			row.performClick();
			Wait.settle();
			assertEquals("消息详情", text(main, R.id.top_title2));
			// The detail shows the row's Content, built by message() as the title plus 的内容.
			assertEquals("十月结算通知的内容", text(main, R.id.msg_content));
			assertEquals(1, news.getInt("State"));
			assertEquals(String.valueOf(badge - 1), text(main, R.id.msg_count));

			main.findViewById(R.id.top_back).performClick();
			Wait.settle();
			assertEquals("消息列表", text(main, R.id.top_title2));
			// Back in the list, the row's dot is now INVISIBLE.
			assertEquals(View.INVISIBLE, row(main, "十月结算通知").findViewById(R.id.status).getVisibility());
		} finally {
			drop(news);
		}
	}

	@Test
	public void reopeningAReadMessageKeepsTheBadge() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		main.findViewById(R.id.right_message).performClick();
		Wait.settle();
		String badge = text(main, R.id.msg_count);
		// This seed message is already read, so opening it leaves the badge as it was.
		row(main, "好活安全须知").performClick();
		Wait.settle();
		assertEquals("上门服务请出示工牌，注意人身与财产安全。", text(main, R.id.msg_content));
		assertEquals(badge, text(main, R.id.msg_count));
	}

	@Test
	public void aChosenCityShowsInTheTitleAndGoesWithLaterOrders() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		// Index 0 of the compound drawables is the left one.
		assertNotNull(((TextView) main.findViewById(R.id.address_title4)).getCompoundDrawables()[0]);
		main.findViewById(R.id.address_title4).performClick();
		CitySelectActivity select = TestApp.next(main);
		Wait.settle();
		ListView list = (ListView) select.findViewById(R.id.city_list);
		JSONArray cities = store.table("cities");
		assertEquals(cities.length(), list.getAdapter().getCount());
		JSONObject city = cities.getJSONObject(1);
		// Row 1 is built straight from the adapter, which does not depend on the list having been
		// laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(city.getString("CityName"), text(row, R.id.cityname_tv));
		row.findViewById(R.id.cityname_tv).performClick();
		// Tapping the city finishes the picker, saves CityId in "location" prefs and shows the
		// name after two spaces.
		assertTrue(select.isFinishing());
		SharedPreferences location = main.getSharedPreferences("location", 0);
		assertEquals(city.getString("CityID"), location.getString("CityId", ""));
		assertEquals("  " + city.getString("CityName"), text(main, R.id.address_title4));

		// A detail screen opened directly with the extras it reads, here for order CITY-1.
		Intent order = new Intent(main, BusinessDetailActivity.class);
		order.putExtra("businessname", "宽带安装").putExtra("orderType", "2").putExtra("orderId", "CITY-1")
				.putExtra("taskId", "CITY-1").putExtra("money", "30").putExtra("flags", "2")
				.putExtra("companyid", "1").putExtra("companyname", "好活").putExtra("orderdes", "上门安装")
				.putExtra("time", "2099-12-31 00:00:00").putExtra("yijie", true).putExtra("IsDealAgain", false)
				.putExtra("isNewModel", true);
		BusinessDetailActivity detail = TestApp.start(order);
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() throws Exception {
				// Matches on OrderID because the store may still hold an earlier CheckBeforeWork
				// request.
				JSONObject check = store.requests.get("CheckBeforeWork");
				return check != null && "CITY-1".equals(check.optString("OrderID"));
			}
		});
		// The request carries the chosen city's ID as CurrentCityID.
		assertEquals(city.getString("CityID"), store.requests.get("CheckBeforeWork").getString("CurrentCityID"));
	}

	@Test
	public void webPagesShowTheTitleAndUrlTheirCallersPass() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		ListView orders = (ListView) main.findViewById(R.id.lv_test);
		// The banner slideshow sits in the first row of the orders list.
		View banners = orders.getAdapter().getView(0, null, orders).findViewById(R.id.slideshowView);
		((ViewGroup) banners).getChildAt(0).performClick();
		UrlActivity banner = TestApp.next(main);
		assertEquals("好活", text(banner, R.id.top_title));
		// The banner page is titled 好活 and loads the banner row's HttpUri.
		assertEquals(store.find("banners", "ImageUri", "banner1.png").getString("HttpUri"), loadedUrl(banner));

		main.findViewById(R.id.bottom_other).performClick();
		Wait.settle();
		main.findViewById(R.id.other_center).performClick();
		UrlActivity help = TestApp.next(main);
		assertEquals("帮助中心", text(help, R.id.top_title));
		// The help page loads a fixed URL under the title 帮助中心.
		assertEquals("http://r.xiumi.us/board/v3/22MKH/13155404", loadedUrl(help));
	}

	private LoginActivity typeLogin(String phone, String password) {
		// A new login screen on each call, with both fields typed in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(phone);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		return login;
	}

	private LoginActivity submitLogin(String phone, String password) {
		LoginActivity login = typeLogin(phone, password);
		// Returns without waiting; callers wait for a toast or for the screen to finish.
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** Waits for the upgrade dialog, which follows the log-in's progress dialog. */
	private static AlertDialog upgradeDialog() throws Exception {
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// The log-in's progress dialog is an AlertDialog too, so it is skipped while
				// waiting.
				return latest != null && !(latest instanceof ProgressDialog);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Wait.Condition finishing(final Activity activity) {
		return new Wait.Condition() {
			@Override
			public boolean done() {
				return activity.isFinishing();
			}
		};
	}

	private static void waitForToast(final String text) throws Exception {
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				// Only the latest toast counts; an earlier match that has been replaced does not
				// end the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps the send-code button, waits for the SMS and stops the screen's countdown timer. */
	private String sendCode(Activity screen, int phoneField, int button) throws Exception {
		String phone = text(screen, phoneField);
		// Drops any older SMS for the phone so the code read below is the new one.
		store.sms.remove(phone);
		screen.findViewById(button).performClick();
		waitForToast("短信发送成功");
		// getDeclaredField looks only on the screen's own class, so the field must be declared
		// there.
		Field timer = screen.getClass().getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(screen)).cancel();
		// The code is the first four characters of the stored SMS text.
		return store.sms.get(phone).substring(0, 4);
	}

	private JSONObject message(int id, String title, String level, int readTime, String url) throws Exception {
		// A row for user 1 with State 0 (unread); a missing URL is stored as JSON null.
		JSONObject message = new JSONObject().put("ID", id).put("UserID", 1).put("Title", title)
				.put("Content", title + "的内容").put("Url", url == null ? JSONObject.NULL : url)
				.put("CreateTime", "2024-10-01 08:00:00").put("Level", level).put("State", 0)
				.put("ReadTime", readTime).put("MessageForUserStatus", 0);
		store.table("messages").put(message);
		return message;
	}

	private void drop(JSONObject row) throws Exception {
		JSONArray rows = store.table("messages");
		for (int i = 0; i < rows.length(); i++) {
			// Matches by reference and removes only the first match; an absent row is ignored.
			if (rows.get(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** The message centre's row with the given title. */
	private static View row(MainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.messge_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row through the adapter and matches its msgContent text; an
			// AssertionError reports a missing title.
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(text(row, R.id.msgContent))) {
				return row;
			}
		}
		throw new AssertionError(title + " not listed");
	}

	private static void pressBack(MainActivity main) {
		// Calls onKeyDown directly with a back key-down event.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String loadedUrl(UrlActivity page) {
		// The URL last loaded into the page's WebView.
		return shadowOf((WebView) page.findViewById(R.id.url_webview)).getLastLoadedUrl();
	}
}
