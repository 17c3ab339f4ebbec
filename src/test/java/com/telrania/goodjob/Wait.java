package com.telrania.goodjob;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The app's HTTP answers arrive from worker threads through the main looper: idle it until a
 * condition holds.
 */
public class Wait {
	public interface Condition {
		boolean done() throws Exception;
	}

	public static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.done()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
