/*
 * A region-choosing screen whose confirm and cancel labels both just close it; it keeps no state
 * and hands nothing back to its caller.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

public class ShouhuodizhisuozaiquyuActivity extends BaseActivity {

	private TextView quxiaoTV;
	private TextView quedingTV;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quedingTV:
				finish();
				break;
			case R.id.quxiaoTV:
				finish();
				break;
			
			default:
				break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_shouhuodizhi_xuanzesquyu;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {
		quxiaoTV = (TextView) findViewById(R.id.quxiaoTV);
		quedingTV = (TextView) findViewById(R.id.quedingTV);
	}

	@Override
	public void setListener() {
		quxiaoTV.setOnClickListener(this);
		quedingTV.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onResponsed(Request req) {
		
	}

}
