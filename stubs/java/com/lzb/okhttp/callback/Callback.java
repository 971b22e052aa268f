// Stand-in for com.lzb.okhttp's Callback: only the members this app calls.
package com.lzb.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class Callback<T> {

	/** Turns the reply into the result; called off the main thread. */
	public abstract T parseNetworkResponse(Response response) throws IOException;

	/** Called on the main thread. */
	public abstract void onError(Request request, Exception e);

	/** Called on the main thread with what parseNetworkResponse returned. */
	public abstract void onResponse(T response);
}
