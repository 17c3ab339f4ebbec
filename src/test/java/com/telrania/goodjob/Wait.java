package com.telrania.goodjob;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/**
 * The app's HTTP answers arrive from worker threads through the main looper: idle it until a
 * condition holds.
 */
public class Wait {
	public interface Condition {
		boolean done() throws Exception;
	}

	/** Idles the main looper until a second passes with nothing for it to run. */
	public static void settle() throws Exception {
		int quiet = 0;
		while (quiet < 10) {
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			if (main.isIdle()) {
				quiet++;
			} else {
				main.idle();
				quiet = 0;
			}
			Thread.sleep(100);
		}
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
