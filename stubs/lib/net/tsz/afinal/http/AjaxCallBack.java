// Stand-in for the afinal library's AjaxCallBack: what FinalHttp calls back, always
// on the main thread; every method is an overridable no-op.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
