// Stand-in for xUtils 2's HttpUtils: only the members this app calls; real HTTP handed on to OkHttp 2.
// No caching here: the library kept GET replies for 60 s, this stand-in asks the server every time.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

	private final OkHttpClient client;

	public HttpUtils() {
		this(15 * 1000);
	}

	/** The timeout is used for connecting and for reading, as the library did. */
	public HttpUtils(int connTimeout) {
		client = CLIENT.clone();
		client.setConnectTimeout(connTimeout, TimeUnit.MILLISECONDS);
		client.setReadTimeout(connTimeout, TimeUnit.MILLISECONDS);
	}

	/**
	 * Neither send returns anything here, whereas the real xUtils send returns an HttpHandler
	 * through which the request can be cancelled.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/** Query parameters go into the URL; body parameters go as an urlencoded UTF-8 form on POST. */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		Request request;
		try {
			HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
			if (params != null) {
				for (String[] pair : params.getQueryStringParams()) {
					urlBuilder.addQueryParameter(pair[0], pair[1]);
				}
			}
			Request.Builder builder = new Request.Builder().url(urlBuilder.build());
			if (method == HttpRequest.HttpMethod.POST) {
				builder.post(RequestBody.create(FORM,
						params == null ? "" : encode(params.getBodyParams())));
			}
			request = builder.build();
		} catch (Exception e) {
			callBack.onFailure(new HttpException(e), e.getMessage());
			return;
		}
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, final IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onResponse(Response response) {
				final String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					onFailure(response.request(), e);
					return;
				}
				if (!response.isSuccessful()) {
					final String reason = response.message();
					final int code = response.code();
					main.post(() -> callBack.onFailure(new HttpException(code + " " + reason), reason));
					return;
				}
				final long length = body.length();
				main.post(() -> {
					callBack.onLoading(length, length, false);
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				});
			}
		});
	}

	private static String encode(List<String[]> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], "UTF-8"));
			if (pair[1] != null) {
				sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
			}
		}
		return sb.toString();
	}
}
