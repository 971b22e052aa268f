/*
 * Static about-us screen: BaseActivity takes the activity_aboutus layout from getLayout, and
 * OnActCreate only sets the title and the back button. The remaining lifecycle, click and response
 * hooks are empty because the screen issues no requests and wires no listeners.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	
	private WebView webView;

	@Override
	public int getLayout() {
		return R.layout.activity_aboutus;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("关于我们");
		setLeftBack();
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void onResponsed(Request req) {
		
	}
	
}
