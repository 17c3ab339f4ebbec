/*
 * Provides a base activity with a left slide-out menu beside a content area. initValues makes the
 * menu as wide as the screen minus a padding and parks it off-screen with a negative left margin.
 * ScrollTask animates that margin in fixed steps on a background thread and publishes each value
 * to the UI thread. Subclasses put their own layout into the content area with setHomeContentView,
 * and they share the title views, guide list and fragment manager. Helper predicates decide from
 * finger positions and velocity which way a swipe should snap, and back navigation pops fragment
 * back-stack entries before it closes the activity.
 */
package com.telrania.goodjob.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrania.goodjob.R;
import com.telrania.goodjob.myview.SlideLayout;

public class BaseOrderActivity extends FragmentActivity {
	protected SlideLayout content;
	/**
	 * 左侧菜单View
	 */
	private View menu;
	/**
	 * 左侧菜单布局的参数，通过此参数来更改左边距，从而实现滚动动画效果。
	 */
	private LinearLayout.LayoutParams menuParams;

	protected ImageButton top_back;
	protected TextView top_title;
	protected TextView menu_title;

	protected ListView guide_listView;

	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;
	/**
	 * 记录手指按下时的横坐标。
	 */
	private float xDown;
	/**
	 * 记录手指移动时的横坐标。
	 */
	private float xMove;
	/**
	 * 记录手指抬起时的横坐标。
	 */
	private float xUp;

	/**
	 * 菜单左边距的下限（菜单完全隐藏）
	 */
	private int leftEdge;
	/**
	 * 菜单左边距的上限（菜单完全显示）
	 */
	private int rightEdge = 0;
	/**
	 * The strip of screen, in pixels, that the open menu leaves uncovered; on a 720 px screen the
	 * menu is 600 px wide and leftEdge is -600.
	 */
	private int menuPadding = 120;
	/**
	 * 记录菜单是否显示
	 */
	protected boolean isMenuVisible = false;
	/**
	 * 菜单滑动的最小速度
	 */
	public static final int SNAP_VELOCITY = 200;
	/**
	 * 用于计算手指滑动的速度。
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Guards against starting a second ScrollTask while one runs; isScoll is set in onPreExecute
	 * and cleared in onPostExecute or onCancelled.
	 */
	private Object scrollLock = new Object();
	private boolean isScoll = false;
	protected Button zhunbei_btn;
	/**
	 * Set during construction, so subclasses can use it directly in their own onCreate.
	 */
	protected FragmentManager fragManager = getSupportFragmentManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initValues, which looks up views in this layout.
		setContentView(R.layout.left_slide_layout);
		initValues();
	}

	/**
	 * 获取一些必要的参数
	 */
	private void initValues() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		content = (SlideLayout) findViewById(R.id.content);
		menu = findViewById(R.id.menu);
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		// 将左侧菜单的宽度设置为屏幕宽度减去menuPadding
		menuParams.width = screenWidth - menuPadding;
		// The margin therefore ranges from leftEdge (menu fully hidden) to rightEdge 0 (menu fully
		// shown).
		leftEdge = -menuParams.width;
		menuParams.leftMargin = leftEdge;
		// 将content的宽度设置为屏幕宽度
		content.getLayoutParams().width = screenWidth;
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		menu_title = (TextView) findViewById(R.id.menu_title);
		guide_listView = (ListView) findViewById(R.id.guide_listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Appends the inflated view to home_layout. Because it is inflated with no parent, the root
	 * layout params from the resource are not applied. Call it only after this class's onCreate
	 * has set the base layout.
	 */
	public void setHomeContentView(int resId) {
		LinearLayout home_layout = (LinearLayout) findViewById(R.id.home_layout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(resId, null);
		home_layout.addView(v);
	}

	/**
	 * 
	 * 返回
	 * 
	 * */
	public ImageButton getTopBackButton() {
		return (ImageButton) findViewById(R.id.top_back);
	}

	/**
	 * 
	 * 右侧按钮
	 * 
	 * */
	public Button getRightButton() {
		return (Button) findViewById(R.id.zhunbei_btn);
	}

	/**
	 * 
	 * 标题
	 * 
	 * */
	public TextView getTopTextView() {
		return (TextView) findViewById(R.id.top_title);
	}

	/**
	 * 当菜单显示的时候是否想要显示的是内容
	 * 
	 * @return
	 */
	private boolean wantToShowContent() {
		// Uses the down position recorded by SlideLayout rather than this class's xDown; a
		// negative difference means a leftward swipe.
		return xUp - content.getxDown() < 0 && isMenuVisible;
	}

	/**
	 * 当菜单不显示的时候是否想要显示的是菜单
	 * 
	 * @return
	 */
	private boolean wantToShowMenu() {
		return xUp - xDown > 0 && !isMenuVisible;
	}

	/**
	 * 判断菜单是否需要滚动到菜单界面
	 * 
	 * @return
	 */
	private boolean shouldScrollToMenu() {
		// Snaps when the finger travelled over half the screen or moved faster than 200 px/s; on a
		// 720 px screen a 400 px drag qualifies.
		return xDown - xUp > screenWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * 判断菜单是否需要滚动到内容界面
	 * 
	 * @return
	 */
	private boolean shouldScrollToContent() {
		// menuPadding is added on both sides and cancels out, so the distance test equals the one
		// in shouldScrollToMenu.
		return xDown - xUp + menuPadding > screenWidth / 2 + menuPadding || getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * 将屏幕滚动到菜单界面
	 */
	public void scrollToMenu() {
		synchronized (scrollLock) {
			if (!isScoll)
				new ScrollTask().execute(50);
		}
	}

	/**
	 * 将屏幕滚动到内容界面
	 */
	public void scrollToContent() {
		synchronized (scrollLock) {
			if (!isScoll)
				new ScrollTask().execute(-50);
		}
	}

	/**
	 * 创建VelocityTracker对象，并将触摸界面的活动事件传递给
	 * VelocityTracker对象。
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 获取手指在内容界面滑动的速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second, and the absolute value ignores direction; the
		// tracker must first be created by createVelocityTracker.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		// Cleared so the next createVelocityTracker obtains a fresh tracker instead of reusing a
		// recycled one.
		mVelocityTracker = null;
	}

	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			isScoll = true;
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Starts from the current margin, so a partly open menu continues from where it is.
			int leftMargin = menuParams.leftMargin;
			// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
			while (true) {
				// From -600 at +50, twelve steps reach 0, which is still published; the next step
				// exceeds rightEdge, clamps to 0 and breaks, about 260 ms in all at 20 ms per
				// step.
				leftMargin = leftMargin + speed[0];
				if (leftMargin > rightEdge) {
					leftMargin = rightEdge;
					break;
				}
				if (leftMargin < leftEdge) {
					leftMargin = leftEdge;
					break;
				}
				publishProgress(leftMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
				sleep(20);
			}
			// The sign of the step decides the visibility flag: positive means the menu was
			// opened.
			if (speed[0] > 0) {
				isMenuVisible = true;
			} else {
				isMenuVisible = false;
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			// Runs on the UI thread; setLayoutParams is needed so the changed margin triggers a
			// new layout.
			menuParams.leftMargin = leftMargin[0];
			menu.setLayoutParams(menuParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			isScoll = false;
			// Applies the clamped final margin so the menu always ends exactly at an edge.
			menuParams.leftMargin = leftMargin;
			menu.setLayoutParams(menuParams);
		}

		@Override
		protected void onCancelled() {
			isScoll = false;
			super.onCancelled();
		}

	}

	/**
	 * 使当前线程睡眠指定的毫秒数。
	 * 
	 * @param millis
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each item is measured with unspecified size, and one divider is added between each pair of
	 * items; for example, 3 items of 100 px with a 2 px divider give 304 px.
	 */
	protected void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);
	}

	@Override
	public void onBackPressed() {
		// With one or no back-stack entries the activity finishes; otherwise the top fragment
		// transaction is popped.
		int count = fragManager.getBackStackEntryCount() - 1;
		if (count <= 0) {
			finish();
		} else {
			fragManager.popBackStack();
		}
	}
}
