/*
 * Sets the title and back button for the request-publishing screen over activity_fabu_qiugou; the
 * view, listener, data and response hooks do nothing.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

public class FabuQiugouActivity extends BaseActivity{

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_fabu_qiugou;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("发布需求");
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
