/*
 * Shows a page inside a WebView. initData, which BaseActivity calls after initView has found the
 * view, sets a plain WebViewClient and then loads the intent's "url" extra.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

/**
 * 新闻详情：在WebView里打开extra "url"
 */
public class WebviewCount extends BaseActivity {

	private WebView webview1;

	@Override
	public void onClick(View v) {
	}

	@Override
	public int getLayout() {
		return R.layout.activity_webview;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("新闻详情");
		setLeftBack();
	}

	@Override
	public void initView() {
		webview1 = (WebView) findViewById(R.id.webview1);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
		// 页面里的链接也在本页打开
		webview1.setWebViewClient(new WebViewClient());
		webview1.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onResponsed(Request req) {
	}
}
