// Stand-in for the com.lzb.okhttp wrapper around OkHttp 2: only the members this app calls.
// get()/post() give a builder (url, params, build); the built call runs on OkHttp's threads,
// parses the reply there and hands the result or the error to the main thread.
package com.lzb.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class OkHttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static RequestBuilder get() {
		return new RequestBuilder(false);
	}

	public static RequestBuilder post() {
		return new RequestBuilder(true);
	}

	public static class RequestBuilder {

		private final boolean post;
		private String url;
		private Map<String, String> params;

		RequestBuilder(boolean post) {
			this.post = post;
		}

		public RequestBuilder url(String url) {
			this.url = url;
			return this;
		}

		public RequestBuilder params(Map<String, String> params) {
			this.params = params;
			return this;
		}

		/** GET puts the params into the query, POST sends them as a form body. */
		public RequestCall build() {
			Request.Builder builder = new Request.Builder();
			if (post) {
				FormEncodingBuilder form = new FormEncodingBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					form.add(e.getKey(), e.getValue());
				}
				builder.url(url).post(form.build());
			} else {
				HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					urlBuilder.addQueryParameter(e.getKey(), e.getValue());
				}
				builder.url(urlBuilder.build());
			}
			return new RequestCall(builder.build());
		}
	}

	public static class RequestCall {

		private final Request request;

		RequestCall(Request request) {
			this.request = request;
		}

		/** A reply whose status is not 2xx, a network error or a parse error goes to onError. */
		public <T> void execute(final Callback<T> callback) {
			final Handler main = new Handler(Looper.getMainLooper());
			CLIENT.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

				@Override
				public void onFailure(final Request req, final IOException e) {
					main.post(() -> callback.onError(req, e));
				}

				@Override
				public void onResponse(Response response) {
					if (!response.isSuccessful()) {
						try {
							response.body().close();
						} catch (IOException ignored) {
						}
						onFailure(request, new IOException("HTTP " + response.code() + " " + response.message()));
						return;
					}
					final T result;
					try {
						result = callback.parseNetworkResponse(response);
					} catch (final Exception e) {
						main.post(() -> callback.onError(request, e));
						return;
					}
					main.post(() -> callback.onResponse(result));
				}
			});
		}
	}
}
