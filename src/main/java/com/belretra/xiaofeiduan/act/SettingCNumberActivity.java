/*
 * A screen whose only action is its confirm button, which opens BangDingshoujihao; it sends no
 * requests, so its data and response hooks stay empty.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

/**
 * 更换手机号Activity
 * 
 */
public class SettingCNumberActivity extends BaseActivity {

	private TextView OK;

	@Override
	public void onClick(View v) {
		Intent i = new Intent();

		switch (v.getId()) {
		// mContext is the static BaseActivity field; onCreate sets it to this activity before
		// initView wires the button.
		case R.id.genghuan_queding:
			i.setClass(mContext, BangDingshoujihao.class);
			startActivity(i);
			break;

		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_genhuanshoujihao;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("解绑手机号");
		setLeftBack();
	}

	@Override
	public void initView() {
		OK = (TextView) findViewById(R.id.genghuan_queding);
		OK.setOnClickListener(this);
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
