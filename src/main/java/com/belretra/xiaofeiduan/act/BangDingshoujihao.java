/*
 * Intermediate phone-binding screen whose confirm view opens BangDingPNBActivity. BaseActivity
 * takes the activity_genhuanshoujihao layout; initView finds genghuan_queding, and setListener
 * registers this activity as its click listener, so setListener depends on initView having run
 * first.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

public class BangDingshoujihao extends BaseActivity {
	private  TextView OK;
	
	
	/**
	 * Only genghuan_queding is registered here, so every other id falls through to default.
	 */
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.genghuan_queding:
			i.setClass(mContext,BangDingPNBActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayout() {
		return R.layout.activity_genhuanshoujihao;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
 
		setTitle("绑定手机号");
		setLeftBack();
	}

	@Override
	public void initView() {
		OK = (TextView) findViewById(R.id.genghuan_queding);
		
	}

	@Override
	public void setListener() {
		OK.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}
	
}
