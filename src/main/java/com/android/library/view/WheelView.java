/*
 * Vertical picker that draws adapter item views directly onto its own canvas instead of holding
 * them as children. Its state is currentItem plus scrollingOffset, the pixel shift of the content
 * away from the centered slot. Touch drags and Scroller animations both feed doScroll, which
 * converts offset into item changes and notifies the changing listeners. When a drag or fling
 * ends, justify animates the leftover offset back to zero, and finishScrolling then tells the
 * scroll listeners. Item views are cached per index, and the cache is cleared whenever the adapter
 * changes.
 */
package com.android.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.telrania.goodjob.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：显示适配器的若干项，中间一项为当前项；拖动、快速滑动或点击上下项可改变当前项。
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Duration in ms of the snap and tap scrolls started by scrollBy.
	 */
	private static final int SCROLL_DURATION = 300;
	/**
	 * Delay in ms between animation frames posted to the handler.
	 */
	private static final int FRAME_DELAY = 10;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/**
	 * Cached measured height of item 0; 0 means it has not been measured yet.
	 */
	private int itemHeight = 0;
	/** 当前项相对中心的偏移，正数表示内容下移 */
	private int scrollingOffset = 0;

	private boolean isScrollingPerformed = false;
	/**
	 * True while a snap animation runs; the animation runnable then ignores edge hits and ends
	 * with finishScrolling instead of starting another justify.
	 */
	private boolean justifying = false;
	private boolean moved = false;
	private float downY;
	private float lastTouchY;
	/**
	 * Scroller position at the previous frame; each frame applies only the difference.
	 */
	private int lastScrollY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int touchSlop;
	private int minFlingVelocity;
	/**
	 * Bound to the main looper so that animation frames run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Keyed by adapter index; a view is built once per index until resetItems clears the cache.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	private View emptyView;
	/**
	 * Passed as the parent to the adapter's getItem, but never made the real parent of the views.
	 */
	private LinearLayout itemParent;
	private Paint linePaint;
	private Paint shadePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	/**
	 * Runs one animation frame: it advances the Scroller, applies the change through doScroll, and
	 * reposts itself every FRAME_DELAY ms while running. A fling that reaches the end of a
	 * non-cyclic list is stopped early. When a fling ends, a snap starts; when a snap ends,
	 * scrolling is finished.
	 */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0 && doScroll(delta) && !justifying) {
				// 非循环滚轮到头了
				scroller.forceFinished(true);
				running = false;
			}
			if (running) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		minFlingVelocity = conf.getScaledMinimumFlingVelocity();
		itemParent = new LinearLayout(context);
		itemParent.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#FF6801"));
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		shadePaint = new Paint();
		shadePaint.setColor(Color.argb(150, 255, 255, 255));
	}

	/**
	 * Moves the observer from the old adapter to the new one, so only the current adapter can
	 * reset the cache.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Cyclic wheels wrap, e.g. count 12 and index -1 give ((-1 % 12) + 12) % 12 = 11; other wheels
	 * clamp to 0..count-1. Any partial scroll is dropped. With no items, nothing changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		// Listeners fire only on an actual change, once per change, with the old and new index.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void resetItems() {
		itemViews.clear();
		emptyView = null;
		itemHeight = 0;
		int count = getItemsCount();
		// Pulls currentItem back into range when the new adapter is shorter; this does not notify
		// the changing listeners.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		int count = getItemsCount();
		// Cyclic indices wrap before the lookup, so the slots above item 0 show the last items.
		if (isCyclic && count > 0) {
			index = ((index % count) + count) % count;
		}
		if (index < 0 || index >= count) {
			// One blank view is shared by every out-of-range slot, since each slot is drawn onto
			// the canvas in turn.
			if (emptyView == null) {
				emptyView = viewAdapter.getEmptyItem(null, itemParent);
			}
			return emptyView;
		}
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, itemParent);
			itemViews.put(index, view);
		}
		return view;
	}

	private int getItemHeight() {
		// The height comes from measuring item 0 unconstrained and is then cached. If no positive
		// height results, 40dp is returned without caching, so the next call tries measuring
		// again.
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getItemsCount() > 0) {
			View view = getItemView(0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight <= 0) {
			return (int) (40 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits exactly VISIBLE_ITEMS rows; the width uses the last item's unconstrained
		// width as the sample.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		int width = getPaddingLeft() + getPaddingRight();
		if (getItemsCount() > 0) {
			View view = getItemView(getItemsCount() - 1);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width += view.getMeasuredWidth();
		}
		width = Math.max(width, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int ih = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - ih) / 2;
		// half is 3, so seven rows are drawn, one beyond each visible edge, to fill the gaps while
		// the content is partly scrolled.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View view = getItemView(currentItem + i);
			// A view is remeasured only when its size differs from the slot, e.g. on first use
			// while it is still 0x0.
			if (view.getWidth() != width || view.getHeight() != ih) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, ih);
			}
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + i * ih + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 中间项以外的区域变淡，并画出选中框
		canvas.drawRect(0, 0, getWidth(), centerTop, shadePaint);
		canvas.drawRect(0, centerTop + ih, getWidth(), getHeight(), shadePaint);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + ih, getWidth(), centerTop + ih, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, so they do not pass to
		// views behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastTouchY = downY;
			moved = false;
			// A new touch halts any fling or snap in progress.
			stopAnimation();
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop is treated as a possible tap, not a drag.
			if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
				moved = true;
				startScrolling();
			}
			if (moved) {
				int delta = (int) (event.getY() - lastTouchY);
				if (delta != 0) {
					doScroll(delta);
					// Advances by the whole-pixel delta actually applied, so fractional movement
					// carries over into the next event.
					lastTouchY += delta;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (moved && Math.abs(velocity) > minFlingVelocity) {
				justifying = false;
				lastScrollY = 0;
				// The fling bounds are half of Integer.MAX_VALUE each way, so the fling ends by
				// deceleration or by the edge check rather than at the bounds.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				handler.post(animation);
			} else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// 点击上下的项，滚动到该项
				int ih = getItemHeight();
				float dy = event.getY() - getHeight() / 2f;
				// The tap's distance from the center is rounded to rows, e.g. row height 100, view
				// height 500 and a tap at 380 give 1.3, so 1 row. Scrolling by -100 then brings
				// the row below to the center.
				int items = Math.round(dy / ih);
				if (items != 0) {
					startScrolling();
					scrollBy(-items * ih);
				}
			} else {
				// Slow releases and cancels snap to the nearest whole item.
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 滚动 delta 像素，跨过半项时改变当前项。
	 * @return 非循环滚轮是否已到头
	 */
	private boolean doScroll(int delta) {
		int ih = getItemHeight();
		int itemCount = getItemsCount();
		// Worked example with row height 100, cyclic, currentItem 5, offset 0 and delta +160. The
		// offset becomes 160, so count is 1 and pos is 4. The remainder 60 exceeds half a row, so
		// pos becomes 3 and count 2, leaving offset -40 with item 3 selected. Content moving down
		// therefore selects earlier items.
		scrollingOffset += delta;
		int count = scrollingOffset / ih;
		int pos = currentItem - count;
		int fixPos = scrollingOffset % ih;
		if (Math.abs(fixPos) <= ih / 2) {
			fixPos = 0;
		}
		if (isCyclic) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			pos = ((pos % itemCount) + itemCount) % itemCount;
		} else {
			// Non-cyclic wheels clamp pos to the list ends and move only as many whole items as
			// exist in that direction.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}
		// Removing the whole items that became an index change keeps the offset within about half
		// a row.
		scrollingOffset -= count * ih;
		changeCurrentItem(pos);
		boolean atEdge = false;
		if (!isCyclic) {
			// At either end the overshoot is held to half a row, and the edge flag lets the
			// animation stop a fling.
			if (currentItem == 0 && scrollingOffset > ih / 2) {
				scrollingOffset = ih / 2;
				atEdge = true;
			} else if (currentItem == itemCount - 1 && scrollingOffset < -ih / 2) {
				scrollingOffset = -ih / 2;
				atEdge = true;
			}
		}
		invalidate();
		return atEdge;
	}

	private void scrollBy(int distance) {
		stopAnimation();
		// Marked as a snap so that the runnable ends with finishScrolling.
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		handler.post(animation);
	}

	/** 回到整项位置 */
	private void justify() {
		if (scrollingOffset != 0) {
			// Scrolls by the negative of the current offset, so the selected item lands centered.
			scrollBy(-scrollingOffset);
		} else {
			finishScrolling();
		}
	}

	private void stopAnimation() {
		handler.removeCallbacks(animation);
		scroller.forceFinished(true);
		justifying = false;
	}

	private void startScrolling() {
		// Scroll listeners get started once per gesture, paired with one finished call in
		// finishScrolling.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrollingOffset != 0) {
			// Clears any pixel remainder left over from animation rounding.
			scrollingOffset = 0;
			invalidate();
		}
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes pending frames so the runnable stops once the view is detached.
		stopAnimation();
	}
}
