/*
 * Splash screen. It records the screen width and density in the static fields of OS, then after
 * 3000 ms opens ShouyeActivity and closes itself. It overrides onCreate directly, and its other
 * BaseActivity hooks do almost nothing.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.OS;

import java.util.Timer;
import java.util.TimerTask;

public class QidongyeActivity extends BaseActivity {
	private LinearLayout qidongyeLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**设备屏幕信息*/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int WIDTH = dm.widthPixels;
		float DENSITY = dm.density;
		OS.WIDTH = WIDTH;
		// The int cast truncates density, so 1.5 becomes 1 and 2.75 becomes 2.
		OS.DENSITY = (int) DENSITY;
		/**启动延迟*/
		 final Intent intent=new Intent();
		 // Timer runs the task once on its own background thread, and startActivity is called from
		 // that thread.
		 Timer timer=new Timer();
		 TimerTask   task=new TimerTask() {
			
			@Override
			public void run() {
				intent.setClass(QidongyeActivity.this, ShouyeActivity.class);
				startActivity(intent);
				// Finishing removes the splash, so Back from the next screen does not return to
				// it.
				finish();
			}
		};
		timer.schedule(task, 3000);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_qidongye;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {
		qidongyeLL = (LinearLayout) findViewById(R.id.qidongyeLL);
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
