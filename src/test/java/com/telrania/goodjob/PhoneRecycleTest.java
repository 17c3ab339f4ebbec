/*
 * Runs the phone-recycle work screen end to end under Robolectric, against an in-process store
 * whose tables and recorded request bodies act as the test oracle. Each test logs in, opens order
 * 21002's detail or deal screen, and catches the activity that screen starts for a result. It then
 * moves through the step views by tapping views found inside whichever step is visible. The fields
 * main, detail, work and opened carry state from startWork to the assertions and to the @After
 * hook. tap and the other helpers settle the main looper after each action, so SMS countdowns must
 * be stopped before settling.
 */
package com.telrania.goodjob;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.fragment.PhoneSecond;
import com.telrania.goodjob.view.BusinessDealActivity;
import com.telrania.goodjob.view.BusinessDetailActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.PhoneActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
 * The phone-recycle steps of order 21002 (business type "1"): started from its detail's 开始赚钱 or redone from
 * its deal screen, through step 1 (guides), 2 (look-up, code, price range, credit), 3 (photos) and 4 (payment).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRecycleTest {

	/** 华为 P30, 45 元: inside the price range and within the seed user's free credit. */
	private static final String PHONE = "860000000000011";
	/**
	 * The owner number typed in step 2; store.sms is keyed by it, and the first four characters of
	 * the kept message are typed as the verification code.
	 */
	private static final String OWNER = "13912345678";

	/**
	 * Shared by every test through TestApp.server(), so each change a test makes to order 21002 or
	 * to payments has to be undone by resetOrder.
	 */
	private Store store;
	private MainActivity main;
	/**
	 * Set by startWork; the step-four test hands the work activity's result back to it to check
	 * that it closes.
	 */
	private BusinessDetailActivity detail;
	/**
	 * The for-result start that the detail made; its intent is the key receiveResult needs to
	 * route the result back.
	 */
	private IntentForResult work;
	private final List<PhoneActivity> opened = new ArrayList<PhoneActivity>();

	@Before
	public void startServer() throws Exception {
		store = TestApp.server().store;
		// camera() writes its JPEG to the output path the app supplies, and the storage state is
		// set to mounted for each test so that path is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Resetting before as well as after means each test starts from the accepted, empty order
		// even if an earlier run left it changed.
		resetOrder();
	}

	@After
	public void stopCountdownsAndResetOrder() throws Exception {
		// A countdown left running keeps posting ticks, so it is stopped before the next test
		// settles the looper.
		for (PhoneActivity phone : opened) {
			stopCountdown(phone);
		}
		resetOrder();
	}

	@Test
	public void stepOneShowsTheRecyclerAccountAndTheGuidesAndItsMenuSlidesInAndOut() throws Exception {
		PhoneActivity phone = startWork();
		assertEquals(PhoneActivity.class.getName(), work.intent.getComponent().getClassName());
		assertEquals("回收手机现付", text(phone.findViewById(R.id.top_title)));
		assertEquals("账号：hs13800138000", text(phone.findViewById(R.id.huishou_account_tv)));
		assertEquals("密码：hs888888", text(phone.findViewById(R.id.huishou_pswd_tv)));
		// The two guide buttons sit inside the step-1 view, while zhunbei_btn and guide_btn are
		// looked up on the whole activity.
		step(phone).findViewById(R.id.android).performClick();
		assertGuide(phone, "http://www.wannengye.com/view/index/5682245e3112f", "安卓手机评估指南");
		step(phone).findViewById(R.id.iphone).performClick();
		assertGuide(phone, "http://www.wannengye.com/view/index/56821b34776e5", "苹果手机评估指南");
		phone.findViewById(R.id.zhunbei_btn).performClick();
		assertGuide(phone, "http://www.wannengye.com/view/index/5682168d66c78", "好活");

		final View menu = phone.findViewById(R.id.menu);
		// The menu is hidden by a negative left margin; sliding in animates that margin to 0, so
		// the test polls it rather than asserting at once.
		final int hidden = margin(menu);
		assertTrue(hidden < 0);
		phone.findViewById(R.id.guide_btn).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return margin(menu) == 0;
			}
		});
		// Lets the slide-in finish before back is pressed; back then slides the menu out to its
		// first margin instead of finishing the activity.
		Wait.settle();
		phone.findViewById(R.id.top_back).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return margin(menu) == hidden;
			}
		});
		assertFalse(phone.isFinishing());
		tap(phone, R.id.next_step);
		// Step 2 is recognised by the label of its look-up button.
		TestApp.assertShown(step(phone), "获取回收订单信息");
	}

	@Test
	public void stepTwoLooksThePhoneUpSendsTheCodeAndSubmitsTheOrder() throws Exception {
		PhoneActivity phone = startWork();
		tap(phone, R.id.next_step);
		lookUp(phone, PHONE);
		// The look-up carries the order id, and the reply fills in the model, date and price shown
		// below.
		assertEquals("21002", store.requests.get("GetTelephoneInfo").getString("OrderID"));
		assertEquals("手机型号：华为 P30", text(phone, R.id.phone_num));
		assertEquals("回收日期：2024-06-01", text(phone, R.id.phone_time));
		assertEquals("回收价格：45.0元", text(phone, R.id.phone_price));

		final TextView send = (TextView) step(phone).findViewById(R.id.send_code_btn);
		send.performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				// The send button only switches to a seconds label once the code request has been
				// answered.
				return send.getText().toString().endsWith("秒");
			}
		});
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		// The pattern accepts 100秒 through 119秒 only, so the countdown must already be running
		// below its start.
		assertTrue(send.getText().toString(), send.getText().toString().matches("1[01][0-9]秒"));
		assertFalse(send.isClickable());
		// Stopped before any further tap, because tap settles the looper and a ticking countdown
		// would keep it busy.
		stopCountdown(phone);
		type(phone, R.id.phone_code, store.sms.get(OWNER).substring(0, 4));
		tap(phone, R.id.next_step);

		// store.requests holds the latest body sent under each method name, so this is step 2's
		// submit.
		JSONObject submit = store.requests.get("SubmitPhoneRecycleOrder");
		assertEquals(2, submit.getInt("Step"));
		assertEquals("HH21002", submit.getString("SimpleOrderID"));
		// The price is shown as 45.0 but submitted as 45.
		assertEquals("45", submit.getString("AboutFeeValue"));
		// False because the flow was started from the detail screen, not from a sent-back order's
		// deal screen.
		assertFalse(submit.getBoolean("IsDealAgain"));
		// BusinessData is kept on the order as a JSON string, so it is parsed again here.
		JSONObject data = new JSONObject(order().getString("BusinessData"));
		assertEquals(PHONE, data.getString("IMEI"));
		assertEquals("王先生", data.getString("PhoneUserName"));
		assertEquals(OWNER, data.getString("UserPhoneNum"));
		assertEquals("HS210020011", data.getString("RecycleOrderNum"));
		// After the submit, step 3 shows a summary built from step 2 and the recycler's name and
		// number.
		assertEquals("华为 P30", text(phone, R.id.btn_version));
		assertEquals(PHONE, text(phone, R.id.btn_IMEI));
		assertEquals("45.0 元", text(phone, R.id.btn_price));
		assertEquals("张师傅", text(phone, R.id.btn_name));
		assertEquals("13800138000", text(phone, R.id.btn_number));
	}

	@Test
	public void stepThreeUploadsThePhotosTakesTheCourierNumberAndSubmits() throws Exception {
		PhoneActivity phone = startWork();
		stepTwo(phone, PHONE);
		camera(phone, R.id.img1);
		// The delete mark shows at once, while the picture itself loads later, which is why
		// awaitPhoto polls for it.
		assertEquals(View.VISIBLE, step(phone).findViewById(R.id.img_delete1).getVisibility());
		awaitPhoto(phone, R.id.img1);
		gallery(phone, R.id.img2);
		awaitPhoto(phone, R.id.img2);
		camera(phone, R.id.img3);
		camera(phone, R.id.img4);

		tap(phone, R.id.img_delete4);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除签收卡照片？", shadowOf(ask).getMessage().toString());
		// Confirming the dialog removes the fourth photo and hides its delete mark; the next
		// submit is then refused for lack of it.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.settle();
		assertEquals(View.GONE, step(phone).findViewById(R.id.img_delete4).getVisibility());
		tap(phone, R.id.next_step);
		assertEquals("请添加手机签收卡照片", ShadowToast.getTextOfLatestToast());

		camera(phone, R.id.img4);
		type(phone, R.id.courier_number, "SF1234567890");
		tap(phone, R.id.next_step);
		assertEquals(3, store.requests.get("SubmitPhoneRecycleOrder").getInt("Step"));
		// The step-3 submit moves the order to auditing.
		assertEquals("auditing", order().getString("State"));
		JSONObject data = new JSONObject(order().getString("BusinessData"));
		assertEquals("SF1234567890", data.getString("KdOrder"));
		assertEquals("王先生", data.getString("PhoneUserName"));
		for (String img : new String[] { "Img1", "Img2", "Img3", "Img4" }) {
			// Each ImgN is "/upload/" followed by the store key, so stripping the prefix finds the
			// uploaded bytes.
			assertNotNull(img, store.uploads.get(data.getString(img).substring("/upload/".length())));
		}
		// Only four slots were filled, and an empty fifth slot is not sent at all.
		assertFalse(data.has("Img5"));
		assertEquals("订单号：HH21002", text(phone, R.id.order_number));
	}

	@Test
	public void stepFourShowsThePaymentQrAndOnlyAPaidOrderEndsTheFlowAndClosesTheDetail() throws Exception {
		PhoneActivity phone = toStepFour(PHONE);
		assertEquals("订单号：HH21002", text(phone, R.id.order_number));
		assertEquals("机主手机号：" + OWNER, text(phone, R.id.phone_number));
		assertEquals("回收手机时间： 2024-06-01", text(phone, R.id.phone_time));
		// The QR request carries the owner's name and the IMEI typed in step 2.
		JSONObject qr = store.requests.get("GetQrCodeUri");
		assertEquals("王先生", qr.getString("UserName"));
		assertEquals(PHONE, qr.getString("IMEI"));
		final ImageView code = (ImageView) step(phone).findViewById(R.id.wecat_code);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				Drawable shown = code.getDrawable();
				// Waits until the code view holds a bitmap 84 pixels wide, the width the test
				// expects of the served code, not just any drawable.
				return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 84;
			}
		});

		tap(phone, R.id.next_step);
		// With no payment recorded for the IMEI, 下一步 only toasts and the activity stays open.
		assertEquals("未扫描二维码", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());
		// The owner pays by scanning the code in WeChat, outside the app.
		store.find("phonePayments", "IMEI", PHONE).put("OrderState", 3);
		tap(phone, R.id.next_step);
		assertTrue(phone.isFinishing());
		// A paid order finishes the work activity with RESULT_OK; handing that result to the
		// detail closes the detail too.
		assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
		shadowOf(detail).receiveResult(work.intent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void backFromStepFourBeforeItsQrArrivesShowsStepThree() throws Exception {
		final PhoneActivity phone = stepThreeFilled(PHONE);
		// Clicked directly, not through tap, so the looper is not settled, and the wait ends as
		// soon as step 4's view exists, before its code arrives.
		step(phone).findViewById(R.id.next_step).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return step(phone).findViewById(R.id.wecat_code) != null;
			}
		});
		tap(phone, R.id.top_back);
		// Going back keeps step 3's courier number.
		assertEquals("SF1234567890", text(phone, R.id.courier_number));
	}

	@Test
	public void aSentBackOrderIsRedoneFromItsDealScreenWithStepsTwoAndThreePrefilled() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// One 8×8 JPEG saved to the store serves as all four photos of the sent-back order.
		String photo = "/upload/" + store.saveUpload("redo.jpg", jpeg.toByteArray());
		JSONObject data = new JSONObject().put("IMEI", PHONE).put("PhoneUserName", "王先生").put("UserPhoneNum", OWNER)
				.put("PhonePrice", "45").put("PhoneType", "华为 P30").put("RecycleTime", "2024-06-01")
				.put("KdOrder", "SF100").put("Img1", photo).put("Img2", photo).put("Img3", photo).put("Img4", photo);
		// notpassed with a remark makes order 21002 a sent-back order carrying the data of an
		// earlier submission.
		order().put("State", "notpassed").put("DealRemark", "签收卡照片不清晰").put("BusinessData", data.toString());

		main = TestApp.login("13800138000", "123456");
		main.findViewById(R.id.bottom_myorder).performClick();
		Wait.settle();
		// The tab reached through order_ll_cancel is where the test finds the sent-back order.
		main.findViewById(R.id.order_ll_cancel).performClick();
		Wait.settle();
		row((ListView) main.findViewById(R.id.list), "HH21002").findViewById(R.id.accept_ll_seek_main).performClick();
		BusinessDealActivity deal = TestApp.next(main);
		Wait.settle();
		// The deal screen shows the remark the order was sent back with.
		assertEquals("签收卡照片不清晰", text(deal.findViewById(R.id.tuihui_tv)));
		deal.findViewById(R.id.accept_ganhuo).performClick();
		IntentForResult redo = shadowOf(deal).getNextStartedActivityForResult();
		PhoneActivity phone = open(redo.intent);

		tap(phone, R.id.next_step);
		assertEquals(PHONE, text(phone, R.id.IMEI));
		assertEquals("王先生", text(phone, R.id.person_name));
		assertEquals(OWNER, text(phone, R.id.person_number));
		// Step 2 arrives prefilled, and the look-up has already gone out with the saved IMEI
		// without lookUp being called.
		assertEquals(PHONE, store.requests.get("GetTelephoneInfo").getString("IMEICode"));
		assertEquals("手机型号：华为 P30", text(phone, R.id.phone_num));
		// A new SMS code is still needed before a redo can be submitted.
		code(phone);
		tap(phone, R.id.next_step);
		assertTrue(store.requests.get("SubmitPhoneRecycleOrder").getBoolean("IsDealAgain"));

		assertEquals("SF100", text(phone, R.id.courier_number));
		// Step 3 arrives with the saved courier number and four photo slots filled, while the
		// fifth stays empty.
		for (int delete : new int[] { R.id.img_delete1, R.id.img_delete2, R.id.img_delete3, R.id.img_delete4 }) {
			assertEquals(View.VISIBLE, step(phone).findViewById(delete).getVisibility());
		}
		assertEquals(View.GONE, step(phone).findViewById(R.id.img_delete5).getVisibility());
		// The first photo, loaded from the store, must be shown before submitting.
		awaitPhoto(phone, R.id.img1);
		tap(phone, R.id.next_step);
		JSONObject submit = store.requests.get("SubmitPhoneRecycleOrder");
		assertEquals(3, submit.getInt("Step"));
		assertTrue(submit.getBoolean("IsDealAgain"));
		assertEquals("auditing", order().getString("State"));
		// Resubmitting clears the remark, and Img1 keeps the same uploaded path.
		assertFalse(order().has("DealRemark"));
		assertEquals(photo, new JSONObject(order().getString("BusinessData")).getString("Img1"));

		// Here the payment record gets state 9 instead of 3; whatever result the activity then
		// sets is passed to the deal screen, which finishes.
		store.find("phonePayments", "IMEI", PHONE).put("OrderState", 9);
		tap(phone, R.id.next_step);
		shadowOf(deal).receiveResult(redo.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		assertTrue(deal.isFinishing());
	}

	@Test
	public void stepTwoRefusesAMissingOwnerAnUnknownOrChangedImeiAndAWrongCode() throws Exception {
		// Whatever price-range request was recorded before the test must still be the recorded one
		// at the end, so none of the refused taps sends a new one.
		JSONObject range = store.requests.get("GetPhoneRecyclingPriceInterval");
		PhoneActivity phone = startWork();
		tap(phone, R.id.next_step);
		// The checks fire in a fixed order: name, number, number format, IMEI, then look-up; each
		// refusal keeps step 2 shown.
		assertRefused(phone, "请输入机主姓名");
		type(phone, R.id.person_name, "王先生");
		assertRefused(phone, "请输入机主手机号");
		type(phone, R.id.person_number, "12345");
		assertRefused(phone, "请输入正确格式的手机号");
		type(phone, R.id.person_number, OWNER);
		assertRefused(phone, "请填写IMEI号");
		type(phone, R.id.IMEI, PHONE);
		assertRefused(phone, "请点击获取回收订单信息");

		lookUp(phone, "860000000009999");
		assertEquals("未查询到该手机的回收信息", ShadowToast.getTextOfLatestToast());
		// An unknown IMEI toasts and leaves the model line empty.
		assertEquals("", text(phone, R.id.phone_num));
		lookUp(phone, PHONE);
		type(phone, R.id.IMEI, "860000000000029");
		// Changing the IMEI after a look-up is refused until it matches again.
		assertRefused(phone, "输入的IMEI号与当前信息不匹配！");
		type(phone, R.id.IMEI, PHONE);
		assertRefused(phone, "请输入验证码");
		String code = code(phone);
		// Chooses a four-digit code that is sure to differ from the one sent.
		type(phone, R.id.phone_code, code.equals("1234") ? "4321" : "1234");
		assertRefused(phone, "验证码不正确");
		type(phone, R.id.phone_code, code);
		type(phone, R.id.person_number, "13912340000");
		// Changing the owner number after the code was sent is refused even though the code itself
		// is right.
		assertRefused(phone, "验证码与手机号不符，请重新验证");
		assertSame(range, store.requests.get("GetPhoneRecyclingPriceInterval"));
	}

	@Test
	public void aPriceOnAnEdgeOfTheRangeIsSubmittedAndOneBelowItIsRefused() throws Exception {
		PhoneActivity phone = startWork();
		tap(phone, R.id.next_step);
		lookUp(phone, "860000000000060");
		code(phone);
		JSONObject last = store.requests.get("SubmitPhoneRecycleOrder");
		tap(phone, R.id.next_step);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// This phone's price of 5.0 is under the minimum of 20.0, so a dialog is shown and no
		// submit is sent.
		assertEquals("当前手机回收价：5.0元\n系统最低回收价：20.0元", shadowOf(refused).getMessage().toString());
		assertSame(last, store.requests.get("SubmitPhoneRecycleOrder"));
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.settle();

		lookUp(phone, "860000000000052");
		// The code sent earlier still counts for these look-ups, since the owner number typed by
		// lookUp is unchanged.
		tap(phone, R.id.next_step);
		// Both 20000 and 20 go through, and step 3 then shows the last phone looked up.
		assertEquals("20000", store.requests.get("SubmitPhoneRecycleOrder").getString("AboutFeeValue"));
		lookUp(phone, "860000000000045");
		tap(phone, R.id.next_step);
		assertEquals("20", store.requests.get("SubmitPhoneRecycleOrder").getString("AboutFeeValue"));
		assertEquals("诺基亚 1280", text(phone, R.id.btn_version));
	}

	@Test
	public void tooLittleFreeCreditAndMoneyForThePriceAsksForATopUpAndStaysOnStepTwo() throws Exception {
		float credit = (float) store.find("credit", "UserID", "1").getDouble("FreeCredit");
		float money = (float) store.find("wallets", "UserID", 1).getDouble("FreeMoney");
		// Precondition on the seed data: free credit and wallet money together fall short of this
		// phone's 15000.
		assertTrue(credit + money < 15000);
		PhoneActivity phone = startWork();
		stepTwo(phone, "860000000000037");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的可冻结额度不足", shadowOf(dialog).getTitle().toString());
		// The sum is built from two floats, so its text follows Java's float formatting.
		assertTrue(shadowOf(dialog).getMessage().toString()
				.startsWith("当前手机回收价：15000.0元\n您的可冻结额度：" + (credit + money) + "点"));
		assertEquals("860000000000037", text(phone, R.id.IMEI));
		// The refusal leaves step 2 shown with the IMEI kept, and nothing is stored on the order.
		assertFalse(order().has("BusinessData"));
	}

	@Test
	public void aPriceTheWalletHelpsToCoverGoesOnWithTheOwnerToStepFour() throws Exception {
		float credit = (float) store.find("credit", "UserID", "1").getDouble("FreeCredit");
		float money = (float) store.find("wallets", "UserID", 1).getDouble("FreeMoney");
		// Credit alone is below 800 but credit plus wallet reaches it, which is what the phone
		// looked up next is expected to cost.
		assertTrue(credit < 800 && 800 <= credit + money);
		PhoneActivity phone = toStepFour("860000000000029");
		assertEquals("机主手机号：" + OWNER, text(phone, R.id.phone_number));
		JSONObject qr = store.requests.get("GetQrCodeUri");
		assertEquals("王先生", qr.getString("UserName"));
		assertEquals(OWNER, qr.getString("TelephoneNo"));
		assertEquals(OWNER, new JSONObject(order().getString("BusinessData")).getString("UserPhoneNum"));
	}

	@Test
	public void backAndOnAgainShowTheStepsJustFilledIn() throws Exception {
		PhoneActivity phone = startWork();
		tap(phone, R.id.next_step);
		tap(phone, R.id.top_back);
		// Back from step 2 shows step 1 again.
		TestApp.assertShown(step(phone), "安卓手机评估指南");
		stepTwo(phone, PHONE);
		tap(phone, R.id.top_back);
		// Back from step 3 shows step 2 with its IMEI and look-up result kept, and a further back
		// reaches step 1 without closing the activity.
		assertEquals(PHONE, text(phone, R.id.IMEI));
		assertEquals("手机型号：华为 P30", text(phone, R.id.phone_num));
		tap(phone, R.id.top_back);
		TestApp.assertShown(step(phone), "安卓手机评估指南");
		assertFalse(phone.isFinishing());
	}

	// ---- helpers ----

	private JSONObject order() throws Exception {
		return store.find("orders", "OrderID", "21002");
	}

	/** Order 21002 accepted by the seed user with nothing submitted, and no payments. */
	private void resetOrder() throws Exception {
		JSONObject order = order();
		// Dropping BusinessData, DealRemark and LatestDealTime, and replacing phonePayments, also
		// drops any payment a test marked as paid.
		order.put("State", "accepted").put("UserID", "1");
		order.remove("BusinessData");
		order.remove("DealRemark");
		order.remove("LatestDealTime");
		store.tables.put("phonePayments", new JSONArray());
	}

	/** Opens order 21002 from the accepted list, taps 开始赚钱 and opens what that starts: step 1. */
	private PhoneActivity startWork() throws Exception {
		main = TestApp.login("13800138000", "123456");
		// The accepted-orders tab holds its rows in lv_test.
		main.findViewById(R.id.order_ll_yijie).performClick();
		Wait.settle();
		row((ListView) main.findViewById(R.id.lv_test), "HH21002").findViewById(R.id.accept_ll_main).performClick();
		detail = TestApp.next(main);
		Wait.settle();
		detail.findViewById(R.id.accept_ganhuo).performClick();
		Wait.settle();
		// The detail's 开始赚钱 starts the work activity for a result, and that started intent is
		// opened here by hand.
		work = shadowOf(detail).getNextStartedActivityForResult();
		return open(work.intent);
	}

	private PhoneActivity open(Intent intent) throws Exception {
		PhoneActivity phone = TestApp.start(intent);
		// The activity is added to opened before settling, so it is tracked even if settling
		// fails.
		opened.add(phone);
		Wait.settle();
		return phone;
	}

	/** From step 1 through step 2 for a phone, to what its 下一步 leads to. */
	private void stepTwo(PhoneActivity phone, String imei) throws Exception {
		tap(phone, R.id.next_step);
		lookUp(phone, imei);
		code(phone);
		tap(phone, R.id.next_step);
	}

	/** From step 1 to step 4: step 2 for a phone, four photos by camera and a courier number. */
	private PhoneActivity toStepFour(String imei) throws Exception {
		PhoneActivity phone = stepThreeFilled(imei);
		tap(phone, R.id.next_step);
		return phone;
	}

	/**
	 * Leaves the courier number typed but unsubmitted, so each caller decides how 下一步 is pressed.
	 */
	private PhoneActivity stepThreeFilled(String imei) throws Exception {
		PhoneActivity phone = startWork();
		stepTwo(phone, imei);
		for (int img : new int[] { R.id.img1, R.id.img2, R.id.img3, R.id.img4 }) {
			camera(phone, img);
		}
		type(phone, R.id.courier_number, "SF1234567890");
		return phone;
	}

	private void lookUp(PhoneActivity phone, String imei) throws Exception {
		type(phone, R.id.IMEI, imei);
		type(phone, R.id.person_name, "王先生");
		type(phone, R.id.person_number, OWNER);
		// The look-up button is tapped only after all three fields are typed.
		tap(phone, R.id.message);
	}

	/** Sends the SMS code and types the one the stand-in kept for the owner's phone. */
	private String code(PhoneActivity phone) throws Exception {
		final TextView send = (TextView) step(phone).findViewById(R.id.send_code_btn);
		send.performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return send.getText().toString().endsWith("秒");
			}
		});
		stopCountdown(phone);
		String code = store.sms.get(OWNER).substring(0, 4);
		type(phone, R.id.phone_code, code);
		return code;
	}

	/** Ends the 120 s countdowns (a real timer ticking into the main looper), so that Wait.settle can settle. */
	private static void stopCountdown(PhoneActivity phone) {
		List<Fragment> fragments = phone.getSupportFragmentManager().getFragments();
		// The fragment list can be null, and the loop guards against that.
		for (int i = 0; fragments != null && i < fragments.size(); i++) {
			if (fragments.get(i) instanceof PhoneSecond) {
				((PhoneSecond) fragments.get(i)).stopTime();
			}
		}
	}

	private void camera(PhoneActivity phone, int img) throws Exception {
		tap(phone, img);
		pick("用照像机拍照");
		IntentForResult camera = shadowOf(phone).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app names the output file in the capture intent; the test writes a JPEG there and
		// returns RESULT_OK with no data.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(output.getPath()));
		shadowOf(phone).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Wait.settle();
	}

	private void gallery(PhoneActivity phone, int img) throws Exception {
		tap(phone, img);
		pick("去相册选择图片");
		IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		jpeg(picked);
		// A gallery pick instead returns the chosen file as the result's data URI.
		shadowOf(phone).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Wait.settle();
	}

	private static void jpeg(File file) throws Exception {
		// The output path's folders may not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Waits until a photo slot shows the picture loaded from the stand-in, not the add-photo image. */
	private static void awaitPhoto(PhoneActivity phone, int img) throws Exception {
		final ImageView view = (ImageView) step(phone).findViewById(img);
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				Drawable shown = view.getDrawable();
				return shown instanceof BitmapDrawable
						&& shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId() != R.drawable.add_imgresource
						&& ((BitmapDrawable) shown).getBitmap().getWidth() == 8;
			}
		});
	}

	private static void assertRefused(PhoneActivity phone, String toast) throws Exception {
		tap(phone, R.id.next_step);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The IMEI field being found in the visible step shows the activity is still on step 2.
		assertNotNull(step(phone).findViewById(R.id.IMEI));
	}

	private static void assertGuide(Activity from, String url, String title) {
		// Each call takes the next started activity, so consecutive guide checks see consecutive
		// starts.
		Intent guide = shadowOf(from).getNextStartedActivity();
		assertEquals("com.telrania.goodjob.view.UrlActivity", guide.getComponent().getClassName());
		assertEquals(url, guide.getStringExtra("url"));
		assertEquals(title, guide.getStringExtra("title"));
	}

	/** The view of the step shown now: the one visible child of the steps' container. */
	private static View step(PhoneActivity phone) {
		ViewGroup steps = (ViewGroup) phone.findViewById(R.id.dindan_fragment);
		View shown = null;
		for (int i = 0; i < steps.getChildCount(); i++) {
			if (steps.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Fails if two steps are visible; if none is, null is returned.
				assertNull("more than one step shown", shown);
				shown = steps.getChildAt(i);
			}
		}
		return shown;
	}

	private static void tap(PhoneActivity phone, int id) throws Exception {
		// top_back belongs to the activity's title bar, not to a step view.
		View view = id == R.id.top_back ? phone.findViewById(id) : step(phone).findViewById(id);
		view.performClick();
		Wait.settle();
	}

	private static void type(PhoneActivity phone, int id, String text) {
		((TextView) step(phone).findViewById(id)).setText(text);
	}

	private static String text(PhoneActivity phone, int id) {
		return text(step(phone).findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int margin(View view) {
		// Assumes the view's parent is a LinearLayout.
		return ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	/** Taps an entry of the action sheet shown last. */
	private static void pick(String item) throws Exception {
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				Wait.settle();
				return;
			}
		}
		throw new AssertionError(item + " not in " + TestApp.texts(items));
	}

	/** The list row that shows an order number. */
	private static View row(ListView list, String orderNo) {
		// The list wraps its adapter because of its header views, so rows are read from the inner
		// adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built fresh with no view to reuse, and clicks on it run the listeners
			// the adapter set on it.
			View row = rows.getView(i, null, list);
			// A row is matched by the 编号 prefix followed by the order number anywhere in its text.
			if (TestApp.texts(row).contains("编号" + orderNo)) {
				return row;
			}
		}
		throw new AssertionError(orderNo + " not listed");
	}
}
