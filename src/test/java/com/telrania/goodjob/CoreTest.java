package com.telrania.goodjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrania.goodjob.view.LoginActivity;
import com.telrania.goodjob.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, log-in and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Before
	public void startServer() throws Exception {
		TestApp.server();
	}

	@Test
	public void launchIntentOpensTheLoginScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = TestApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(activity instanceof LoginActivity);
		TestApp.assertShown(activity.getWindow().getDecorView(), "登录");
	}

	@Test
	public void seedLoginReachesTheOrderHallWithFourTabs() throws Exception {
		MainActivity main = TestApp.login("13800138000", "123456");
		assertNotNull(main.findViewById(R.id.ii_middle).findViewById(R.id.order_ll_qianghuo));
		assertEquals("接单", ((TextView) main.findViewById(R.id.top_title4)).getText().toString());
		int[] tabs = { R.id.bottom_order, R.id.bottom_myorder, R.id.bottom_wallet, R.id.bottom_other };
		for (int tab : tabs) {
			assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
		}
		assertTrue(main.findViewById(R.id.bottom_order).isSelected());
		assertFalse(main.findViewById(R.id.bottom_wallet).isSelected());
	}
}
