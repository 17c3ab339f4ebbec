/*
 * Drives the task screens end to end under Robolectric with native graphics. Each test logs in
 * through TestApp, opens a screen with MiddleManager using a Bundle shaped like the one the app's
 * own lists pass, presses views, and then checks toasts, view visibility and the rows the stub
 * server's Store recorded. Camera and scanner round trips are simulated by building CameraActivity
 * or ZxingActivity from the intent the host started for a result. The simulation gives the
 * activity a fake surface, a take-picture click or a synthetic preview frame, and hands its result
 * back through receiveResult. Nearly every action is followed by Wait.settle, so queued callbacks
 * and server replies land before the next assertion.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrania.goodjob.fragment.AssessOrderDesFragment;
import com.telrania.goodjob.fragment.BeaconListFragment;
import com.telrania.goodjob.fragment.OrderDesFragment;
import com.telrania.goodjob.manage.MiddleManager;
import com.telrania.goodjob.view.BaiduInfoActivity;
import com.telrania.goodjob.view.BusinessDealActivity;
import com.telrania.goodjob.view.BusinessDetailActivity;
import com.telrania.goodjob.view.CameraActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.PosActivity;
import com.telrania.goodjob.view.ZxingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The DataRequest task screens: old-model order detail, shop, beacons, camera install, broadband,
 * special line, abandon; Baidu onboarding; POS promotion; camera capture and code scanning.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TasksTest {
	/**
	 * The stub server's record of tables, requests and uploads, set again before each test and
	 * read by photo().
	 */
	private Store store;

	@Before
	public void startServer() throws Exception {
		store = TestApp.server().store;
		// External storage is reported as mounted, so code that checks the storage state before
		// saving photos finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void orderDetailGrabsAFreeOrder() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		// TYPE "2" opens the detail in grab mode; the bundle's BaseCount of 2 is what the
		// minimum-quantity line shows.
		open(OrderDesFragment.class, order("G1001", "100101", "2"));
		TestApp.assertShown(middle(main), "最少数量：2个");
		click(main, R.id.order_but_id);
		assertEquals("抢活", text(main, R.id.order_but_id));
		assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
		// The grabbed task is now assigned to user "1", the id the logged-in user carries.
		assertEquals("1", store.find("tasks", "TaskId", "G1001").getString("UserID"));
	}

	@Test
	public void grabIsRefusedForAHeldTypeOrATakenOrder() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		Bundle held = order("G1002", "100101", "2");
		// isGrab "1" marks that the user already holds an order of this type, so the refusal
		// happens in the app.
		held.putString("isGrab", "1");
		open(OrderDesFragment.class, held);
		// Dropping any earlier GrabOrder record lets the null check below prove that no grab
		// request was sent.
		store.requests.remove("GrabOrder");
		click(main, R.id.order_but_id);
		assertEquals("您已接过同类型的工单，请处理完后再接", ShadowToast.getTextOfLatestToast());
		assertNull(store.requests.get("GrabOrder"));

		MiddleManager.getInstance().clearNew(OrderDesFragment.class);
		// The same order without isGrab does reach the server, which refuses it because the store
		// already assigns G1002 to user "2".
		open(OrderDesFragment.class, order("G1002", "100101", "2"));
		click(main, R.id.order_but_id);
		assertEquals("该工单已被抢", ShadowToast.getTextOfLatestToast());
		assertEquals("2", store.find("tasks", "TaskId", "G1002").getString("UserID"));
	}

	@Test
	public void abandonSendsTheReasonAndReturnsToAFreshOrderList() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		// TYPE "0" opens the order in work mode, where the title bar's submit leads to the abandon
		// form.
		open(OrderDesFragment.class, order("F1002", "100104", "0"));
		click(main, R.id.top_submit);
		click(main, R.id.order_back_submit);
		// An empty reason is refused before any request goes out.
		assertEquals("请填写弃单原因", ShadowToast.getTextOfLatestToast());
		// The reason holds ASCII angle brackets; the assertion on DisagreeReason shows they reach
		// the server as full-width ＜ and ＞.
		type(main, R.id.shop_back_des, "商户<不配合>");
		click(main, R.id.order_back_submit);
		JSONObject sent = store.requests.get("WithdrawOrder");
		assertEquals("F1002", sent.getString("OrderID"));
		assertEquals(1, sent.getInt("UserID"));
		assertEquals("商户＜不配合＞", sent.getString("DisagreeReason"));
		assertEquals("弃单成功", ShadowToast.getTextOfLatestToast());
		// The grab-list container being found again means the screen returned to the order list.
		assertNotNull(view(main, R.id.order_ll_qianghuo));
		// Abandoning clears the task's UserID to an empty string rather than removing the row.
		assertEquals("", store.find("tasks", "TaskId", "F1002").getString("UserID"));
	}

	@Test
	public void assessedOrderSentBackReopensItsShopFilledFromTheServer() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		Bundle reviewed = order("S1005", "100101", "");
		// A lower-case "type" of "3" marks a reviewed order, and BackReason is shown as the
		// failure reason.
		reviewed.putString("type", "3");
		reviewed.putString("BackReason", "照片模糊");
		open(AssessOrderDesFragment.class, reviewed);
		TestApp.assertShown(middle(main), "不通过原因：照片模糊");
		click(main, R.id.order_but_id);
		assertEquals("晨光咖啡", text(main, R.id.shop_name));
		assertEquals("北京市西城区晨光路8号", text(main, R.id.shop_address));
		assertEquals("李店长", text(main, R.id.shop_person));
		assertEquals("13900002222", text(main, R.id.shop_phone));
		// The five photo rows are visible and the remaining row stays hidden, which shows the form
		// was filled from the server's saved shop.
		int[] shown = { R.id.shop_rl_mentou, R.id.shop_rl_dating, R.id.shop_rl_qiantai, R.id.shop_rl_youhuijuan,
				R.id.shop_rl_shigong };
		for (int id : shown) {
			assertEquals(View.VISIBLE, view(main, id).getVisibility());
		}
		assertEquals(View.GONE, view(main, R.id.shop_rl_yilabao).getVisibility());
		click(main, R.id.shop_submit);
		// Resubmitting a sent-back shop sends SaveShopInfo with the Again flag, and the flow
		// continues to the beacon list.
		assertEquals("Again", store.requests.get("SaveShopInfo").getString("Again"));
		assertNotNull(view(main, R.id.beacon_add));
	}

	@Test
	public void shopWithItsPhotosIsSavedAndLeadsToTheBeaconList() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("S1001", "100101", "0"));
		click(main, R.id.order_but_id);
		assertEquals("新店", text(main, R.id.shop_name));
		assertEquals("孙老板", text(main, R.id.shop_person));
		int[] slots = { R.id.shop_img_mentou, R.id.shop_img_dating, R.id.shop_img_qiantai, R.id.shop_img_youhuijuan,
				R.id.shop_img_shigong };
		for (int slot : slots) {
			click(main, slot);
			// Each slot opens a chooser dialog; shoot presses its positive button (take a photo)
			// and runs the camera round trip.
			shoot(main);
		}
		assertEquals(View.VISIBLE, view(main, R.id.shop_rl_mentou).getVisibility());
		assertTrue(text(main, R.id.shop_tv_mentou_size).startsWith("图片大小："));
		click(main, R.id.shop_submit);
		assertNotNull(view(main, R.id.beacon_add));
		assertEquals("新店", store.find("shops", "TaskId", "S1001").getString("ShopName"));
		assertEquals("孙老板", store.find("shops", "TaskId", "S1001").getString("ShopPerson"));
		// One stored photo row per slot, under these Type codes; the storefront slot is "1", as
		// the deletion test also shows.
		String[] types = { "1", "2", "3", "5", "9" };
		for (String type : types) {
			assertNotNull(type, photo("S1001", type));
		}
	}

	@Test
	public void shopSubmitChecksThePhoneAndTheRequiredPhotosAndAPhotoCanBeDeleted() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("S1003", "100101", "0"));
		click(main, R.id.order_but_id);
		type(main, R.id.shop_phone, "1380013");
		click(main, R.id.shop_submit);
		// The phone format is checked before the photos, so a short number is reported first even
		// though no photo exists yet.
		assertEquals("请输入正确格式叫座注册手机号", ShadowToast.getTextOfLatestToast());
		type(main, R.id.shop_phone, "13911112222");
		click(main, R.id.shop_submit);
		assertEquals("请添加店铺门头照片", ShadowToast.getTextOfLatestToast());

		click(main, R.id.shop_img_mentou);
		// The negative button of the slot dialog picks from the gallery, and the host's request
		// intent is an ACTION_PICK.
		choose(DialogInterface.BUTTON_NEGATIVE);
		Intent pick = asked(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// A real 40×30 JPEG in the cache dir, returned as a file URI, stands for the gallery
		// choice.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Wait.settle();
		assertEquals(View.VISIBLE, view(main, R.id.shop_rl_mentou).getVisibility());
		assertNotNull(photo("S1003", "1"));

		click(main, R.id.shop_ib_mentou);
		// Confirming the delete hides the row, and the next submit complains again, so a deleted
		// photo no longer counts.
		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, view(main, R.id.shop_rl_mentou).getVisibility());
		click(main, R.id.shop_submit);
		assertEquals("请添加店铺门头照片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoTheServerRefusesIsToastedAndDropped() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("S1004", "100101", "0"));
		click(main, R.id.order_but_id);
		assertEquals("老街面馆", text(main, R.id.shop_name));
		click(main, R.id.shop_img_yilabao);
		File photo = shoot(main);
		// The server refuses the upload for this task; the app shows its message, deletes the
		// local file and leaves the slot hidden.
		assertEquals("工单不在处理中", ShadowToast.getTextOfLatestToast());
		assertFalse(photo.exists());
		assertEquals(View.GONE, view(main, R.id.shop_rl_yilabao).getVisibility());
	}

	@Test
	public void beaconsAreAddedByScanUntilTheBaseCountAndSubmitted() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(BeaconListFragment.class, fromShop("S1002"));
		// S1002 starts with one stored beacon, below the BaseCount of 2 from fromShop, so the
		// first submit is refused.
		assertEquals(1, rows(main).getChildCount());
		submitTitle(main);
		assertEquals("每个店铺不能少于2个设备", ShadowToast.getTextOfLatestToast());

		click(main, R.id.beacon_add);
		click(main, R.id.shop_get_camera_umm);
		// The scanned code is "UUID,major,minor"; the form keeps only "$major$minor" as the UMM.
		scan(main, "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10001,20002");
		assertEquals("$10001$20002", text(main, R.id.beacon_umm));
		type(main, R.id.beacon_address, "门口");
		click(main, R.id.beacon_submit);
		assertEquals(2, rows(main).getChildCount());
		TestApp.assertShown(rows(main), "UMM：$10001$20002");

		submitTitle(main);
		// showedToast is used instead of the latest toast because more toasts can follow the
		// success message.
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertNotNull(view(main, R.id.order_ll_qianghuo));
		assertEquals("2", store.find("tasks", "TaskId", "S1002").getString("TaskState"));
		// ConsumptionNum carries the beacon count, two after the one added here.
		assertEquals("2", store.find("submissions", "TaskId", "S1002").getString("ConsumptionNum"));
	}

	@Test
	public void beaconIsEditedWithAUmmHoldingDollarAndDeleted() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(BeaconListFragment.class, fromShop("S1003"));
		// Editing the first row loads its saved install address into the form.
		rows(main).getChildAt(0).findViewById(R.id.beacon_edit).performClick();
		Wait.settle();
		assertEquals("门口", text(main, R.id.beacon_address));
		// A UMM without the dollar separators is refused; the "$major$minor" form is accepted.
		type(main, R.id.beacon_umm, "1000220011");
		click(main, R.id.beacon_submit);
		assertEquals("UMM错误，请重新扫描", ShadowToast.getTextOfLatestToast());
		type(main, R.id.beacon_umm, "$10002$20011");
		type(main, R.id.beacon_address, "门口左侧");
		click(main, R.id.beacon_submit);
		TestApp.assertShown(rows(main), "安装位置：门口左侧");

		rows(main).getChildAt(1).findViewById(R.id.beacon_delete).performClick();
		// The delete confirmation names the row's install position.
		assertEquals("是否删除后厨位置的设备？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		choose(DialogInterface.BUTTON_POSITIVE);
		Wait.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(main).getChildCount());
		// The deleted beacon's row is gone from the store, and the edited beacon is stored under
		// its new number.
		assertNull(store.find("beacons", "Number", "$10002$20002"));
		assertEquals("S1003", store.find("beacons", "Number", "$10002$20011").getString("TaskId"));
	}

	@Test
	public void cameraInstallFindsTheShopByItsBeaconAndIsSubmitted() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("C1001", "100102", "0"));
		click(main, R.id.order_but_id);
		// Submitting before the shop lookup is refused.
		click(main, R.id.shop_camera_submit);
		assertEquals("请查询商户信息", ShadowToast.getTextOfLatestToast());
		click(main, R.id.shop_get_beaconback_sao);
		scan(main, "FDA50693-A4E2-4FB1-AFCF-C6EB07647825,10009,20009");
		// From the scanned "UUID,major,minor" code, only the minor part is shown in this field.
		assertEquals("20009", text(main, R.id.shop_beaconback_minor));
		// The lookup finds the shop by its beacon and fills the name, person and address from the
		// server.
		click(main, R.id.shop_get_shopmessage);
		assertEquals("老街面馆", text(main, R.id.shop_camera_name));
		assertEquals("王老板", text(main, R.id.shop_camera_person));
		assertEquals("北京市东城区老街1号", text(main, R.id.shop_camera_address));
		assertEquals(View.VISIBLE, view(main, R.id.shop_rl_camera_qiantai).getVisibility());
		click(main, R.id.shop_get_camera_sao);
		// A plain serial-number scan, not a beacon code, fills the camera's UMM.
		scan(main, "SN20240001");
		type(main, R.id.shop_camera_tv, "TV08");
		type(main, R.id.shop_camera_point, "吧台上方");
		click(main, R.id.shop_img_camera);
		shoot(main);
		click(main, R.id.shop_camera_submit);
		// The receipt photo is checked on submit, after the other fields have passed.
		assertEquals("请添加施工签收单照片", ShadowToast.getTextOfLatestToast());
		click(main, R.id.shop_img_constructionReceipt);
		shoot(main);
		click(main, R.id.shop_camera_submit);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertNotNull(view(main, R.id.order_ll_qianghuo));
		JSONObject sent = store.find("submissions", "TaskId", "C1001");
		// TaskCameraFlag carries the task id of the shop found through the beacon.
		assertEquals("S1004", sent.getString("TaskCameraFlag"));
		assertEquals("SN20240001", sent.getString("UMM"));
		// The camera photo and the receipt photo are stored as Types "8" and "9".
		assertNotNull(photo("C1001", "8"));
		assertNotNull(photo("C1001", "9"));
	}

	@Test
	public void familyBroadbandChecksTheIdCardAndIsSubmitted() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("F1001", "100104", "0"));
		click(main, R.id.order_but_id);
		type(main, R.id.family_name, "周女士");
		type(main, R.id.family_phone, "13900005555");
		type(main, R.id.family_address_name, "阳光小区");
		type(main, R.id.family_address, "3号楼2单元");
		type(main, R.id.family_bandwidth, "100M");
		// This first ID number fails the app's format check; the second one passes.
		type(main, R.id.family_card, "110101199003071234");
		click(main, R.id.shop_camera_submit);
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		type(main, R.id.family_card, "110105198506120042");
		click(main, R.id.shop_camera_submit);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertNotNull(view(main, R.id.order_ll_qianghuo));
		JSONObject sent = store.find("submissions", "TaskId", "F1001");
		assertEquals("110105198506120042", sent.getString("CID"));
		// The address name field is sent as MerchantName.
		assertEquals("阳光小区", sent.getString("MerchantName"));
	}

	@Test
	public void specialLineSendsItsTwoPhotosWithTheForm() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		open(OrderDesFragment.class, order("P1001", "100103", "0"));
		click(main, R.id.order_but_id);
		type(main, R.id.shop_name, "星河科技");
		type(main, R.id.shop_address, "软件园5号");
		type(main, R.id.shop_person, "吴经理");
		type(main, R.id.shop_phone, "13900006666");
		type(main, R.id.shop_special, "200M");
		type(main, R.id.shop_money, "12000");
		// This slot starts the camera directly, with no chooser dialog, so capture is used instead
		// of shoot.
		click(main, R.id.shops_img_mentou);
		File bandwidth = capture(main);
		click(main, R.id.shop_special_submit);
		// Submitting with only the first photo names the second required photo.
		assertEquals("请添加红章落款甲乙方照片", ShadowToast.getTextOfLatestToast());
		click(main, R.id.shop_img_dating);
		capture(main);
		click(main, R.id.shop_special_submit);
		assertTrue(ShadowToast.showedToast("提交成功！"));
		assertNotNull(view(main, R.id.order_ll_qianghuo));
		assertEquals("12000", store.find("submissions", "TaskId", "P1001").getString("Money"));
		byte[] sent = store.uploads.get(photo("P1001", "mentouImage").getString("ImgPath"));
		// The bytes uploaded for the first photo match the file the camera wrote, found through
		// the photo row's ImgPath key into the uploads map.
		assertTrue(Arrays.equals(Files.readAllBytes(bandwidth.toPath()), sent));
		assertNotNull(photo("P1001", "datingImage"));
	}

	@Test
	public void baiduOrderGrabbedInTheHallGoesThroughItsThreeStepsAndClosesBackToTheHall() throws Exception {
		// work() grabs the hall order and opens it from the accepted list; the intent it started
		// is the onboarding screen's.
		BusinessDetailActivity detail = work(TestApp.login("13800138000", "123456"), "HHB1001");
		Intent started = asked(detail);
		BaiduInfoActivity baidu = TestApp.start(started);
		Wait.settle();
		assertEquals("百度直通车", text(baidu, R.id.top_title));
		assertEquals("第一步：填写商户信息", text(baidu, R.id.current_step_tv));
		View one = fragment(baidu, "oneBaidu");
		type(one, R.id.baidu_mentou, "好味小馆");
		type(one, R.id.baidu_name, "郑老板");
		type(one, R.id.baidu_phone, "13900007777");
		type(one, R.id.baidu_dress, "美食街9号");
		type(one, R.id.baidu_describe, "双人餐");
		one.findViewById(R.id.baidu_license).performClick();
		shoot(baidu);
		// After a photo is taken, the slot shows its delete button.
		assertEquals(View.VISIBLE, one.findViewById(R.id.img_delete).getVisibility());
		one.findViewById(R.id.next_step).performClick();
		Wait.settle();
		assertEquals("第二步：上传商家照片", text(baidu, R.id.current_step_tv));
		View two = fragment(baidu, "twoBaidu");
		int[] images = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7 };
		for (int image : images) {
			two.findViewById(image).performClick();
			shoot(baidu);
		}
		two.findViewById(R.id.next_step).performClick();
		Wait.settle();
		assertEquals("第三步：提交审核", text(baidu, R.id.current_step_tv));
		// The location preferences are written before step three because the submission carries
		// the latitude, as BackLatitude shows.
		baidu.getSharedPreferences("location", 0).edit().putString("Latitude", "39.91").putString("Longitude", "116.40").commit();
		fragment(baidu, "threeBaidu").findViewById(R.id.next_step).performClick();
		Wait.settle();
		assertTrue(baidu.isFinishing());
		assertEquals("39.91", store.find("submissions", "TaskId", "B1001").getString("BackLatitude"));
		assertEquals("郑老板", store.find("shops", "TaskId", "B1001").getString("ShopPerson"));
		// Eight photo rows: the license photo plus one for each of the seven images in step two.
		String[] types = { "10", "1", "14", "15", "16", "17", "18", "19" };
		for (String type : types) {
			assertNotNull(type, photo("B1001", type));
		}
		assertEquals("商家服务图2", photo("B1001", "18").getString("Postion"));
		assertEquals("商家服务图3", photo("B1001", "19").getString("Postion"));
		assertEquals("2", store.find("tasks", "TaskId", "B1001").getString("TaskState"));
		assertEquals("auditing", store.find("orders", "OrderID", "B1001").getString("State"));
		// The finished activity's result is fed back to the detail screen, which then closes as
		// well.
		shadowOf(detail).receiveResult(started, shadowOf(baidu).getResultCode(), shadowOf(baidu).getResultIntent());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void baiduOrderSentBackIsRedoneFromMyOrdersPrefilledWithTheSavedShopAndPhotos() throws Exception {
		// redo() opens the sent-back order from the my-orders failed tab, and its started intent
		// opens the onboarding screen again.
		BaiduInfoActivity baidu = TestApp.start(asked(redo(TestApp.login("13800138000", "123456"), "HHB1002")));
		Wait.settle();
		View one = fragment(baidu, "oneBaidu");
		assertEquals("百味餐厅", text(one, R.id.baidu_mentou));
		assertEquals("赵经理", text(one, R.id.baidu_name));
		assertEquals("北京市朝阳区百味街3号", text(one, R.id.baidu_dress));
		assertEquals("百味餐饮有限公司", text(one, R.id.store_name));
		// The saved license photo is restored, so its delete button shows without a new capture.
		assertEquals(View.VISIBLE, one.findViewById(R.id.img_delete).getVisibility());
		one.findViewById(R.id.next_step).performClick();
		Wait.settle();
		// Step one's save of a redone order is sent with the Again flag.
		assertEquals("Again", store.requests.get("SaveShopInfo").getString("Again"));
		View two = fragment(baidu, "twoBaidu");
		int[] deletes = { R.id.img_delete1, R.id.img_delete2, R.id.img_delete3, R.id.img_delete4, R.id.img_delete5,
				R.id.img_delete6, R.id.img_delete7 };
		for (int delete : deletes) {
			assertEquals(View.VISIBLE, two.findViewById(delete).getVisibility());
		}
	}

	@Test
	public void posOrderGrabbedInTheHallShowsItsGuideAndIsSubmittedAfterTheConfirm() throws Exception {
		BusinessDetailActivity detail = work(TestApp.login("13800138000", "123456"), "HHPOS1");
		Intent started = asked(detail);
		PosActivity pos = TestApp.start(started);
		Wait.settle();
		assertEquals("交行POS推广指南", text(pos, R.id.current_step_tv));
		// The POS screen runs without an action bar.
		assertNull(pos.getActionBar());
		click(pos, R.id.guide_btn);
		ListView guide = (ListView) pos.findViewById(R.id.guide_listView);
		// The guide list has two entries, each with a title that toggles its content.
		assertEquals(2, guide.getChildCount());
		guide.getChildAt(0).findViewById(R.id.title_ll).performClick();
		Wait.settle();
		assertEquals(View.VISIBLE, guide.getChildAt(0).findViewById(R.id.content_ll).getVisibility());
		TestApp.assertShown(guide.getChildAt(0), "依次拍摄门头、吧台、大堂照片");
		guide.getChildAt(1).findViewById(R.id.title_ll).performClick();
		Wait.settle();
		// Opening the second entry collapses the first, so at most one entry is expanded here.
		assertEquals(View.GONE, guide.getChildAt(0).findViewById(R.id.content_ll).getVisibility());
		View web = guide.getChildAt(1);
		assertEquals(View.VISIBLE, web.findViewById(R.id.content_ll).getVisibility());
		// The second entry's content is a WebView that loads a help page.
		assertEquals("http://www.shop.example/help/pos.html",
				shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());

		type(pos, R.id.shop_name_edit, "交行超市");
		type(pos, R.id.shop_adress_edit, "大学路2号");
		type(pos, R.id.shop_username_edit, "冯老板");
		type(pos, R.id.shop_userphone_edit, "13900008888");
		int[] images = { R.id.img1, R.id.img2, R.id.img3 };
		for (int image : images) {
			pos.findViewById(image).performClick();
			shoot(pos);
		}
		pos.findViewById(R.id.pos_submit_btn).performClick();
		// Submit first asks for confirmation; nothing is sent until its positive button is
		// pressed.
		assertEquals("您确定提交当前信息?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		choose(DialogInterface.BUTTON_POSITIVE);
		Wait.settle();
		assertTrue(pos.isFinishing());
		assertEquals("冯老板", store.find("submissions", "TaskId", "POS1").getString("ShopsOwnerName"));
		assertEquals("auditing", store.find("orders", "OrderID", "POS1").getString("State"));
		// As in the hall flow, the POS result is returned to the detail screen, which then
		// finishes.
		shadowOf(detail).receiveResult(started, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void posOrderSentBackIsRedoneFromMyOrdersPrefilledWithWhatWasSubmitted() throws Exception {
		PosActivity pos = TestApp.start(asked(redo(TestApp.login("13800138000", "123456"), "HHPOS2")));
		Wait.settle();
		assertEquals("交行便利店", text(pos, R.id.shop_name_edit));
		assertEquals("钱老板", text(pos, R.id.shop_username_edit));
		// The remark and all three photos come back prefilled, shown by the visible delete
		// buttons.
		assertEquals("周末营业", text(pos, R.id.pos_remark));
		int[] deletes = { R.id.img_delete_pos1, R.id.img_delete_pos2, R.id.img_delete_pos3 };
		for (int delete : deletes) {
			assertEquals(View.VISIBLE, pos.findViewById(delete).getVisibility());
		}
	}

	@Test
	public void cameraWritesTheLabelledPhotoAndScannerReturnsTheDecodedCode() throws Exception {
		File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.jpg");
		// savePath tells CameraActivity where to write the JPEG; text is the label for this photo.
		Intent intent = new Intent().putExtra("savePath", saved.getPath()).putExtra("text", "门头");
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		surface(camera.get(), R.id.camera_surfaceview);
		camera.get().findViewById(R.id.camera_take).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// The saved picture is 640 pixels wide, even though the fake surface is reported as
		// 480×640.
		assertEquals(640, photo.getWidth());
		// The pixel at (3, 476) must have a red value more than 30 below the pixel at (320, 100),
		// so the picture is not uniform there.
		assertTrue(Color.red(photo.getPixel(3, 476)) < Color.red(photo.getPixel(320, 100)) - 30);
		camera.pause().stop().destroy();

		File none = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
		// This intent has no label, and cancel must leave no file behind.
		camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("savePath", none.getPath())).setup();
		camera.get().findViewById(R.id.camera_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera.get()).getResultCode());
		assertFalse(none.exists());
		camera.pause().stop().destroy();

		ActivityController<ZxingActivity> scanner = Robolectric.buildActivity(ZxingActivity.class).setup();
		surface(scanner.get(), R.id.zxing_surfaceview);
		// A blank frame decodes to nothing and the scanner keeps running; a frame with a QR code
		// finishes it with the text in the "result" extra.
		scanner.get().onPreviewFrame(frame(null), null);
		assertFalse(scanner.get().isFinishing());
		scanner.get().onPreviewFrame(frame("$10001$20002"), null);
		assertTrue(scanner.get().isFinishing());
		assertEquals("$10001$20002", shadowOf(scanner.get()).getResultIntent().getStringExtra("result"));
		scanner.pause().stop().destroy();
	}

	// ---- helpers ----

	/** The bundle the order lists put for OrderDesFragment (TYPE "2" grab, else work). */
	private static Bundle order(String taskId, String orderType, String type) {
		// The bundle carries both the order fields the detail screen shows and the pricing and
		// count rules it enforces.
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", type);
		bundle.putString("taskId", taskId);
		// orderId is the same as taskId, so store lookups by TaskId find the order the screen
		// acted on.
		bundle.putString("orderId", taskId);
		bundle.putString("orderType", orderType);
		bundle.putString("shType", "61");
		bundle.putString("orderName", "新店");
		bundle.putString("shPhone", "13911112222");
		bundle.putString("shAdress", "新街1号");
		bundle.putString("merchanPerson", "孙老板");
		// BaseCount is the minimum quantity, shown as the 2 in the order detail test.
		bundle.putString("BaseCount", "2");
		bundle.putString("BaseMoney", "50");
		bundle.putString("ExceedMoney", "10");
		bundle.putString("taskSubsi", "5");
		return bundle;
	}

	/** What ShopFragment passes to the beacon list. */
	private static Bundle fromShop(String taskId) {
		// Opens the beacon list straight away, skipping the shop form; BaseCount 2 is the beacon
		// minimum the submit checks.
		Bundle bundle = new Bundle();
		bundle.putString("taskId", taskId);
		bundle.putString("type", "0");
		bundle.putString("BaseCount", "2");
		bundle.putString("shType", "61");
		bundle.putString("orderType", "100101");
		return bundle;
	}

	/** Grabs a hall order from its detail, then opens it from the accepted list and taps 开始赚钱. */
	private static BusinessDetailActivity work(MainActivity main, String orderNo) throws Exception {
		ListView orders = (ListView) main.findViewById(R.id.lv_test);
		// The first visit only grabs the order; the detail's grab button shows the grab toast.
		TestApp.row(orders, orderNo).findViewById(R.id.accept_ll_main).performClick();
		BusinessDetailActivity detail = TestApp.next(main);
		Wait.settle();
		click(detail, R.id.accept_ganhuo);
		assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
		// RESULT_CANCELED returned to the main screen acts as leaving the detail screen without
		// finishing the work.
		shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
		// The accepted tab lists the grabbed order; opening it again makes the same button start
		// the work screen.
		click(main, R.id.order_ll_yijie);
		TestApp.row(orders, orderNo).findViewById(R.id.accept_ll_main).performClick();
		detail = TestApp.next(main);
		Wait.settle();
		click(detail, R.id.accept_ganhuo);
		return detail;
	}

	/** Opens a sent-back order from 我的工单 → 未通过 and taps 重新处理. */
	private static BusinessDealActivity redo(MainActivity main, String orderNo) throws Exception {
		// My orders, then the failed tab, whose list lives under a different id than the hall
		// list.
		click(main, R.id.bottom_myorder);
		click(main, R.id.order_ll_cancel);
		TestApp.row((ListView) main.findViewById(R.id.list), orderNo).findViewById(R.id.accept_ll_seek_main).performClick();
		BusinessDealActivity deal = TestApp.next(main);
		Wait.settle();
		// No settle here: the caller reads the started intent through asked().
		deal.findViewById(R.id.accept_ganhuo).performClick();
		return deal;
	}

	private static void open(Class<? extends com.telrania.goodjob.view.BaseUI> screen, Bundle bundle) throws Exception {
		// changeUI swaps the middle area's screen; the settle lets the new screen's requests and
		// layout finish.
		MiddleManager.getInstance().changeUI(screen, bundle);
		Wait.settle();
	}

	private static View middle(Activity main) {
		// Screens opened through MiddleManager live inside this container, so view() only searches
		// there, while click() searches the whole activity, including the title bar.
		return main.findViewById(R.id.ii_middle);
	}

	private static View view(Activity main, int id) {
		return middle(main).findViewById(id);
	}

	private static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Wait.settle();
	}

	private static void type(Activity activity, int id, String text) {
		// Searches the whole window, so fields outside the middle container are found too.
		type(activity.getWindow().getDecorView(), id, text);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static ListView rows(Activity main) {
		// The beacon list's ListView; its child count is the number of laid-out rows.
		return (ListView) view(main, R.id.accetp_beacon_id);
	}

	/** The title bar's 提交, then 提交 in its confirm. */
	private static void submitTitle(Activity main) throws Exception {
		main.findViewById(R.id.top_submit).performClick();
		// The confirmation dialog must already be the latest one shown when the title button is
		// pressed.
		choose(DialogInterface.BUTTON_POSITIVE);
		Wait.settle();
	}

	private static View fragment(FragmentActivity activity, String tag) {
		// Fails with a NullPointerException if no fragment has this tag yet, so call it only after
		// the step has been shown and settled.
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private JSONObject photo(String taskId, String type) throws Exception {
		// Linear scan of the photos table that returns the first row matching both task and Type,
		// or null if none does.
		for (int i = 0; i < store.table("photos").length(); i++) {
			JSONObject photo = store.table("photos").getJSONObject(i);
			if (photo.getString("TaskId").equals(taskId) && photo.getString("Type").equals(type)) {
				return photo;
			}
		}
		return null;
	}

	/** The last activity the host started for a result (plain starts are listed too, as -1; newest first). */
	private static Intent asked(Activity host) {
		Intent asked = null;
		ShadowActivity.IntentForResult started;
		// Draining the queue leaves it empty, so the next call sees only activities started after
		// this one.
		while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
			// Keeps the first entry with a request code of zero or more, which is the newest
			// request because the list runs newest first. For example, a queue of a plain start
			// (-1) followed by a camera request (5) gives the camera intent.
			asked = asked == null && started.requestCode >= 0 ? started.intent : asked;
		}
		return asked;
	}

	/** Presses a button of the dialog shown last. */
	private static void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the click posted before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 拍照 in a photo slot's dialog, then the camera round trip. */
	private static File shoot(Activity host) throws Exception {
		// Positive is the dialog's take-photo choice; the slot's click must have shown it just
		// before.
		choose(DialogInterface.BUTTON_POSITIVE);
		return capture(host);
	}

	/** Starts the CameraActivity the host asked for, takes the picture and gives the host its result. */
	private static File capture(Activity host) throws Exception {
		// The host must have started a camera intent carrying a savePath extra; that path is where
		// the photo is checked and returned.
		Intent intent = asked(host);
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		surface(camera.get(), R.id.camera_surfaceview);
		camera.get().findViewById(R.id.camera_take).performClick();
		camera.pause().stop().destroy();
		File photo = new File(intent.getStringExtra("savePath"));
		// The take button must have written a non-empty file before the result goes back.
		assertTrue(photo.length() > 0);
		// Only the result code goes back with no data intent, because the photo is read from
		// savePath.
		shadowOf(host).receiveResult(intent, shadowOf(camera.get()).getResultCode(), null);
		Wait.settle();
		return photo;
	}

	/** Starts the ZxingActivity the host asked for, shows it the code and gives the host its result. */
	private static void scan(Activity host, String code) throws Exception {
		Intent intent = asked(host);
		// The scanner is built from the host's own request intent, so the result matches the
		// host's request code.
		ActivityController<ZxingActivity> scanner = Robolectric.buildActivity(ZxingActivity.class, intent).setup();
		surface(scanner.get(), R.id.zxing_surfaceview);
		scanner.get().onPreviewFrame(frame(code), null);
		scanner.pause().stop().destroy();
		// The scanner's result intent holding the decoded text is forwarded with RESULT_OK,
		// whatever code the scanner set.
		shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());
		Wait.settle();
	}

	private static void surface(Activity activity, int id) {
		// Fires surfaceChanged for a 480×640 RGBA_8888 surface on Robolectric's fake holder; every
		// camera and scanner use in these tests does this before taking a picture or feeding
		// frames.
		shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888,
				480, 640);
	}

	/** A preview frame (NV21, the camera's preview size) showing the code as a QR code, or a blank one. */
	private static byte[] frame(String code) throws Exception {
		// The camera is opened only to read its preview size and is released at once.
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		camera.release();
		// NV21 holds width×height luma bytes plus half as many chroma bytes; a 640×480 preview,
		// for example, gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte starts at 255, so the luma plane is white and a frame without a code decodes
		// to nothing.
		Arrays.fill(frame, (byte) 255);
		if (code != null) {
			BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
			// Centres the 300×300 code; a width of 640, for example, gives left = 170. The preview
			// must be at least 300 pixels on each side, or the writes run outside the luma plane.
			int left = (size.width - 300) / 2;
			int top = (size.height - 300) / 2;
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// Only the luma plane is written, with 0 for each set module and 255
					// otherwise, which the decoder reads as a black-on-white QR code.
					frame[(top + y) * size.width + left + x] = matrix.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return frame;
	}
}
