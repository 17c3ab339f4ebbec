/*
 * A ListView that asks for more data when scrolled to the bottom. A footer is added at the end and
 * hidden by a negative top padding equal to its height. When scrolling stops at the bottom, the
 * footer is shown and onLoadingMore is called. isLoadingMore blocks further calls until the caller
 * calls hideFooterView once its data is back.
 */
package com.telrania.goodjob.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.telrania.goodjob.R;

/**
 * 滚动到底部时加载更多的ListView：显示脚布局并回调OnRefreshListener.onLoadingMore()，
 * 数据返回后由调用者hideFooterView()
 */
public class RefreshListView extends ListView implements OnScrollListener {

	// 加载footerView布局
	private View footerView;
	// footreView布局文件的高度
	private int footerViewHeight;
	// 是否滚动到底部
	private boolean isScrollToBottom;
	// 是否正在加载更多数据
	private boolean isLoadingMore = false;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		initFooterView();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView();
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView();
	}

	/**
	 * 初始化脚布局
	 */
	private void initFooterView() {
		// measure(0, 0) passes UNSPECIFIED, so the footer reports its natural height before it is
		// ever laid out.
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		// 主动通知系统去测量
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		// A top padding of minus the footer's height hides it while keeping it in the list.
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 隐藏脚布局，允许下一次加载更多
	 */
	public void hideFooterView() {
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		isLoadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the list is idle or flinging at the bottom; isLoadingMore keeps later scroll
		// events from starting a second load.
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)
				&& isScrollToBottom && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Selecting the position at getCount() moves the list to its end so the newly shown
			// footer is in view.
			setSelection(getCount());
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadingMore();
			}
		}
	}

	/**
	 * totalItemCount includes the footer. Example: 10 rows plus the footer gives 11, so the list
	 * counts as at the bottom when the last visible position is 10.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 脚布局是最后一项，它可见时即滚动到底部
		isScrollToBottom = getLastVisiblePosition() == (totalItemCount - 1);
	}
}
