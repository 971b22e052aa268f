/*
 * Lists order messages. OnActCreate binds a SimpleAdapter over three empty rows, and tapping any
 * row opens DingdanxiangqingActivity with a fixed gid.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingdanxiaoxiActivity extends BaseActivity{

	private ListView dingdanxiaoxiLV;
	private SimpleAdapter simpleAdapter;

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_dingdanxiaoxi;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单消息");
		setLeftBack();
		/**
		 * 模拟数据
		 * */
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		
		// Each row is an empty map and the adapter's from/to arrays are empty, so every row shows
		// the item layout without bound values.
		for (int i = 1;i <= 3; i++) {
			Map<String, String> map = new HashMap<String, String>();
			list.add(map);
		}
		/**
		 * 设置数据源
		 * */
		simpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_dingdanxiaoxi, new String[]{}, new int[]{});
		// dingdanxiaoxiLV is assigned in initView, so that must already have run here or
		// setAdapter throws a NullPointerException.
		dingdanxiaoxiLV.setAdapter(simpleAdapter);
	}

	@Override
	public void initView() {
		dingdanxiaoxiLV = (ListView) findViewById(R.id.dingdanxiaoxiLV);
	}

	@Override
	public void setListener() {
		dingdanxiaoxiLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("yxh", "arg0= " + parent);
				Log.i("yxh", "arg1= " + view);
				Log.i("yxh", "arg2= " + position);
				Log.i("yxh", "arg3= " + id);
				
				Intent intent = new Intent(mContext,DingdanxiangqingActivity.class);
				// Only "gid" is sent, so the detail screen's getStringExtra("id") returns null for
				// its order_id.
				intent.putExtra("gid", "16");
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public void onResponsed(Request req) {
		
		
	}

}
