package com.belretra.xiaofeiduan.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.ApiType;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.api.RequestParams;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Activity基类：布局、初始化顺序、标题栏、加载框和接口请求
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private static final OkHttpClient client = new OkHttpClient();

	public static Context mContext;
	public Dialog dialoge;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialoge = new Dialog(this, R.style.progress_dialog);
		dialoge.setContentView(R.layout.dialog);
		dialoge.setCancelable(true);
		dialoge.setCanceledOnTouchOutside(false);
		dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		initView();
		OnActCreate(savedInstanceState);
		setLisenter();
		initData();
	}

	public abstract int getLayout();

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void setLisenter();

	public abstract void initData();

	/** 接口请求成功（code为1），在主线程调用 */
	public abstract void onResponsed(Request req);

	/** 接口请求失败（网络错误或code不为1），在主线程调用 */
	public void onResponsedError(Request req) {
		if (dialoge.isShowing()) {
			dialoge.dismiss();
		}
		ShowToast("请求失败");
	}

	/** 标题栏标题 */
	public void setTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.title_tv_title);
		titleView.setText(title);
	}

	/** 标题栏左边返回 */
	public void setLeftBack() {
		findViewById(R.id.title_img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 标题栏右边图标（type 1：图标），点击打开intent */
	public void setright(int type, int drawableRes, final Intent intent) {
		ImageView right = (ImageView) findViewById(R.id.title_right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(drawableRes);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}

	public void ShowToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void switchFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/** POST请求接口，返回的json解析成api对应的bean */
	public void execApi(final ApiType api, RequestParams params) {
		FormEncodingBuilder body = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
				.url(api.getUrl())
				.post(body.build())
				.build();
		final Handler handler = new Handler(Looper.getMainLooper());
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(com.squareup.okhttp.Request request, IOException e) {
				e.printStackTrace();
				deliver(handler, new Request(api, null), false);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				Object data = null;
				boolean success = false;
				if (response.isSuccessful()) {
					try {
						success = new JSONObject(json).optInt("code") == 1;
						data = new Gson().fromJson(json, api.getClazz());
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					}
				}
				deliver(handler, new Request(api, data), success);
			}
		});
	}

	private void deliver(Handler handler, final Request req, final boolean success) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (success) {
					onResponsed(req);
				} else {
					onResponsedError(req);
				}
			}
		});
	}
}
