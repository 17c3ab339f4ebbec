/*
 * Callback interface whose one method, onLoadingMore, implementers fill in to load more data.
 */
package com.telrania.goodjob.myview;

public interface OnRefreshListener {
	public void onLoadingMore();
}
