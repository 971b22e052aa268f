/*
 * Implements every BaseActivity hook with an empty body, returning 0 as its layout id.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;

import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

public class FragmentTabActivity extends BaseActivity{

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public int getLayout() {
		// 0 is not a valid layout resource id, so this screen defines no content of its own.
		return 0;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
		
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
