/*
 * The template for every screen. onCreate builds a loading dialog and image options, sets the
 * layout, then calls the subclass hooks in a fixed order. The title-bar helpers look up their
 * views in the subclass layout, so that layout must include the title bar ids. execApi posts
 * parameters for an ApiType, parses the reply into the matching bean, and delivers a Request to
 * onResponsed or onResponsedError, skipping delivery once the screen is finishing.
 */
package com.belretra.xiaofeiduan.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.belretra.xiaofeiduan.bean.TBean;
import com.google.gson.Gson;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Activity基类：布局、初始化顺序、标题栏、加载框和接口请求
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * This is static, so it points at whichever BaseActivity last ran onCreate, not necessarily
	 * the one reading it.
	 */
	public static Context mContext;
	/**
	 * Built for each activity in onCreate; subclasses show it before a request and dismiss it in
	 * their callbacks.
	 */
	public Dialog dialoge;
	protected ImageLoader imageLoader;
	/**
	 * Memory and disk caching options that subclasses share for image loading.
	 */
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialoge = new Dialog(this, R.style.progress_dialog);
		dialoge.setContentView(R.layout.dialog);
		// Back can cancel the dialog, but touches outside it cannot.
		dialoge.setCancelable(true);
		dialoge.setCanceledOnTouchOutside(false);
		dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Returning 0 skips setContentView, and the later hooks then have no layout to search.
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		// The order matters. initView runs after the layout is set, so its lookups succeed.
		// OnActCreate is where the shown subclasses set the title bar. setListener wires views
		// found earlier, and initData runs last with everything in place.
		initView();
		OnActCreate(savedInstanceState);
		setListener();
		initData();
	}

	public abstract int getLayout();

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void setListener();

	public abstract void initData();

	/** 接口请求成功（code为1），在主线程调用 */
	public abstract void onResponsed(Request req);

	/** 接口请求失败（网络错误或code不为1），在主线程调用 */
	public void onResponsedError(Request req) {
		// The dialog is dismissed only when it is showing, so this also works for a request that
		// never showed it.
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
		// This needs title_img_left in the layout; a click just finishes this activity.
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
		// The intent is captured when setright is called and started on every click.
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
		// replace removes any fragment already in containerId; with addToBackStack true, Back
		// restores the previous one.
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		// commit is asynchronous, so the new fragment is attached on a later pass of the main
		// loop.
		ft.commit();
	}

	/** POST请求接口，返回的json解析成api对应的bean；code不为1算失败 */
	public void execApi(final ApiType api, RequestParams params) {
		// Posts the params in insertion order; parseNetworkResponse does the parsing, and results
		// come back through onError or onResponse.
		OkHttpUtils.post().url(api.getUrl()).params(params.getParams()).build().execute(new Callback<Object>() {
			@Override
			public Object parseNetworkResponse(Response response) throws IOException {
				String json = response.body().string();
				// The body is read once into json and then parsed twice: first as TBean only to
				// check code, then as the ApiType's class. A reply whose code is not 1 throws
				// here, so no bean is built for it.
				if (new Gson().fromJson(json, TBean.class).getCode() != 1) {
					throw new IOException("code is not 1");
				}
				return new Gson().fromJson(json, api.getClazz());
			}

			@Override
			public void onError(com.squareup.okhttp.Request request, Exception e) {
				e.printStackTrace();
				// Both callbacks drop the result once isFinishing() is true, so subclasses never
				// handle replies for a closing screen; on error the Request carries null data.
				if (!isFinishing()) {
					onResponsedError(new Request(api, null));
				}
			}

			@Override
			public void onResponse(Object data) {
				if (!isFinishing()) {
					onResponsed(new Request(api, data));
				}
			}
		});
	}
}
