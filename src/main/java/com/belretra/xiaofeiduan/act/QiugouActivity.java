/*
 * Shows the current user's purchase requests. The data is fetched again in every onStart, so the
 * list refreshes after the user returns from QiugouAdd, which the title bar's right button opens.
 * The API result arrives in onResponsed and is stored in resultBean. An empty message then tells
 * the handler to dismiss the dialog and show either the list or the empty-state layout ll_botom.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.QiugouAdapter;
import com.belretra.xiaofeiduan.api.ApiType;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.api.RequestParams;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.BUYBean;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.util.ArrayList;

public class QiugouActivity extends BaseActivity {

	private BUYBean.ResultBean resultBean;
	private ListView wodeqiugouLV;
	private LinearLayout ll_botom;

	@Override
	public void onClick(View v) {
	}

	@Override
	public int getLayout() {
		return R.layout.activity_qiugou;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的求购");
		setLeftBack();
		Intent intent = new Intent(this, QiugouAdd.class);
		setright(1, R.drawable.cpfl_wdqg_jiaxuqiu, intent);
	}

	protected void onStart() {
		super.onStart();
		// This runs on every onStart, not just the first, so each return to the screen triggers a
		// new request and a new dialog.
		request();
	}

	private void request() {
		dialoge.show();
		RequestParams params = new RequestParams();
		// If the user id is not stored, the default "" is sent.
		params.put("user_id", (String) SPUtil.get(mContext, "user_id", ""));
		// Page is fixed at "1", so only the first page is ever requested.
		params.put("P", "1");
		execApi(ApiType.CHECK_MYREQUIRELIST, params);

	}

	@Override
	public void initView() {
		wodeqiugouLV = (ListView) findViewById(R.id.wodeqiugouLV);
		ll_botom = (LinearLayout) findViewById(R.id.ll_botom);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi().equals(ApiType.CHECK_MYREQUIRELIST)) {
			// The result is stored in a field, and the UI work is passed to the handler instead of
			// being done in this method.
			BUYBean data = (BUYBean) req.getData();
			resultBean = data.getResult();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The handler is created while the activity is constructed, so it uses that thread's looper,
	 * and handleMessage can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			QiugouActivity.this.dialoge.dismiss();
			// A null resultBean or a null list is treated like an empty one. Both show ll_botom
			// instead of the list.
			final ArrayList<String> obj = resultBean == null ? null : (ArrayList<String>) resultBean.getQiuGou();
			if (obj != null && obj.size() != 0) {
				wodeqiugouLV.setVisibility(View.VISIBLE);
				ll_botom.setVisibility(View.GONE);
				// Each response builds a new adapter, replacing the old one rather than updating
				// it.
				QiugouAdapter<String> adapter = new QiugouAdapter<String>(obj, mContext);
				wodeqiugouLV.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				wodeqiugouLV.setVisibility(View.GONE);
				ll_botom.setVisibility(View.VISIBLE);
			}
			// The listener is set again on every message, and its body does nothing.
			wodeqiugouLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});
		};
	};
}
