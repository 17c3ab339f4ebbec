/*
 * Exercises the 我的 tab of the logged-in main screen under Robolectric with native graphics, and
 * checks both what the screens show and what ends up in the server Store's tables. setUp keeps the
 * seed user's "personal" row as JSON text, and restorePersonal writes each saved key back onto the
 * same live object after every test, so that profile edits do not carry into later tests. Tests
 * reach screens through other(), profile() and reloadProfile(), which swap the content of the main
 * screen's ii_middle container, and they wait for background work with Wait.settle or Wait.until.
 * Helpers compare shown bitmaps with uploaded bytes, read QR codes, and sum up stock rows.
 */
package com.telrania.goodjob;

import static com.telrania.goodjob.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.library.view.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.view.EditextActivity;
import com.telrania.goodjob.view.GroomActivity;
import com.telrania.goodjob.view.LoginActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.TeamActivity;
import com.telrania.goodjob.view.UrlActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The 我的 tab: my page, update check, log out, the profile and its edits, feedback, teams and materials.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	/**
	 * Fetched afresh for each test from TestApp.server(); the tables inside it are shared and
	 * changed by the app.
	 */
	private Store store;
	/**
	 * The live row object inside the store, not a copy, so assertions see the app's writes and
	 * restorePersonal can reset it in place.
	 */
	private JSONObject personal;
	/**
	 * Text snapshot of personal taken before the test runs; text keeps nested values from being
	 * changed along with the live row.
	 */
	private String saved;
	/**
	 * Set by other(); each call to other() logs in again and replaces it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		store = TestApp.server().store;
		// Looks up the row whose UserID is 1, the account that TestApp.login("13800138000", ...)
		// signs in as in these tests.
		personal = store.find("personal", "UserID", 1);
		saved = personal.toString();
	}

	/** Puts the seed user's personal centre back as it was. */
	@After
	public void restorePersonal() throws Exception {
		// Copies each saved value back onto the live row rather than putting a new object into the
		// table, so the same row other lookups return is reset; keys the test run added that were
		// absent before stay in place.
		JSONObject before = new JSONObject(saved);
		Iterator<String> keys = before.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			personal.put(key, before.get(key));
		}
	}

	@Test
	public void myPageShowsNameAvatarVersionAndOpensHelpAndServicePhone() throws Exception {
		// other() logs in and opens the tab; the page is the current content of ii_middle.
		View page = other();
		TestApp.assertShown(page, personal.getString("UserName"));
		TestApp.assertShown(page, personal.getString("TelephoneNo"));
		// The label is "V" followed by the versionName the package manager reports, so the check
		// follows whatever the build sets.
		TestApp.assertShown(page, "V" + context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName);
		// The avatar is judged by pixels: showsUpload decodes the bytes the store holds under the
		// HeadPortrait name and waits until the ImageView bitmap matches them.
		showsUpload((ImageView) page.findViewById(R.id.title1), personal.getString("HeadPortrait"));

		page.findViewById(R.id.other_center).performClick();
		// TestApp.next takes the activity that main started, here the help page in UrlActivity.
		Activity help = TestApp.next(main);
		assertTrue(help instanceof UrlActivity);
		TestApp.assertShown(help.getWindow().getDecorView(), "帮助中心");

		page.findViewById(R.id.other_phone).performClick();
		// The service phone is confirmed in an AlertDialog whose message is the number itself.
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4000000000", shadowOf(call).getMessage().toString());
		// The positive button must lead to ACTION_DIAL with a tel: URI, which only opens the
		// dialer and does not place the call.
		press(call, DialogInterface.BUTTON_POSITIVE);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void updateCheckSaysCurrentOrOffersAnUpdateWhoseForeignOrMissingFileIsRefused() throws Exception {
		View page = other();
		page.findViewById(R.id.other_update).performClick();
		// With the seed version table, the server reports the installed version 1.0, so only the
		// up-to-date notice appears.
		Wait.settle();
		assertEquals("您当前版本号1.0，已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		JSONObject version = store.tables.getJSONObject("version");
		String before = version.toString();
		File sdcard = new File("/sdcard");
		// Remembered so the finally block removes /sdcard only when it did not exist before this
		// test.
		boolean hadSdcard = sdcard.exists();
		try {
			// Raising VersionCode to 2 makes the check offer an update; pointing VersionUrl at the
			// avatar upload means the download returns an image instead of an apk.
			version.put("VersionCode", 2);
			version.put("VersionUrl", "http://api.example:8002/upload/" + personal.getString("HeadPortrait"));
			page.findViewById(R.id.other_update).performClick();
			Wait.settle();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(version.getString("VersionName"), shadowOf(offer).getMessage().toString());
			assertEquals("不更新", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			press(offer, DialogInterface.BUTTON_POSITIVE);
			// The foreign file is refused: the 数据加载失败 toast appears, no good_job.apk is left under
			// /sdcard, and no install screen is started.
			Wait.until(new Wait.Condition() {
				@Override
				public boolean done() {
					return ShadowToast.showedToast("数据加载失败");
				}
			});
			assertFalse(new File("/sdcard/good_job.apk").exists());
			assertNull(shadowOf(main).getNextStartedActivity());

			// A URL with no upload behind it; the test only requires that the download dialog
			// shown after the positive press closes again.
			version.put("VersionUrl", "http://api.example:8002/upload/missing.apk");
			page.findViewById(R.id.other_update).performClick();
			Wait.settle();
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			final Dialog download = ShadowDialog.getLatestDialog();
			Wait.until(new Wait.Condition() {
				@Override
				public boolean done() {
					return !download.isShowing();
				}
			});
		} finally {
			// Restored from the text snapshot in finally so that VersionCode 2 never reaches later
			// tests, even when an assertion fails.
			store.tables.put("version", new JSONObject(before));
			if (!hadSdcard) {
				sdcard.delete();
			}
		}
	}

	@Test
	public void logOutForgetsThePasswordAndClearsTheScreensThenLogInWorks() throws Exception {
		View page = other();
		SharedPreferences prefs = context().getSharedPreferences("config", Context.MODE_PRIVATE);
		// Seeds the "fmmtt" key so the test can see log-out remove it.
		prefs.edit().putString("fmmtt", "remembered").commit();
		page.findViewById(R.id.other_exit).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		// After the confirm, main finishes, the key is gone, MiddleManager has no history left to
		// go back to, and the login screen opens with an empty password.
		assertTrue(main.isFinishing());
		assertFalse(prefs.contains("fmmtt"));
		assertFalse(MiddleManager.getInstance().goBack());
		// peek leaves the intent queued so TestApp.next below can still take the same one.
		Intent exit = shadowOf(main).peekNextStartedActivity();
		assertTrue(exit.getBooleanExtra("isExit", false));
		LoginActivity login = TestApp.next(main);
		assertEquals("", ((EditText) login.findViewById(R.id.passWord)).getText().toString());

		// A fresh login proves log-out left nothing behind that blocks it; the order hall's
		// order_ll_qianghuo shows in the middle again.
		MainActivity again = TestApp.login("13800138000", "123456");
		assertNotNull(again.findViewById(R.id.ii_middle).findViewById(R.id.order_ll_qianghuo));
	}

	@Test
	public void profileShowsThePersonalCentreMasked() throws Exception {
		View profile = profile();
		TestApp.assertShown(profile, "张师傅");
		// Masking keeps the first three and last four digits of the phone: 13800138000 becomes
		// 138****8000.
		TestApp.assertShown(profile, "138****8000");
		TestApp.assertShown(profile, "男");
		TestApp.assertShown(profile, "1990-03-07");
		TestApp.assertShown(profile, "北京市东城区和平里一街1号");
		// The ID card keeps the first four and last four characters with ten stars between them.
		TestApp.assertShown(profile, "1101**********1233");
		TestApp.assertShown(profile, "餐饮");
		TestApp.assertShown(profile, "张记小馆");
		TestApp.assertShown(profile, "北京市东城区和平里一街2号");
		// In the seed only shop slot 1 holds a photo, so its delete cross shows and slot 2's is
		// gone.
		showsUpload((ImageView) profile.findViewById(R.id.picture), "avatar1.png");
		showsUpload((ImageView) profile.findViewById(R.id.img1), "shop1.png");
		assertEquals(View.VISIBLE, profile.findViewById(R.id.img_delete_1).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.img_delete_2).getVisibility());
	}

	@Test
	public void editingTheIdCardChecksItSavesItAndShowsItMasked() throws Exception {
		View profile = profile();
		profile.findViewById(R.id.Rl_user_licence).performClick();
		// The profile opens EditextActivity for a result; the test starts it itself from the
		// recorded intent, because Robolectric only records started activities.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		EditextActivity edit = TestApp.start(request.intent);
		EditText text = (EditText) edit.findViewById(R.id.editext);
		// An empty save is refused with a toast before anything is sent.
		edit.findViewById(R.id.save).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// This number fails the app's ID check, and the edit screen stays open.
		text.setText("110101199003071234");
		edit.findViewById(R.id.save).performClick();
		assertEquals("身份证号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		text.setText("110105198506123454");
		// finishEdit saves, waits for the screen to finish and hands its result back to main.
		finishEdit(edit, request);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The profile shows the masked form, the store holds the full number, and a reloaded
		// profile shows it masked again from server data.
		TestApp.assertShown(profile, "1101**********3454");
		assertEquals("110105198506123454", personal.getString("IDCardNo"));
		TestApp.assertShown(reloadProfile(), "1101**********3454");
	}

	@Test
	public void sexPopupMarksTheCurrentSexAndSexAndBirthdayAreKept() throws Exception {
		View profile = profile();
		profile.findViewById(R.id.Rl_user_sex1).performClick();
		// The sex choice is a PopupWindow, read as the latest popup known to the application's
		// shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// men1 starts checked because the seed user is male.
		assertTrue(((RadioButton) popup.findViewById(R.id.men1)).isChecked());
		popup.findViewById(R.id.men2).performClick();
		assertEquals("女", text(profile, R.id.user_sex));

		profile.findViewById(R.id.Rl_user_birthday).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(1985 - 1900);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		String birthday = text(profile, R.id.user_birthday);
		assertTrue(birthday, birthday.startsWith("1985-"));
		Wait.settle();
		// 女 is stored as Sex "1", and Birth must equal the shown text exactly.
		assertEquals("1", personal.getString("Sex"));
		assertEquals(birthday, personal.getString("Birth"));

		profile = reloadProfile();
		TestApp.assertShown(profile, "女");
		TestApp.assertShown(profile, birthday);
		profile.findViewById(R.id.Rl_user_sex1).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// After the reload the popup marks the sex read back from the server, now men2.
		assertTrue(((RadioButton) popup.findViewById(R.id.men2)).isChecked());
	}

	@Test
	public void cameraAvatarIsUploadedOnceAndShown() throws Exception {
		View profile = profile();
		// Storage is set to mounted before the tap, so the photo choices see external storage
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.picture).performClick();
		sheetItem("用照像机拍照");
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result carries no data intent, so the test writes a 24×24 green JPEG to the
		// file named in EXTRA_OUTPUT before delivering RESULT_OK.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(output.getPath()), Color.GREEN);
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Wait.settle();
		// The upload gives HeadPortrait a new name, not the seed's avatar1.png, and the view must
		// show those exact bytes.
		String avatar = personal.getString("HeadPortrait");
		assertFalse("avatar1.png".equals(avatar));
		showsUpload((ImageView) profile.findViewById(R.id.picture), avatar);

		// a later return from a text edit uploads nothing
		int uploads = store.uploads.size();
		profile.findViewById(R.id.Rl_user_name).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		EditextActivity edit = TestApp.start(request.intent);
		((EditText) edit.findViewById(R.id.editext)).setText("张大师");
		finishEdit(edit, request);
		Wait.settle();
		assertEquals(uploads, store.uploads.size());
		assertEquals("张大师", text(profile, R.id.user_name));
		assertEquals("张大师", personal.getString("UserName"));
	}

	@Test
	public void galleryShopPhotoIsAddedAndADeletedOneGoesBackToThePlaceholder() throws Exception {
		View profile = profile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// img2 is the empty second shop slot.
		profile.findViewById(R.id.img2).performClick();
		sheetItem("去相册选择图片");
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = new File(context().getCacheDir(), "picked.jpg");
		photo(picked, Color.RED);
		// The gallery result points by file URI at a red JPEG written to the cache directory.
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Wait.settle();
		// StorePhoto holds a JSON object as text, keyed by slot number as a string; the new
		// upload's name lands under "2".
		JSONObject photos = new JSONObject(personal.getString("StorePhoto"));
		showsUpload((ImageView) profile.findViewById(R.id.img2), photos.getString("2"));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.img_delete_2).getVisibility());

		// Deleting slot 1 after the confirm hides its cross, puts back the R.drawable.pic
		// placeholder, drops key "1" and keeps "2".
		profile.findViewById(R.id.img_delete_1).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Wait.settle();
		assertEquals(View.GONE, profile.findViewById(R.id.img_delete_1).getVisibility());
		Bitmap placeholder = BitmapFactory.decodeResource(context().getResources(), R.drawable.pic);
		assertTrue(shown((ImageView) profile.findViewById(R.id.img1)).sameAs(placeholder));
		photos = new JSONObject(personal.getString("StorePhoto"));
		assertFalse(photos.has("1"));
		assertTrue(photos.has("2"));
	}

	@Test
	public void feedbackIsStoredAndLeadsBackToMyPage() throws Exception {
		View page = other();
		page.findViewById(R.id.other_face).performClick();
		// The feedback form replaces the 我的 page inside ii_middle.
		View face = middle();
		face.findViewById(R.id.face_submit).performClick();
		// An empty submit is refused with this toast.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) face.findViewById(R.id.face_message)).setText("接单列表刷新有点慢");
		face.findViewById(R.id.face_submit).performClick();
		Wait.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// After success the middle shows the 我的 page again, recognised by its other_exit button.
		assertNotNull(middle().findViewById(R.id.other_exit));
		JSONArray feedback = store.table("feedback");
		// The newest feedback row is the table's last one.
		JSONObject last = feedback.getJSONObject(feedback.length() - 1);
		assertEquals(1, last.getInt("UserID"));
		// endsWith, since the stored Content can carry text in front of what was typed.
		assertTrue(last.getString("Content"), last.getString("Content").endsWith("接单列表刷新有点慢"));
	}

	@Test
	public void teamsOpenTheirRecommendCodeQrAndTwoLevelsOfCounts() throws Exception {
		other().findViewById(R.id.other_team).performClick();
		TeamActivity teams = TestApp.next(main);
		Wait.settle();
		View list = teams.findViewById(R.id.teamList);
		TestApp.assertShown(list, "东城推广一队");
		TestApp.assertShown(list, "朝阳新人队");

		((ListView) list).getChildAt(0).findViewById(R.id.Rl_team).performClick();
		GroomActivity groom = TestApp.next(teams);
		Wait.settle();
		View shown = groom.getWindow().getDecorView();
		TestApp.assertShown(shown, "东城推广一队");
		TestApp.assertShown(shown, "推荐码：TJ1001");
		final ImageView qr = (ImageView) groom.findViewById(R.id.groom_qr);
		// The QR image is filled in later, so the test polls until ZXing decodes TJ1001 from the
		// ImageView's bitmap.
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return "TJ1001".equals(scan(shown(qr)));
			}
		});
		// First-level counts in the order total, passed, failed, waiting, as kept in the seed
		// data.
		assertCounts(shown, "2", "8", "1", "3");
		TestApp.assertShown(shown, "李明");
		TestApp.assertShown(shown, "13900000022");

		groom.findViewById(R.id.groom_tab_three).performClick();
		Wait.settle();
		// The third tab's counts live in the second fragment of the support fragment manager,
		// index 1.
		assertCounts(groom.getSupportFragmentManager().getFragments().get(1).getView(), "1", "4", "2", "0");
	}

	@Test
	public void teamScreensShowNoTeamNoRecommendedUserErrorAndFailedLoad() throws Exception {
		other().findViewById(R.id.other_team).performClick();
		// The intent is taken once and reused by loadTeams to open fresh team screens under
		// different store states.
		Intent open = shadowOf(main).getNextStartedActivity();
		JSONArray teams = store.table("teams");
		// An empty teams table gives the no-team message; the real table is put back in finally.
		store.tables.put("teams", new JSONArray());
		try {
			TestApp.assertShown(loadTeams(open), "您当前没有团队！");
		} finally {
			store.tables.put("teams", teams);
		}

		SharedPreferences prefs = context().getSharedPreferences("config", Context.MODE_PRIVATE);
		// An unknown userId of 999 gives the server's error both in the list and as a toast; the
		// id is set back to 1 afterwards.
		prefs.edit().putString("userId", "999").commit();
		TestApp.assertShown(loadTeams(open), "用户不存在");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		prefs.edit().putString("userId", "1").commit();

		String port = System.getProperty("http.proxyPort");
		// A port taken from a socket that was just closed has nothing listening, so requests
		// through it as the HTTP proxy fail and the screen shows 网络忙.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			TestApp.assertShown(loadTeams(open), "网络忙,请稍候再试");
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// Team 1002 has no recommended users in the seed, so the groom screen shows its empty
		// message.
		prefs.edit().putString("teamId", "1002").commit();
		GroomActivity groom = TestApp.start(new Intent(context(), GroomActivity.class).putExtra("title", "朝阳新人队"));
		Wait.settle();
		TestApp.assertShown(groom.getWindow().getDecorView(), "您当前没有推荐的人！");
	}

	@Test
	public void teamScreenResumedShowsItsMessageOnceAndDropsItWhenTeamsArrive() throws Exception {
		other().findViewById(R.id.other_team).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		SharedPreferences prefs = context().getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs.edit().putString("userId", "999").commit();
		// The assertions below show this first load used userId 999, even though the id is set
		// back to 1 before the load settles.
		ActivityController<TeamActivity> refused = Robolectric.buildActivity(TeamActivity.class, open).setup();
		prefs.edit().putString("userId", "1").commit();
		Wait.settle();
		// Pause and resume run the screen's resume path again, now with a valid user.
		refused.pause().resume();
		Wait.settle();
		ListView list = (ListView) refused.get().findViewById(R.id.teamList);
		// Still exactly one header: the error message is not added a second time on resume.
		assertEquals(1, list.getHeaderViewsCount());
		TestApp.assertShown(list, "用户不存在");

		JSONArray teams = store.table("teams");
		store.tables.put("teams", new JSONArray());
		// This screen loads while the teams table is empty; the real table is back before the
		// resume.
		ActivityController<TeamActivity> none = Robolectric.buildActivity(TeamActivity.class, open).setup();
		try {
			Wait.settle();
		} finally {
			store.tables.put("teams", teams);
		}
		none.pause().resume();
		Wait.settle();
		list = (ListView) none.get().findViewById(R.id.teamList);
		// The resumed load finds teams, so the no-team header is removed and the rows are listed.
		assertEquals(0, list.getHeaderViewsCount());
		TestApp.assertShown(list, "东城推广一队");
	}

	@Test
	public void materialsShowStockApplyWithinTheWarehouseAndSignOff() throws Exception {
		other().findViewById(R.id.other_material).performClick();
		Wait.settle();
		TextView count = (TextView) middle().findViewById(R.id.count);
		// The sentence puts the user's 100102 stock (摄像机) first and 100101 stock (蓝牙基站) second,
		// both read through stock().
		assertEquals("您当前摄像机数量：" + stock("100102") + "个，蓝牙基站数量：" + stock("100101") + "个,请去物料申请中申请物料。",
				count.getText().toString());
		// Exactly one red ForegroundColorSpan lies in the text.
		ForegroundColorSpan[] red = ((Spanned) count.getText()).getSpans(0, count.length(), ForegroundColorSpan.class);
		assertEquals(1, red.length);
		assertEquals(Color.RED, red[0].getForegroundColor());

		middle().findViewById(R.id.material_shenqing).performClick();
		Wait.settle();
		View apply = middle();
		Spinner kind = (Spinner) apply.findViewById(R.id.material_sp);
		// The test ties selection 0 to the warehouse row of product type 100101.
		kind.setSelection(0);
		JSONObject warehouse = store.find("warehouse", "ProductType", "100101");
		int inWarehouse = warehouse.getInt("Count");
		EditText number = (EditText) apply.findViewById(R.id.material_count);
		// One more than the warehouse count is refused before any request is made.
		number.setText(String.valueOf(inWarehouse + 1));
		apply.findViewById(R.id.material_but).performClick();
		assertEquals("您申请的数量超出库存", ShadowToast.getTextOfLatestToast());
		number.setText("2");
		((EditText) apply.findViewById(R.id.material_des)).setText("新店安装");
		apply.findViewById(R.id.material_but).performClick();
		Wait.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(middle().findViewById(R.id.material_qianshou));
		// A submitted 2 lowers the warehouse Count by 2, e.g. 10 becomes 8.
		assertEquals(inWarehouse - 2, warehouse.getInt("Count"));

		middle().findViewById(R.id.material_qianshou).performClick();
		Wait.settle();
		ListView rows = (ListView) middle().findViewById(R.id.material_listView_id);
		int at = 0;
		// Walks the visible rows until the first one whose action reads 确认签收.
		while (!"确认签收".equals(text(rows.getChildAt(at), R.id.material_item_type))) {
			at++;
		}
		// 蓝牙基站 maps to 100101, any other name to 100102.
		String type = "蓝牙基站".equals(text(rows.getChildAt(at), R.id.material_item_name)) ? "100101" : "100102";
		int before = stock(type);
		int signed = Integer.parseInt(text(rows.getChildAt(at), R.id.material_item_count));
		rows.getChildAt(at).findViewById(R.id.material_item_type).performClick();
		Wait.settle();
		assertEquals("已签收", text(rows.getChildAt(at), R.id.material_item_type));
		// Signing adds the row's count to the user's stock of that type: 3 before and 2 signed
		// give 5.
		assertEquals(before + signed, stock(type));
		// The signed row, rebound in place, no longer signs anything.
		JSONObject sure = store.requests.get("StockSure");
		rows.getChildAt(at).findViewById(R.id.material_item_type).performClick();
		Wait.settle();
		// Compared by identity, so that even a second request with an equal body would count as a
		// new one.
		assertSame(sure, store.requests.get("StockSure"));
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in and opens the 我的 tab; returns the shown screen. */
	private View other() throws Exception {
		// Logs in afresh each time, so every test starts at a new main screen.
		main = TestApp.login("13800138000", "123456");
		main.findViewById(R.id.bottom_other).performClick();
		Wait.settle();
		return middle();
	}

	private View profile() throws Exception {
		// Goes through other(), so it logs in again as well before opening the profile.
		other().findViewById(R.id.other_user).performClick();
		Wait.settle();
		return middle();
	}

	/** Leaves the profile through the 我的 tab and opens it again, loaded afresh. */
	private View reloadProfile() throws Exception {
		// Going through the bottom tab instead of back rebuilds the profile view, so what it shows
		// comes from a new load.
		main.findViewById(R.id.bottom_other).performClick();
		Wait.settle();
		middle().findViewById(R.id.other_user).performClick();
		Wait.settle();
		return middle();
	}

	private View middle() {
		// Re-read after every navigation, since the container's content is replaced.
		return main.findViewById(R.id.ii_middle);
	}

	/** Saves in EditextActivity and hands its result back to the main screen. */
	private void finishEdit(final EditextActivity edit, ShadowActivity.IntentForResult request) throws Exception {
		// The edit screen finishes only after its save completes, so the test waits on isFinishing
		// before reading its result.
		edit.findViewById(R.id.save).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return edit.isFinishing();
			}
		});
		// Robolectric does not route activity results, so the code and intent are handed to main
		// by hand.
		shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** Presses a dialog button; the dialog hands the press on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs what the click posted to the main looper before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sheetItem(String label) {
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<View>();
		// Finds views in the latest dialog showing the label and taps the first match.
		sheet.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static void photo(File file, int color) throws Exception {
		// A 24×24 solid-colour bitmap written as a quality-90 JPEG; mkdirs creates the target
		// folder when needed.
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static Bitmap shown(ImageView view) {
		// null when the drawable is not a BitmapDrawable, e.g. before a picture has loaded, so
		// callers can keep polling.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** What a QR scanner reads from the picture; null when it finds no code. */
	private static String scan(Bitmap picture) {
		if (picture == null) {
			return null;
		}
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		// Copies ARGB pixels row by row, with the bitmap width as stride, into the array
		// RGBLuminanceSource expects.
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// Any decode failure counts as no code, so Wait.until keeps polling.
			return null;
		}
	}

	/** Waits until the view shows the picture that the stand-in keeps under the name. */
	private void showsUpload(final ImageView view, String name) throws Exception {
		// The bytes are those the store received under this name.
		byte[] file = store.uploads.get(name);
		final Bitmap expected = BitmapFactory.decodeByteArray(file, 0, file.length);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return shown(view) != null && shown(view).sameAs(expected);
			}
		});
	}

	private TextView loadTeams(Intent open) throws Exception {
		TeamActivity teams = TestApp.start(open);
		Wait.settle();
		// The first child of a freshly loaded team list holds the order_log text where these
		// screens put their status message.
		return (TextView) ((ListView) teams.findViewById(R.id.teamList)).getChildAt(0).findViewById(R.id.order_log);
	}

	/**
	 * Compares the four count fields in the order total, pass, myfalse, wait.
	 */
	private static void assertCounts(View in, String total, String passed, String failed, String waiting) {
		assertEquals(total, text(in, R.id.totalnum));
		assertEquals(passed, text(in, R.id.pass));
		assertEquals(failed, text(in, R.id.myfalse));
		assertEquals(waiting, text(in, R.id.wait));
	}

	private int stock(String type) throws Exception {
		JSONArray rows = store.table("stock");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// UserID is compared as a string, so it must be stored as text.
			if ("1".equals(row.getString("UserID")) && type.equals(row.getString("ProductType"))) {
				return row.getInt("Count");
			}
		}
		// No matching row counts as zero stock.
		return 0;
	}
}
