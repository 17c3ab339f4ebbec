// Stand-in for the afinal library's FinalActivity: after setContentView(int) it fills
// every @ViewInject field with findViewById(id) and, when click is set, makes a click
// on that view call the activity's public method <click>(View).
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		Class<?> type = getClass();
		while (type != null && type != FinalActivity.class) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot inject " + field.getName(), e);
				} catch (IllegalArgumentException e) {
					throw new RuntimeException("view of id " + inject.id()
							+ " does not fit field " + field.getName(), e);
				}
				String click = inject.click();
				if (view != null && click.length() > 0) {
					view.setOnClickListener(new MethodClickListener(this, click));
				}
			}
			type = type.getSuperclass();
		}
	}

	private static class MethodClickListener implements View.OnClickListener {
		private final Object target;
		private final Method method;

		MethodClickListener(Object target, String name) {
			this.target = target;
			try {
				this.method = target.getClass().getMethod(name, View.class);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("no public method " + name + "(View) in "
						+ target.getClass().getName(), e);
			}
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(target, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
