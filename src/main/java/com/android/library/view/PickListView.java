/*
 * A vertical wheel picker: adapter items are stacked as fixed-height rows, and the row under the
 * centred band between two drawn lines is the current pick. Touch moves the view's own scroll
 * position. On release, an OverScroller either flings the list or scrolls to a tapped row.
 * computeScroll then snaps the result to a row boundary and reports the picked index to
 * OnPickChangeListener. Only rows within a window around the visible area exist as children.
 * freshActives adds and removes them as the scroll changes, reusing detached views through
 * recycleList, while positionMap records each live child's row index as a string.
 */
package com.android.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.OverScroller;

import com.telrania.goodjob.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class PickListView extends AdapterView<BaseAdapter> {

	Paint headerPaint, footerPaint;
	int pickLineColor;
	int oldPaddingLeft = 0, oldPaddingTop = 0, oldPaddingRight = 0, oldPaddingBottom = 0, oldListWidth = 0,
			oldListHeight = 0;
	boolean allow_slop, dataChanged, scrollFirst;
	int pointerId, flingFromY, lastIndex = -1;
	float touchFromY;
	VelocityTracker vcTracker;
	BaseAdapter listAdapter;
	OverScroller mScroller, iScroller;
	final int mTouchSlop, minumFling, maxumFling;

	/**
	 * Row height in pixels, read from the pickItemHeight attribute and defaulting to 32dp; every
	 * index-to-offset conversion divides or multiplies by it.
	 */
	int pickItemHeight;
	/**
	 * Overscroll distance in pixels (120dp) that a fling may pass beyond either end before
	 * springing back.
	 */
	final int boudLength;// 头尾缓冲距离

	// 3个列表
	HashMap<View, String> positionMap;
	/**
	 * activesList holds attached rows and recycleList holds detached views waiting for reuse;
	 * destroyList only gathers rows to drop during one freshActives pass, because positionMap
	 * cannot be changed while its keys are being iterated.
	 */
	LinkedList<View> activesList, recycleList, destroyList;

	ListDataSetObserver dataObserver;

	/**
	 * freshActives and destroyViews hold this lock while they change the row collections.
	 */
	Object lockObject;

	public PickListView(Context context) {
		this(context, null);
	}

	public PickListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PickListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mScroller = new OverScroller(context);
		iScroller = new OverScroller(context);

		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		minumFling = conf.getScaledMinimumFlingVelocity();
		maxumFling = conf.getScaledMaximumFlingVelocity();

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickListView);

		DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
		int defaultItemHeight = (int) (32 * disMetrics.density);
		pickItemHeight = typedArray.getDimensionPixelSize(R.styleable.PickListView_pickItemHeight, defaultItemHeight);
		typedArray.recycle();
		boudLength = (int) (120 * disMetrics.density);

		dataObserver = new ListDataSetObserver();

		positionMap = new HashMap<View, String>();
		activesList = new LinkedList<View>();
		recycleList = new LinkedList<View>();
		destroyList = new LinkedList<View>();
		lockObject = new Object();

		headerShadow = context.getResources().getDrawable(R.drawable.header_shadow);
		footerShadow = context.getResources().getDrawable(R.drawable.footer_shadow);
		line_paint = new Paint();
		line_paint.setAntiAlias(true);
		line_paint.setColor(Color.parseColor("#a0a0a0"));
		shadowRect = new Rect();

	}

	@Override
	public BaseAdapter getAdapter() {
		return listAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if (listAdapter != null)
			listAdapter.unregisterDataSetObserver(dataObserver);
		listAdapter = adapter;
		if (listAdapter != null)
			listAdapter.registerDataSetObserver(dataObserver);

		// Resetting to -1 makes the first checkPositionChange after a new adapter report its index
		// even if it equals the old one.
		lastIndex = -1;

		// scrollFirst makes the next installViews jump to the minimum scroll, which centres row 0.
		scrollFirst = true;
		dataChanged = true;
		requestLayout();
	}
	
	@Override
	public void setSelection(int position) {
	}

	public void setOnPickChangeListener(OnPickChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int useWidth, useHeight;
		if (widthMode == MeasureSpec.EXACTLY) {
			useWidth = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// Without an exact width only the padding is requested; without an exact height the
			// view asks for seven rows plus padding.
			useWidth = getPaddingLeft() + getPaddingRight();
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			useHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			useHeight = getPaddingTop() + getPaddingBottom() + pickItemHeight * 7;
		}

		setMeasuredDimension(useWidth, useHeight);

		if (oldPaddingLeft != getPaddingLeft() || oldPaddingTop != getPaddingTop()
				|| oldPaddingRight != getPaddingRight() || oldPaddingBottom != getPaddingBottom()
				|| useWidth != oldListWidth || useHeight != oldListHeight)
			dataChanged = true;

		// Rebuilding here recycles every child and reinstalls the rows for the current scroll, so
		// children are measured against the new size.
		if (dataChanged) {
			dataChanged = false;
			destroyViews();
			installViews();
		}

	}

	Drawable headerShadow, footerShadow;
	Paint line_paint;

	Rect shadowRect;

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.save();
		// Translating by the scroll offset keeps the shadows and lines fixed on screen while the
		// rows scroll beneath them.
		int scrollY = getScrollY();
		canvas.translate(0, scrollY);

		// 绘制阴影
		int measureWidth = getMeasuredWidth();
		int measureHeight = getMeasuredHeight();

		shadowRect.left = 0;
		shadowRect.right = measureWidth;
		shadowRect.top = 0;
		// With a measured height of 224 and rows of 32, the header shadow covers 0..96, the footer
		// covers 128..224, and the two lines at 96 and 128 frame the centre row.
		shadowRect.bottom = (measureHeight - pickItemHeight) / 2;

		headerShadow.setBounds(shadowRect);
		headerShadow.draw(canvas);

		shadowRect.bottom = measureHeight;
		shadowRect.top = measureHeight - (measureHeight - pickItemHeight) / 2;

		footerShadow.setBounds(shadowRect);
		footerShadow.draw(canvas);

		canvas.drawLine(0, (measureHeight - pickItemHeight) / 2, measureWidth,
				(measureHeight - pickItemHeight) / 2, line_paint);
		canvas.drawLine(0, measureHeight - (measureHeight - pickItemHeight) / 2, measureWidth,
				measureHeight - (measureHeight - pickItemHeight) / 2, line_paint);

		canvas.restore();
	}

	int getListCount() {
		return listAdapter != null ? listAdapter.getCount() : 0;
	}

	int getMinScroll() {
		int min = 0;
		int count = getListCount();
		if (count > 0) {
			int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			// Scroll ranges are chosen so that a row's top lands on the centre band. With a draw
			// height of 224 and rows of 32, min = 16 - 112 = -96, which puts row 0 at y 96.
			min = pickItemHeight / 2 - drawHeight / 2;
		}
		return min;
	}

	int getMaxScroll() {
		int max = 0;
		int count = getListCount();
		if (count > 0) {
			int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			// For 10 rows in the same 224-pixel view, max = 320 - 112 - 16 = 192, which puts row 9
			// (top 288) at y 96; max - min always equals pickItemHeight * (count - 1).
			max = pickItemHeight * count - drawHeight / 2 - pickItemHeight / 2;
		}
		return max;
	}

	// 销毁Items
	void destroyViews() {
		synchronized (lockObject) {
			int size = activesList.size();
			for (int i = size - 1; i >= 0; i--) {
				View view = activesList.remove(i);
				positionMap.remove(view);
				removeViewInLayout(view);
				recycleList.add(view);
			}
		}
	}

	// 销毁一个指定Item
	void destroyChild(View view) {
		activesList.remove(view);
		positionMap.remove(view);
		removeViewInLayout(view);
		recycleList.add(view);
	}

	// 获取闲置的Item View对象
	View obtainChild() {
		return recycleList.isEmpty() ? null : recycleList.remove(0);
	}

	// 安装Item
	void installViews() {
		if (listAdapter == null)
			return;
		int scroll;
		if (!mScroller.isFinished()) {
			// During a running scroll its target position is used, so rows are installed where the
			// list will come to rest.
			scroll = mScroller.getFinalY();
		} else
			scroll = getScrollY();
		freshActives(scroll, true);

		int minScroll = getMinScroll();
		int maxScroll = getMaxScroll();
		int realScroll = scroll;
		if (scrollFirst) {
			scrollFirst = false;
			realScroll = minScroll;
		}
		// Clamping keeps a shrunken adapter from leaving the view scrolled past its last row.
		if (realScroll < minScroll)
			realScroll = minScroll;
		if (realScroll > maxScroll)
			realScroll = maxScroll;
		if (realScroll != scroll) {
			mScroller.abortAnimation();
			scrollTo(0, realScroll);
		}
		checkPositionChange(realScroll);
	}

	// 刷新所有Item新状态
	void freshActives(int scroll, boolean needFoot) {
		int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Live rows span half a view above the scroll to one and a half views below it. For scroll
		// -96 and height 224, minIndex = -208/32 = -6, clamped to 0, and maxIndex = 240/32 = 7.
		int minIndex = (scroll - drawHeight / 2) / pickItemHeight;
		int maxIndex = (scroll + drawHeight + drawHeight / 2) / pickItemHeight;
		int count = getListCount() - 1;
		maxIndex = Math.min(count, maxIndex);
		minIndex = Math.max(0, minIndex);
		synchronized (lockObject) {
			Set<View> keys = positionMap.keySet();
			for (View view : keys) {
				String value = positionMap.get(view);
				int index = Integer.parseInt(value);
				if (index < minIndex || index > maxIndex) {
					destroyList.add(view);
				}
			}
			for (View view : destroyList) {
				destroyChild(view);
			}
			destroyList.clear();

			// When the list moves toward larger scroll, missing rows are appended in ascending
			// order; otherwise they are inserted at child index 0 in descending order, so child
			// order stays top-to-bottom.
			if (needFoot) {
				for(int i = minIndex; i <= maxIndex; i++){
					String value = String.valueOf(i);
					if (!positionMap.containsValue(value))
						addChildView(i, needFoot);
				}
			} else {
				for(int i = maxIndex; i >= minIndex; i--){
					String value = String.valueOf(i);
					if (!positionMap.containsValue(value))
						addChildView(i, needFoot);
				}
			}
		}
	}

	// 添加一个新的Item
	void addChildView(int index, boolean needFoot) {
		View view = obtainChild();
		if (view != null) {
			// A recycled view is cleared of old layout state before the adapter rebinds it through
			// getView.
			cleanupLayoutState(view);
		}
		view = listAdapter.getView(index, view, PickListView.this);
		int child_width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(child_width, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(pickItemHeight, MeasureSpec.EXACTLY);

		int childTop, childLeft;
		// Rows are laid out at their absolute content position; scrolling, not relayout, moves
		// them on screen.
		childTop = getPaddingTop() + pickItemHeight * index;
		childLeft = getPaddingLeft();

		positionMap.put(view, String.valueOf(index));
		activesList.add(view);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(child_width, pickItemHeight);
		addViewInLayout(view, needFoot ? getChildCount() : 0, params);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		view.layout(childLeft, childTop, childLeft + child_width, childTop + pickItemHeight);
	}

	void onSecondaryPointerUp(MotionEvent e) {
		// When the tracked finger lifts, tracking moves to the other of the first two pointers,
		// and the drag origin is re-anchored to the current scroll so the list does not jump.
		int index = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointer = e.getPointerId(index);
		if (pointer == pointerId) {
			if (vcTracker != null) {
				vcTracker.clear();
			}
			int newIndex = index == 0 ? 1 : 0;
			pointerId = e.getPointerId(newIndex);
			touchFromY = e.getY(newIndex);
			flingFromY = getScrollY();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean result = false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down during a running scroll is intercepted so that onTouchEvent can stop the
			// motion, even over a clickable row.
			if (!mScroller.isFinished()) {
				result = true;
			} else {
				pointerId = e.getPointerId(0);
				flingFromY = getScrollY();
				touchFromY = e.getY();
				allow_slop = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(e);
			break;
		case MotionEvent.ACTION_MOVE:
			int pIndex = e.findPointerIndex(pointerId);
			int diffY = (int) (e.getY(pIndex) - touchFromY);
			// Past the touch slop the gesture is taken from the children and the parent is told
			// not to intercept, so vertical dragging stays here.
			if (Math.abs(diffY) > mTouchSlop) {
				ViewParent parent = getParent();
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
				allow_slop = true;
				result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (vcTracker == null)
			vcTracker = VelocityTracker.obtain();
		vcTracker.addMovement(e);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Catching a moving list stops it and enters drag mode at once, so the next move
			// scrolls without waiting for the slop.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				allow_slop = true;
			} else
				allow_slop = false;
			pointerId = e.getPointerId(0);
			flingFromY = getScrollY();
			touchFromY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(e);
			break;
		case MotionEvent.ACTION_UP:
			onEventFinish(e);
			break;
		case MotionEvent.ACTION_CANCEL:
			onEventFinish(e);
			break;
		case MotionEvent.ACTION_MOVE:
			int pIndex = e.findPointerIndex(pointerId);
			int diffY = (int) (touchFromY - e.getY(pIndex));
			if (allow_slop) {
				// Scroll follows the finger from where the drag began; moving the finger up by 10
				// pixels adds 10 to the scroll. The value is not clamped during a drag.
				int scroll = flingFromY + diffY;
				freshActives(scroll, scroll >= getScrollY());
				scrollTo(0, scroll);
			} else {
				allow_slop = Math.abs(diffY) > mTouchSlop;
				if (allow_slop && getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void onEventFinish(MotionEvent e) {
		// Velocity is in pixels per second; the fling uses twice its negated value, is bounded to
		// [min, max] and may overshoot by boudLength.
		vcTracker.computeCurrentVelocity(1000);
		int velocityY = (int) vcTracker.getYVelocity();
		vcTracker.recycle();
		vcTracker = null;
		if (allow_slop) {
			int minScroll = getMinScroll();
			int maxScroll = getMaxScroll();
			mScroller.fling(0, getScrollY(), 0, velocityY * -2, 0, 0, minScroll, maxScroll, 0, boudLength);
		} else {
			// 查看按下项
			int pIndex = e.findPointerIndex(pointerId);
			// A tap is mapped to a row. With height 224, rows of 32 and scroll -96, a tap at y 150
			// gives positionY 54 and pressIndex (54 + 96 - 96) / 32 = 1.
			int positionY = (int) e.getY(pIndex);
			positionY += getScrollY();
			int drawHeight = getMeasuredHeight();
			int pressLine = (drawHeight - pickItemHeight) / 2;
			int pressIndex = (positionY - getMinScroll() - pressLine) / pickItemHeight;
			int count = getListCount();
			pressIndex = Math.min(count - 1, pressIndex);
			pressIndex = Math.max(0, pressIndex);
			String value = String.valueOf(pressIndex);
			if (positionMap.containsValue(value)) {
				// Row 1 in that example targets scroll -64; a 32-pixel distance is raised to the
				// 120 ms floor, and longer distances are capped at 480 ms.
				int top = getMinScroll() + pickItemHeight * pressIndex;
				int current = getScrollY();
				int duration = Math.abs(top - current);
				duration = Math.min(Math.max(120, duration), 480);
				mScroller.startScroll(0, current, 0, top - current, duration);
			}
		}
		invalidate();
	}

	/**
	 * 修正当前点到格子处
	 */
	private void scrollExactly(boolean arrival) {
		// Snaps to the nearest row. Scroll -46 with min -96 leaves ditY = 50 % 32 = 18; since that
		// is more than 16 it becomes -14, so the target is -32, row 2, animated over 14 * 4 = 56
		// ms.
		int scrollY = getScrollY();
		// In overscroll above min the remainder is negative, so the subtraction moves back down;
		// -110 yields ditY -14 and a target of -96.
		int ditY = (scrollY - getMinScroll()) % pickItemHeight;
		// Past half a row, go on to the next row instead of back.
		if (ditY > pickItemHeight / 2)
			ditY -= pickItemHeight;
		scrollY = scrollY - ditY;
		scrollY = Math.max(scrollY, getMinScroll());
		scrollY = Math.min(scrollY, getMaxScroll());
		if (scrollY != getScrollY()) {
			int duration = Math.abs(scrollY - getScrollY()) * 4;
			duration = Math.min(240, duration);
			mScroller.startScroll(0, getScrollY(), 0, scrollY - getScrollY(), duration);
			invalidate();
		} else {
			// Once aligned the snap animation ends here, so the listener only hears about settled
			// positions.
			checkPositionChange(getScrollY());
		}
	}

	private void checkPositionChange(int scroll) {
		// The index is measured from min, so min maps to row 0; the listener fires only when the
		// index is in range and differs from the last one reported.
		int index = (scroll - getMinScroll()) / pickItemHeight;
		int count = getListCount();
		if (index >= 0 && index < count && mListener != null && index != lastIndex) {
			lastIndex = index;
			mListener.onPickChange(index);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int scroll = mScroller.getCurrY();
			// Each animation frame refreshes the rows before moving, so children exist at the new
			// position before it is drawn.
			freshActives(scroll, scroll >= getScrollY());
			scrollTo(0, scroll);
			int finalY = mScroller.getFinalY();
			// At the end of a fling or tap scroll a snap follows; the snap's own end then falls
			// into the aligned branch of scrollExactly.
			if (scroll == finalY) {
				int startY = mScroller.getStartY();
				scrollExactly(finalY >= startY);
			} else
				invalidate();
		}
	}

	class ListDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Marks the rows for rebuilding at the next measure, which the layout request
			// triggers.
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Requests layout without forcing a rebuild of the rows.
			dataChanged = false;
			requestLayout();
		}
	}

	public interface OnPickChangeListener {
		public void onPickChange(int position);
	}

	OnPickChangeListener mListener;

}
