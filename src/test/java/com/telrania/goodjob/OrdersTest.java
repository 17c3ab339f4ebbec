/*
 * Robolectric tests drive the app's order screens against a stub server and check both what the
 * views show and what the server's Store records. Each test starts the server in startServer,
 * usually logs in through hall() to reach MainActivity, taps views, and calls Wait.settle() so
 * queued work and replies finish before checking anything. Expected counts come from the Store's
 * seeded orders through count() instead of fixed numbers. store.requests holds the last request
 * body per server method, and store.find and store.table return the live rows, so tests that edit
 * rows undo the edits in a finally block. The helpers below find list rows, form fields,
 * action-sheet entries and the form's submit button by their visible text.
 */
package com.telrania.goodjob;

import static com.telrania.goodjob.TestApp.row;
import static com.telrania.goodjob.TestApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.myview.SlideShowView;
import com.telrania.goodjob.view.BusinessDealActivity;
import com.telrania.goodjob.view.BusinessDetailActivity;
import com.telrania.goodjob.view.ChargeBackActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.MainBusinessActivity;
import com.telrania.goodjob.view.PhoneActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The order hall, an order's detail, grab, start work, withdraw, my orders under review and the order form.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * The stub server's data, replaced before each test; tests read its tables and its requests
	 * map, which keeps the last body sent per method name.
	 */
	private Store store;
	/**
	 * Set only by hall(), so it stays null in tests that start the form directly; text(int) must
	 * not be used there.
	 */
	private MainActivity main;

	@Before
	public void startServer() throws Exception {
		// Runs before every test, so each test gets its Store from a fresh TestApp.server() call.
		store = TestApp.server().store;
	}

	@Test
	public void bannerShowsThePushedSlidesAndATapOpensItsLink() throws Exception {
		hall();
		ListView list = (ListView) main.findViewById(R.id.lv_test);
		SlideShowView slides = (SlideShowView) list.getAdapter().getView(0, null, list).findViewById(R.id.slideshowView);
		assertEquals("http://www.orderhub.example/upload/banner1.png", slides.getChildAt(0).getTag());
		assertEquals("http://www.orderhub.example/upload/banner3.png", slides.getChildAt(2).getTag());
		assertEquals("http://", slides.getChildAt(3).getTag());
		assertEquals(R.drawable.banner_defaule,
				shadowOf(((ImageView) slides.getChildAt(3)).getDrawable()).getCreatedFromResId());
		// A drawable not made from a resource reports -1, which marks the first slide's image as
		// loaded rather than the default.
		assertEquals(-1, shadowOf(((ImageView) slides.getChildAt(0)).getDrawable()).getCreatedFromResId());
		slides.getChildAt(0).performClick();
		// The tap only queues an intent, so the test reads it from the shadow instead of a running
		// UrlActivity.
		Intent url = shadowOf(main).getNextStartedActivity();
		assertEquals("com.telrania.goodjob.view.UrlActivity", url.getComponent().getClassName());
		assertEquals("http://www.orderhub.example/news/1.html", url.getStringExtra("url"));
		assertEquals("好活", url.getStringExtra("title"));
	}

	@Test
	public void grabListPagesFifteenAtATimeWithBothBadgesAndPricesFromDescriptionsOrCommission() throws Exception {
		hall();
		ListView list = (ListView) main.findViewById(R.id.lv_test);
		// Grab orders are counted for every user, and more than 15 are needed or the second page
		// below would never be requested.
		int pool = count("grab");
		assertTrue(pool > 15);
		assertEquals(15, rows(list).getCount());
		assertEquals(String.valueOf(pool), text(R.id.order_tv_qianghuo_count));
		assertEquals(String.valueOf(count("accepted")), text(R.id.order_tv_yijie_count));
		// The two rows show the two price sources the test name refers to: joined description text
		// with a line break, and commission followed by 元.
		assertEquals("30元/单\n安装验收后结算", text(row(list, "HH20001"), R.id.yongjin_tv1));
		assertEquals("45.5元", text(row(list, "HH20002"), R.id.yongjin_tv1));
		assertEquals("周期3天", text(row(list, "HH20002"), R.id.order_long_tv));

		scrollToEnd(list);
		// The second page adds at most 15 rows; with a pool of 22 the list holds 22, and with 40
		// it holds 30.
		assertEquals(Math.min(pool, 30), rows(list).getCount());
		// The last GetCanGrabOrderList request shows the scroll asked for page index 1, the second
		// page.
		assertEquals(1, store.requests.get("GetCanGrabOrderList").getInt("PageIndex"));

		// Back from an order's detail the list reloads from its first page, not the last one.
		rows(list).getView(rows(list).getCount() - 1, null, list).findViewById(R.id.accept_ll_main).performClick();
		// Hands MainActivity a cancelled result for the detail it started, as pressing back on the
		// detail would.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Wait.settle();
		// After the return the list asks for page 0 again and drops to one page of 15 rows.
		assertEquals(0, store.requests.get("GetCanGrabOrderList").getInt("PageIndex"));
		assertEquals(15, rows(list).getCount());
	}

	@Test
	public void acceptedTabShowsTheDaysLeftAndHidesTheBusinessPicker() throws Exception {
		hall();
		main.findViewById(R.id.order_ll_yijie).performClick();
		Wait.settle();
		ListView list = (ListView) main.findViewById(R.id.lv_test);
		assertEquals(count("accepted"), rows(list).getCount());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long left = format.parse(store.find("orders", "OrderID", "21001").getString("Deadline")).getTime()
				- System.currentTimeMillis();
		// Days left are whole days by integer division: a deadline 2.9 days away gives 250560000 /
		// 86400000 = 2, shown as "剩余2天".
		assertEquals("剩余" + left / (24L * 3600 * 1000) + "天", text(row(list, "HH21001"), R.id.order_time_tv));
		assertEquals("30元", text(row(list, "HH21001"), R.id.yongjin_tv1));
		// The business picker is hidden on the accepted tab, while the grab tab shows it.
		assertEquals(View.GONE, main.findViewById(R.id.select_type_iv).getVisibility());
	}

	@Test
	public void pricesJoinOnlyTheDescriptionsGivenAndShowMoreThanThreePartsAsTheyAre() throws Exception {
		JSONObject accepted = store.find("orders", "OrderID", "21001");
		JSONObject sentBack = store.find("orders", "OrderID", "23001");
		try {
			// Only parts 2 and 3 are set on 21001, and the expected "8元/单" is the two values with
			// no separator between them.
			accepted.put("CommissionDescription2", "8").put("CommissionDescription3", "元/单");
			sentBack.put("CommissionDescription1", "60").put("CommissionDescription2", "元/户")
					.put("CommissionDescription3", "装机后结算,含光猫");
			hall();
			main.findViewById(R.id.order_ll_yijie).performClick();
			Wait.settle();
			assertEquals("8元/单", text(row((ListView) main.findViewById(R.id.lv_test), "HH21001"), R.id.yongjin_tv1));
			main.findViewById(R.id.bottom_myorder).performClick();
			Wait.settle();
			main.findViewById(R.id.order_ll_cancel).performClick();
			Wait.settle();
			assertEquals("60,元/户,装机后结算,含光猫",
					text(row((ListView) main.findViewById(R.id.list), "HH23001"), R.id.yongjin_tv1));
		} finally {
			// Keys are removed rather than set back, so the rows return to their seeded form only
			// if they carried none of these keys before.
			accepted.remove("CommissionDescription2");
			accepted.remove("CommissionDescription3");
			sentBack.remove("CommissionDescription1");
			sentBack.remove("CommissionDescription2");
			sentBack.remove("CommissionDescription3");
		}
	}

	@Test
	public void businessPickerReloadsTheGrabListFromPageZeroAndSaysWhenNothingMatches() throws Exception {
		hall();
		ListView list = (ListView) main.findViewById(R.id.lv_test);
		main.findViewById(R.id.select_type_iv).performClick();
		Wait.settle();
		// OrderListType 2 is what the picker sends from the grab list; the my-orders tabs send 3
		// to 7.
		assertEquals(2, store.requests.get("GetBusinessTypeOfOrderList").getInt("OrderListType"));
		pick("蓝牙基站");
		JSONObject request = store.requests.get("GetCanGrabOrderList");
		// The picked name reaches the server as its type code, and the reload restarts at page
		// index 0.
		assertEquals(100101, request.getInt("BusinessType"));
		assertEquals(0, request.getInt("PageIndex"));
		// The expected rows and badge use only the seeded grab orders of type 100101.
		int matching = count("grab", "100101");
		assertEquals(matching, rows(list).getCount());
		assertEquals(String.valueOf(matching), text(R.id.order_tv_qianghuo_count));
		for (int i = 0; i < rows(list).getCount(); i++) {
			assertEquals("蓝牙基站", text(rows(list).getView(i, null, list), R.id.order_name_tv));
		}

		main.findViewById(R.id.select_type_iv).performClick();
		Wait.settle();
		pick("专线");
		assertEquals(0, rows(list).getCount());
		// With no order rows, list.getAdapter() still holds other rows, and its position 2 carries
		// the empty-list message.
		TestApp.assertShown(list.getAdapter().getView(2, null, list), "当前没有工单！");

		main.findViewById(R.id.select_type_iv).performClick();
		Wait.settle();
		pick("全部");
		// "全部" clears the filter by sending BusinessType 0, which brings back a full first page.
		assertEquals(0, store.requests.get("GetCanGrabOrderList").getInt("BusinessType"));
		assertEquals(15, rows(list).getCount());
	}

	@Test
	public void grabbingFromTheDetailMovesTheOrderToTheAcceptedList() throws Exception {
		BusinessDetailActivity detail = openDetail("HH20005", false);
		assertEquals("25元", text(detail, R.id.yongjin_tv1));
		assertEquals("蓝牙基站", text(detail, R.id.order_name_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_tag_xd).getVisibility());
		// The detail texts keep a leading space, since text(Activity, int) does not trim the way
		// text(View, int) does.
		assertEquals(" 周期3天", text(detail, R.id.order_time_tv));
		assertEquals(" 北京蓝牙科技", text(detail, R.id.order_commpany_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.accept_tuidan).getVisibility());
		detail.findViewById(R.id.haohuo_product_ll2).performClick();
		// Tapping the second tab loads the business description into the WebView wrapped in an XML
		// header.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><p>蓝牙基站：结算快，单价高</p>",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);

		assertEquals("抢活", text(detail, R.id.accept_ganhuo));
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		// A successful grab shows a toast and closes the detail at once.
		assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		JSONObject grab = store.requests.get("GrabOrder");
		// UserID 1 is the account logged in by hall(), the same user count() matches for taken
		// orders.
		assertEquals(1, grab.getInt("UserID"));
		assertTrue(grab.getBoolean("IsNewModelOrder"));

		// The detail's own intent stands in for the one MainActivity started; the cancel code
		// still makes the hall reload.
		shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
		Wait.settle();
		main.findViewById(R.id.order_ll_yijie).performClick();
		Wait.settle();
		assertNotNull(row((ListView) main.findViewById(R.id.lv_test), "HH20005"));
	}

	@Test
	public void aDetailWhoseFormHasNoFieldsStillShowsItsTabs() throws Exception {
		JSONObject form = store.find("orderForms", "BusinessType", "100102");
		Object fields = form.get("FormData");
		try {
			// JSONObject.NULL stands for a form that has no fields; the original value is put back
			// in the finally block.
			form.put("FormData", JSONObject.NULL);
			BusinessDetailActivity detail = openDetail("HH20002", false);
			detail.findViewById(R.id.haohuo_product_ll2).performClick();
			assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><p>摄像机：结算快，单价高</p>",
					shadowOf((android.webkit.WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
		} finally {
			form.put("FormData", fields);
		}
	}

	@Test
	public void grabWithTooLittleFreeCreditAsksForATopUp() throws Exception {
		BusinessDetailActivity detail = openDetail("HH20003", false);
		// Order 20003 needs 80 credit, shown as "信80".
		assertEquals("信80", text(detail, R.id.order_tag_xiny));
		int free = store.find("credit", "UserID", "1").getInt("FreeCredit");
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The shortfall is printed as a float, so with 30 free credit the message reads
		// "需去微信充值50.0元才可继续抢单".
		assertEquals("需去微信充值" + (float) (80 - free) + "元才可继续抢单", shadowOf(dialog).getMessage().toString());
		assertFalse(detail.isFinishing());
		// A refused grab leaves the order in the pool.
		assertEquals("grab", store.find("orders", "OrderID", "20003").getString("State"));
	}

	@Test
	public void startWorkOpensTheFormAndItsCloseClosesTheDetail() throws Exception {
		BusinessDetailActivity detail = openDetail("HH21001", true);
		// On a taken order the same button reads "开始赚钱" rather than "抢活".
		assertEquals("开始赚钱", text(detail, R.id.accept_ganhuo));
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		// CheckBeforeWork is sent for the order before the form is opened.
		assertEquals("21001", store.requests.get("CheckBeforeWork").getString("OrderID"));
		IntentForResult work = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(MainBusinessActivity.class.getName(), work.intent.getComponent().getClassName());
		// 1101 is the request code the detail expects the form's result under.
		assertEquals(1101, work.requestCode);
		// A RESULT_OK reply carrying close=true is what makes the detail finish.
		shadowOf(detail).receiveResult(work.intent, Activity.RESULT_OK, new Intent().putExtra("close", true));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void startWorkOnAPhoneRecycleOrderOpensThePhoneSteps() throws Exception {
		BusinessDetailActivity detail = openDetail("HH21005", true);
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		IntentForResult work = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PhoneActivity.class.getName(), work.intent.getComponent().getClassName());
		// Phone recycle orders go to PhoneActivity with the order id as taskId, not to the generic
		// form.
		assertEquals("21005", work.intent.getStringExtra("taskId"));
		shadowOf(detail).receiveResult(work.intent, Activity.RESULT_CANCELED, null);
		// A cancelled phone flow leaves the detail open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void withdrawNeedsAReasonThenReturnsTheOrderToThePool() throws Exception {
		BusinessDetailActivity detail = openDetail("HH21004", true);
		// Keeps the hall's current middle view so the check near the end can see it was replaced
		// after the withdraw.
		View before = ((ViewGroup) main.findViewById(R.id.ii_middle)).getChildAt(0);
		detail.findViewById(R.id.accept_tuidan).performClick();
		// The withdraw tap closes the detail and opens ChargeBackActivity in its place.
		assertTrue(detail.isFinishing());
		ChargeBackActivity back = TestApp.next(detail);
		back.findViewById(R.id.order_back_submit).performClick();
		// An empty reason is refused with a toast and nothing is sent.
		assertEquals("请填写弃单原因", ShadowToast.getTextOfLatestToast());
		((EditText) back.findViewById(R.id.shop_back_des)).setText("客户已自行安装");
		back.findViewById(R.id.order_back_submit).performClick();
		Wait.settle();
		assertEquals("弃单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(back.isFinishing());
		JSONObject request = store.requests.get("WithdrawOrder");
		assertEquals("21004", request.getString("OrderID"));
		assertTrue(request.getBoolean("IsNewModelOrder"));
		JSONObject order = store.find("orders", "OrderID", "21004");
		assertEquals("grab", order.getString("State"));
		// A withdrawn order goes back to "grab" with an empty UserID, so it counts in the pool
		// again.
		assertEquals("", order.getString("UserID"));
		assertNotSame(before, ((ViewGroup) main.findViewById(R.id.ii_middle)).getChildAt(0));
		// The accepted badge is recounted after the withdraw.
		assertEquals(String.valueOf(count("accepted")), text(R.id.order_tv_yijie_count));
	}

	@Test
	public void myOrdersShowFiveTabsWithTheirCountsAndEachEmptyListItsOwnText() throws Exception {
		hall();
		main.findViewById(R.id.bottom_myorder).performClick();
		Wait.settle();
		ListView list = (ListView) main.findViewById(R.id.list);
		// The five arrays line up by index: tab, badge, Store state, OrderListType sent by the
		// picker, and empty-list text. Failed is 7 and overtime is 6.
		int[] tabs = { R.id.order_ll_load, R.id.order_ll_ok, R.id.order_ll_cancel, R.id.order_ll_failed,
				R.id.order_ll_overtime };
		int[] badges = { R.id.order_tv_load_count, R.id.order_tv_ok_count, R.id.order_tv_cancel_count,
				R.id.order_tv_failed_count, R.id.order_tv_overtime_count };
		String[] states = { "auditing", "passed", "notpassed", "failed", "invalid" };
		int[] types = { 3, 4, 5, 7, 6 };
		String[] empty = { "您没有未审核工单", "您没有审核通过工单", "您没有审核未通过工单", "您没有失败的工单", "您没有失效的工单" };
		for (int i = 0; i < tabs.length; i++) {
			// The first tab is shown when my orders opens, so it is not tapped.
			if (i > 0) {
				main.findViewById(tabs[i]).performClick();
				Wait.settle();
			}
			for (int j = 0; j < badges.length; j++) {
				// Every badge is checked on every tab, so switching tabs must not change the other
				// counts.
				assertEquals(states[j], String.valueOf(count(states[j])), text(badges[j]));
			}
			assertEquals(states[i], count(states[i]), rows(list).getCount());
			main.findViewById(R.id.select_type_iv).performClick();
			Wait.settle();
			assertEquals(types[i], store.requests.get("GetBusinessTypeOfOrderList").getInt("OrderListType"));
			// "专线" matches none of the seeded orders, so each tab shows its own empty text.
			pick("专线");
			assertEquals(empty[i], text(R.id.order_log));
			assertEquals(View.VISIBLE, main.findViewById(R.id.order_log).getVisibility());
		}
	}

	@Test
	public void passedOrdersLoadMoreInPlaceAndComingBackStartsTheFirstTabAfresh() throws Exception {
		JSONArray orders = store.table("orders");
		int seeded = orders.length();
		try {
			// Fifteen copies of a passed order get ids 2290 to 22914; the expected 16 rows assumes
			// one seeded passed order for the user, which gives a full first page of 15 and a
			// second page of 1.
			for (int i = 0; i < 15; i++) {
				JSONObject copy = new JSONObject(store.find("orders", "State", "passed").toString());
				copy.put("OrderID", "229" + i).put("SimpleOrderID", "HH229" + i);
				orders.put(copy);
			}
			hall();
			main.findViewById(R.id.bottom_myorder).performClick();
			Wait.settle();
			main.findViewById(R.id.order_ll_ok).performClick();
			Wait.settle();
			ListView list = (ListView) main.findViewById(R.id.list);
			scrollToEnd(list);
			assertEquals(16, rows(list).getCount());
			// A first visible position above 0 shows the extra page was appended without jumping
			// the list back to the top.
			assertTrue(list.getFirstVisiblePosition() > 0);

			main.findViewById(R.id.select_type_iv).performClick();
			Wait.settle();
			// A business filter is set here so the next steps can show that leaving my orders and
			// coming back clears it.
			pick("摄像机");
			main.findViewById(R.id.bottom_order).performClick();
			Wait.settle();
			main.findViewById(R.id.bottom_myorder).performClick();
			Wait.settle();
			JSONObject request = store.requests.get("GetAuditingOrderList");
			// Coming back opens the first tab again, asks with BusinessType 0, and lists only the
			// auditing orders.
			assertEquals(0, request.getInt("BusinessType"));
			assertEquals(count("auditing"), rows(list).getCount());
		} finally {
			// Appended entries are removed from the end until the table is back to its seeded
			// length.
			while (orders.length() > seeded) {
				orders.remove(seeded);
			}
		}
	}

	@Test
	public void aSentBackOrderShowsItsValuesAndReasonAndIsRedoneThroughTheForm() throws Exception {
		hall();
		main.findViewById(R.id.bottom_myorder).performClick();
		Wait.settle();
		main.findViewById(R.id.order_ll_cancel).performClick();
		Wait.settle();
		ListView list = (ListView) main.findViewById(R.id.list);
		row(list, "HH23001").findViewById(R.id.accept_ll_seek_main).performClick();
		BusinessDealActivity deal = TestApp.next(main);
		Wait.settle();
		View shown = deal.findViewById(R.id.detail_layout);
		// Each saved value is shown as its title, a colon, two spaces, and the value.
		TestApp.assertShown(shown, "客户姓名:  李先生");
		TestApp.assertShown(shown, "宽带套餐:  100M");
		TestApp.assertShown(shown, "预约时间:  2024-05-06 15:30");
		TestApp.assertShown(shown, "现场照片:");
		// The reason the order was sent back is shown in its own view.
		assertEquals("现场照片不清晰，请重新拍摄", text(deal, R.id.tuihui_tv));

		deal.findViewById(R.id.accept_ganhuo).performClick();
		IntentForResult redo = shadowOf(deal).getNextStartedActivityForResult();
		// Robolectric only records the started intent, so TestApp.start launches the form from it.
		MainBusinessActivity form = TestApp.start(redo.intent);
		Wait.settle();
		assertEquals("李先生", ((EditText) field(form, "*客户姓名", R.id.input_single_edit)).getText().toString());
		assertEquals("100M", text(field(form, "*宽带套餐", R.id.select_content_tv)));
		assertEquals("2024-05-06 15:30", text(field(form, "*预约时间", R.id.select_content_tv)));
		// A visible delete button shows the saved photo was filled back into the form.
		assertEquals(View.VISIBLE, field(form, "*现场照片", R.id.img_delete_btn).getVisibility());
		button(form, "提交").performClick();
		Wait.settle();
		JSONObject submit = store.requests.get("SubmitOrder");
		assertEquals("23001", submit.getString("OrderID"));
		// IsDealAgain is true when a sent-back order is submitted again; a first submission sends
		// false.
		assertTrue(submit.getBoolean("IsDealAgain"));
		assertEquals("auditing", store.find("orders", "OrderID", "23001").getString("State"));
		assertTrue(form.isFinishing());
		// The form's result is passed back to the deal screen, which closes on it.
		shadowOf(deal).receiveResult(redo.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertTrue(deal.isFinishing());
	}

	@Test
	public void anOrderInReviewWithNoCommissionShowsZeroInItsRowAndDetail() throws Exception {
		JSONObject order = store.find("orders", "OrderID", "22001");
		String commission = order.getString("Commission");
		try {
			// An empty Commission string must still show as 0元 in the detail.
			order.put("Commission", "");
			hall();
			main.findViewById(R.id.bottom_myorder).performClick();
			Wait.settle();
			View row = row((ListView) main.findViewById(R.id.list), "HH22001");
			row.findViewById(R.id.accept_ll_seek_main).performClick();
			BusinessDealActivity deal = TestApp.next(main);
			Wait.settle();
			assertEquals("0元", text(deal, R.id.yongjin_tv1));
		} finally {
			order.put("Commission", commission);
		}
	}

	@Test
	public void theFormIsFilledWithAPhotoFromTheCameraAndSubmittedForReview() throws Exception {
		// The camera branch needs external storage marked as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BusinessDetailActivity detail = openDetail("HH21003", true);
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		MainBusinessActivity form = TestApp.start(shadowOf(detail).getNextStartedActivityForResult().intent);
		Wait.settle();
		View fields = form.findViewById(R.id.dongtai_layout);
		// Section titles and notes are checked along with the input titles.
		for (String title : new String[] { "*客户姓名", "*联系电话", "身份证号", "电子邮箱", "*月资费", "*宽带套餐", "*预约时间",
				"安装地址", "*现场照片", "温馨提示", "请核对客户信息后提交" }) {
			TestApp.assertShown(fields, title);
		}
		((EditText) field(form, "*客户姓名", R.id.input_single_edit)).setText("王女士");
		((EditText) field(form, "*联系电话", R.id.input_single_edit)).setText("13700001111");
		((EditText) field(form, "*月资费", R.id.input_number_edit)).setText("129");
		((EditText) field(form, "安装地址", R.id.input_multiline_edit)).setText("海淀区中关村1号");
		field(form, "*宽带套餐", R.id.single_select_layout).performClick();
		// The single-select field opens an action sheet, and pick() taps the entry with that text.
		pick("50M");
		field(form, "*预约时间", R.id.date_select_layout).performClick();
		// Accepting the date dialog without turning the wheel keeps its default, which is read
		// back next and compared with what was saved.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.settle();
		String date = text(field(form, "*预约时间", R.id.select_content_tv));

		field(form, "*现场照片", R.id.take_photo_iv).performClick();
		pick("用照像机拍照");
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 8×8 JPEG to the path the app gave in EXTRA_OUTPUT, as a camera would, before
		// the result is sent back.
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result has no data, so the app must read the photo from the output file it chose.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Wait.settle();
		assertEquals(View.VISIBLE, field(form, "*现场照片", R.id.img_delete_btn).getVisibility());

		button(form, "提交").performClick();
		Wait.settle();
		JSONObject submit = store.requests.get("SubmitOrder");
		// The 月资费 field is also sent as its own AboutFeeValue field.
		assertEquals("129", submit.getString("AboutFeeValue"));
		assertFalse(submit.getBoolean("IsDealAgain"));
		JSONObject order = store.find("orders", "OrderID", "21003");
		assertEquals("auditing", order.getString("State"));
		JSONObject data = new JSONObject(order.getString("BusinessData"));
		assertEquals("王女士", data.getString("name"));
		// A single-select field saves the picked entry's index under its key and the shown text
		// under key@value.
		assertEquals("1", data.getString("package"));
		assertEquals("50M", data.getString("package@value"));
		assertEquals(date, data.getString("installtime"));
		assertTrue(data.getString("photo").startsWith("/upload/"));
		// substring(8) drops the 8 characters of "/upload/", which leaves the key the uploaded
		// file is stored under.
		assertNotNull(store.uploads.get(data.getString("photo").substring(8)));
		assertTrue(form.isFinishing());
		// close=true in the form's result is what makes the detail finish.
		assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("close", false));
	}

	@Test
	public void submitRefusesAnEmptyRequiredFieldAndEachBadVerifyType() throws Exception {
		// The form is started directly for order 23002, so main stays null here.
		MainBusinessActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainBusinessActivity.class)
				.putExtra("taskId", "23002").putExtra("orderType", "100104").putExtra("businessname", "家庭宽带"));
		Wait.settle();
		// Kept to show at the end that no refused submit reached the server: the map entry must be
		// the same object, or still null.
		JSONObject last = store.requests.get("SubmitOrder");
		EditText name = (EditText) field(form, "*客户姓名", R.id.input_single_edit);
		EditText phone = (EditText) field(form, "*联系电话", R.id.input_single_edit);
		EditText idcard = (EditText) field(form, "身份证号", R.id.input_single_edit);
		EditText email = (EditText) field(form, "电子邮箱", R.id.input_single_edit);
		// Each bad value is fixed before the next one is set, so each refusal has exactly one
		// cause.
		name.setText("");
		assertRefused(form, "客户姓名不可为空");
		name.setText("李先生");
		phone.setText("12345");
		assertRefused(form, "请输入正确的手机号码");
		phone.setText("13912345678");
		idcard.setText("123");
		assertRefused(form, "身份证号码长度应该为15位或18位。");
		// The ID number is cleared instead of fixed, because an empty optional field passes.
		idcard.setText("");
		email.setText("abc@");
		assertRefused(form, "请输入有效的邮箱地址");
		assertSame(last, store.requests.get("SubmitOrder"));
	}

	@Test
	public void theDateWheelStartsAtTheHourOfTheDay() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Shifts the clock so the local hour is 15. With UTC hour 3 the offset is +12. With UTC
		// hour 0 the raw 15 is over 14, so it becomes -9, which is still hour 15 on the day
		// before.
		int offset = 15 - utc > 14 ? 15 - utc - 24 : 15 - utc;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset)));
		try {
			MainBusinessActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainBusinessActivity.class)
					.putExtra("taskId", "23002").putExtra("orderType", "100104"));
			Wait.settle();
			String now = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(Calendar.getInstance().getTime());
			// The message carries the local time if the zone change did not put the hour at 12 or
			// later.
			assertTrue(now, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12);
			field(form, "*预约时间", R.id.date_select_layout).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Wait.settle();
		Wait.settle();
			// The default picked time must begin with the current date and hour, followed by the
			// minutes.
			assertTrue(text(field(form, "*预约时间", R.id.select_content_tv)).startsWith(now + ":"));
		} finally {
			// Restores the JVM's default zone, which setDefault changed for everything else in the
			// run.
			TimeZone.setDefault(zone);
		}
	}

	// ---- helpers ----

	private void hall() throws Exception {
		// Logs in with the seed account and returns the MainActivity that opens; every later main
		// lookup depends on this.
		main = TestApp.login("13800138000", "123456");
	}

	/** Opens the detail from the grab list or, when taken, from the accepted list. */
	private BusinessDetailActivity openDetail(String orderNo, boolean taken) throws Exception {
		hall();
		if (taken) {
			main.findViewById(R.id.order_ll_yijie).performClick();
			Wait.settle();
		}
		// Both lists use lv_test, and a row is found by the order number it shows.
		row((ListView) main.findViewById(R.id.lv_test), orderNo).findViewById(R.id.accept_ll_main).performClick();
		BusinessDetailActivity detail = TestApp.next(main);
		Wait.settle();
		return detail;
	}

	private void assertRefused(MainBusinessActivity form, String toast) throws Exception {
		button(form, "提交").performClick();
		// A refused submit shows a toast and keeps the button enabled, so it can be tried again.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(button(form, "提交").isEnabled());
	}

	private int count(String state) throws Exception {
		// No type filter: orders of every business type count.
		return count(state, null);
	}

	/** The orders in a state (the pool for "grab", else the seed user's), of one business type when given. */
	private int count(String state, String type) throws Exception {
		JSONArray orders = store.table("orders");
		int n = 0;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			// Grab orders count for any user, and every other state counts only orders of user
			// "1".
			if (state.equals(order.getString("State")) && ("grab".equals(state) || "1".equals(order.getString("UserID")))
					&& (type == null || type.equals(order.getString("BusinessType")))) {
				n++;
			}
		}
		return n;
	}

	/** Scrolls the order hall to its end, as a fling that reaches the footer does. */
	private static void scrollToEnd(ListView list) throws Exception {
		// The list is laid out at 480×800 before and after moving the selection to the last row,
		// so it has a size to place rows in; the fling then scrolls to the footer, which asks for
		// the next page.
		list.layout(0, 0, 480, 800);
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.fling(2000);
		Wait.settle();
	}

	/** Taps an entry of the action sheet shown last. */
	private static void pick(String item) throws Exception {
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's entries are the children of lLayout_content, each a TextView matched by its
		// exact text.
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				Wait.settle();
				return;
			}
		}
		// The error lists the texts that were offered, so a wrong label is easy to spot.
		throw new AssertionError(item + " not in " + TestApp.texts(items));
	}

	/** A view of the form row whose title reads as given. */
	private static View field(Activity form, String title, int id) {
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.dongtai_layout);
		for (int i = 0; i < fields.getChildCount(); i++) {
			// The first form row whose texts include the title wins, and the id is then looked up
			// only inside that row.
			if (TestApp.texts(fields.getChildAt(i)).contains(title)) {
				return fields.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError(title + " not in " + TestApp.texts(fields));
	}

	private static View button(Activity form, String label) {
		ViewGroup fields = (ViewGroup) form.findViewById(R.id.dongtai_layout);
		View last = fields.getChildAt(fields.getChildCount() - 1);
		// The submit button must be the form's last row and carry the given label.
		assertEquals(label, ((TextView) last).getText().toString());
		return last;
	}

	/**
	 * Reads from main, so only tests that called hall() may use it.
	 */
	private String text(int id) {
		return text(main.findViewById(id));
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View row, int id) {
		// Row texts are trimmed, unlike text(Activity, int), which keeps leading spaces.
		return text(row.findViewById(id)).trim();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
