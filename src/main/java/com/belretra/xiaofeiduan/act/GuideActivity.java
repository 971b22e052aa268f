/*
 * Shows the new-user guide screen. OnActCreate only sets the title and the back button, and the
 * other BaseActivity hooks are left empty, so all the content comes from the activity_guide
 * layout.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

/**
 * 新手指南Activity
 * 
 */
public class GuideActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public int getLayout() {
		return R.layout.activity_guide;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("新手指南");
		setLeftBack();
	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}
}
