// Stand-in for xUtils 2's RequestCallBack: only the members this app calls. All are called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called before the request is sent. */
	public void onStart() {
	}

	/** Called once the whole reply has been read, before onSuccess. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called on a network error or a reply whose status is not 2xx. */
	public abstract void onFailure(HttpException error, String msg);
}
