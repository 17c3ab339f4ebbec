package com.telrania.goodjob;

import static com.telrania.goodjob.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.view.FrozenCreditActivity;
import com.telrania.goodjob.view.MainActivity;
import com.telrania.goodjob.view.UrlActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/**
 * The wallet tab: the overview, its detail lists, the commission-increase list, withdrawal and the help pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = TestApp.server();
	}

	@Test
	public void overviewShowsMoneyCreditAndTheSumsOfTheDetailLines() throws Exception {
		View wallet = middle(wallet("13800138000"));
		assertEquals(freeMoney(), text(wallet, R.id.keyong_num));
		assertEquals("125.50", text(wallet, R.id.donge_num));
		assertEquals("12.00", text(wallet, R.id.shenhe_num));
		assertEquals("12.50", text(wallet, R.id.zengyong_num));
		assertEquals("（本月还可增佣3单）", text(wallet, R.id.zengyong_limit_number));
		assertEquals("100", text(wallet, R.id.free_creidt));
		assertEquals("8", text(wallet, R.id.dongjie_num));
	}

	@Test
	public void earningsShowOneRowPerRecord() throws Exception {
		MainActivity main = wallet("13800138000");
		open(main, R.id.zhangdan_tv);
		assertEquals(Arrays.asList("手机回收", "35.50元", "本人完成", "2015-06-01 10:20", "商户安装", "20.00元",
				"推荐人王五", "2015-06-03 15:02"), rows(middle(main)));
	}

	@Test
	public void earningsShowEmptyAndFailedHeadersAndATapOnTheFailedOneRetries() throws Exception {
		MainActivity main = wallet("13800138002");
		open(main, R.id.zhangdan_tv);
		assertEquals(Arrays.asList("当前无赚佣记录！"), rows(middle(main)));
		main.findViewById(R.id.bottom_wallet).performClick();
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			open(main, R.id.zhangdan_tv);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(Arrays.asList("网络忙,请稍候再试"), rows(middle(main)));
		middle(main).findViewById(R.id.erro_tv).performClick();
		Wait.settle();
		assertEquals(Arrays.asList("当前无赚佣记录！"), rows(middle(main)));
	}

	@Test
	public void frozenMoneyShowsOneRowPerFrozenLine() throws Exception {
		MainActivity main = wallet("13800138000");
		open(main, R.id.RL_donge);
		assertEquals(Arrays.asList("POS机申领", "100.00元", "押金冻结", "2015-06-05 09:30", "手机回收", "25.50元",
				"质检冻结", "2015-06-06 11:45"), rows(middle(main)));
	}

	@Test
	public void awaitingAuditShowsTheCommissionsUnderReview() throws Exception {
		MainActivity main = wallet("13800138000");
		open(main, R.id.RL_shenhe);
		assertEquals(Arrays.asList("地推拉新", "12.00元", "DD20150607001", "2015-06-07 16:10"), rows(middle(main)));
	}

	@Test
	public void frozenCreditOpensItsListOfFrozenPoints() throws Exception {
		MainActivity main = wallet("13800138000");
		middle(main).findViewById(R.id.RL_dongjie).performClick();
		FrozenCreditActivity credit = TestApp.next(main);
		Wait.settle();
		assertEquals(Arrays.asList("POS机申领", "5.0点", "DD20150605002", "2015-06-05 09:30", "手机回收", "3.0点",
				"DD20150606003", "2015-06-06 11:45"), rows(credit.findViewById(R.id.frozencredit_list)));
	}

	@Test
	public void commissionIncreaseListsTheRecommendBonuses() throws Exception {
		MainActivity main = wallet("13800138000");
		open(main, R.id.RL_zengyong);
		assertEquals(Arrays.asList("王五", "8.00元", "13900139001", "一级推荐", "2015-06-02 14:00", "赵六",
				"4.50元", "13900139002", "二级推荐", "2015-06-04 18:30"), rows(middle(main)));
	}

	@Test
	public void withdrawalTakesTheCashOffTheFreeMoney() throws Exception {
		MainActivity main = wallet("13800138000");
		double free = Double.parseDouble(text(middle(main), R.id.keyong_num));
		open(main, R.id.TX);
		View draw = middle(main);
		assertEquals("当前可取金额" + (float) free + "(元)", ((EditText) draw.findViewById(R.id.draw_money)).getHint());
		TestApp.assertShown(draw, "2、最小提款金额￥50.00元；");
		submit(main, "60", "123456");
		assertEquals("提现申请记录已提交，请注意您的微信钱包！", ShadowToast.getTextOfLatestToast());
		assertEquals(String.format(Locale.US, "%.2f", free - 60), text(middle(main), R.id.keyong_num));
	}

	@Test
	public void withdrawalRefusesEachWrongEntryWithItsOwnToast() throws Exception {
		MainActivity main = wallet("13800138000");
		String free = text(middle(main), R.id.keyong_num);
		open(main, R.id.TX);
		String[][] cases = { { "", "123456", "请输入提现申请金额" }, { "60", "", "请输入您登录密码" },
				{ ".", "123456", "请输入正确的取款金额" },
				{ "20000", "123456", "您当前余额不足" }, { "10", "123456", "最小提现申请金额不能小于50.00元" },
				{ "10001", "123456", "您的取款金额过大，请分期提取" }, { "60", "654321", "登录密码错误" } };
		for (String[] entry : cases) {
			submit(main, entry[0], entry[1]);
			assertEquals(entry[0] + "/" + entry[1], entry[2], ShadowToast.getTextOfLatestToast());
			assertNotNull(middle(main).findViewById(R.id.draw_submit));
		}
		main.findViewById(R.id.bottom_wallet).performClick();
		Wait.settle();
		assertEquals(free, text(middle(main), R.id.keyong_num));
	}

	@Test
	public void withdrawalIsRefusedToABlockedAccountAndAskedToBindWeChat() throws Exception {
		MainActivity main = wallet("13800138002");
		main.getSharedPreferences("config", 0).edit().putString("UsrState", "-2").commit();
		open(main, R.id.TX);
		assertEquals("该账号不让提现", ShadowToast.getTextOfLatestToast());
		assertNotNull(middle(main).findViewById(R.id.keyong_num));
		main.getSharedPreferences("config", 0).edit().putString("UsrState", "1").commit();
		open(main, R.id.TX);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您需要关注微信账号示例服务，点击菜单栏绑定账号，输入相关信息后即可提款！",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.settle();
		assertNotNull(middle(main).findViewById(R.id.keyong_num));
	}

	@Test
	public void helpIconsOpenTheirPages() throws Exception {
		MainActivity main = wallet("13800138000");
		int[] icons = { R.id.problem1, R.id.problem2, R.id.problem3 };
		String[] pages = { "9136124", "9135791", "9134309" };
		for (int i = 0; i < icons.length; i++) {
			middle(main).findViewById(icons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(UrlActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("http://r.xiumi.us/board/v5/22MKH/" + pages[i], intent.getStringExtra("url"));
			TestApp.assertShown(TestApp.start(intent).getWindow().getDecorView(), "好活");
		}
	}

	private static MainActivity wallet(String phone) throws Exception {
		MainActivity main = TestApp.login(phone, "123456");
		main.findViewById(R.id.bottom_wallet).performClick();
		Wait.settle();
		return main;
	}

	private static View middle(MainActivity main) {
		return main.findViewById(R.id.ii_middle);
	}

	private static void open(MainActivity main, int id) throws Exception {
		middle(main).findViewById(id).performClick();
		Wait.settle();
	}

	private static void submit(MainActivity main, String money, String password) throws Exception {
		((EditText) middle(main).findViewById(R.id.draw_money)).setText(money);
		((EditText) middle(main).findViewById(R.id.draw_password)).setText(password);
		open(main, R.id.draw_submit);
	}

	/** The texts of a list's rows (or of its header) as shown. */
	private static List<String> rows(View root) {
		ListView list = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.recommentdetail_list);
		return TestApp.texts(list);
	}

	private String freeMoney() throws Exception {
		return String.format(Locale.US, "%.2f", server.store.find("wallets", "UserID", 1).getDouble("FreeMoney"));
	}
}
