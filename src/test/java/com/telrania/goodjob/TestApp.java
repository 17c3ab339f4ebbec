package com.telrania.goodjob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.db.SqliteDBHandler;
import com.telrania.goodjob.view.LoginActivity;
import com.telrania.goodjob.view.LoginSuccessActivity;
import com.telrania.goodjob.view.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StandInServer;

/**
 * Drives the app as a user would: starts activities from the intents the app fires, logs in,
 * reads what a screen shows.
 */
public class TestApp {

	/** Starts the stand-in and forgets the database helper that an earlier test's context kept. */
	public static StandInServer server() throws Exception {
		Field helper = SqliteDBHandler.class.getDeclaredField("sqlDb");
		helper.setAccessible(true);
		helper.set(null, null);
		return StandInServer.startOnce();
	}

	/** Starts (create, start, resume, visible) the activity that the given intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last, started in turn. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Logs in on the launcher screen and waits through the splash to the main screen. */
	public static MainActivity login(String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(phone);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		Wait.until(new Wait.Condition() {
			@Override
			public boolean done() {
				return login.isFinishing();
			}
		});
		LoginSuccessActivity splash = next(login);
		Wait.settle();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = next(splash);
		Wait.settle();
		return main;
	}

	/** Every visible text of a view tree, in order (EditTexts by their text, else their hint). */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
			if (shown != null && shown.toString().trim().length() > 0) {
				texts.add(shown.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The text of a TextView found under a view or in an activity. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row of an order list that shows an order number, as its adapter builds it. */
	public static View row(ListView list, String orderNo) {
		ListAdapter rows = rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (texts(row).contains("编号" + orderNo)) {
				return row;
			}
		}
		return null;
	}

	public static void assertShown(View view, String text) {
		assertEquals(text + " in " + texts(view), true, texts(view).contains(text));
	}
}
