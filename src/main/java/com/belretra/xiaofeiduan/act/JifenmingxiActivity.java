/*
 * Lists the signed-in user's score history. initData posts the stored user_id and user_pwd with
 * page 1 to the score-list endpoint while the loading dialog is shown. When the response has code
 * 1 and at least one entry, the parsed MyCreditsBean goes to a MyCreditsAdapter for jifenmingxiLV.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.MyCreditsAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.MyCreditsBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

/**
 * 
 * 积分明细
 */
public class JifenmingxiActivity extends BaseActivity {
	private ListView jifenmingxiLV;
	private MyCreditsBean bean;
	private MyCreditsAdapter adapter;

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_jifenmingxi;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("积分明细");
		setLeftBack();
	}

	@Override
	public void initView() {
		jifenmingxiLV = (ListView) findViewById(R.id.jifenmingxiLV);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		// dialoge is dismissed in both the failure and the success callbacks.
		dialoge.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", (String) SPUtil.get(mContext,
				"user_id", ""));
		params.addBodyParameter("user_pwd", (String) SPUtil.get(mContext,
				"user_pwd", ""));
		// Only the first page is requested, and nothing here asks for later pages.
		params.addBodyParameter("p", "1");
		Log.i("test", (String) SPUtil.get(mContext, "user_id", "") + "==");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/index.php/Api/User/checkMyScoreList",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowToast("请求网络失败");
						dialoge.dismiss();
						arg0.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result;
						Log.i("test", jsonString);
						bean = new MyCreditsBean();
						bean = GsonUtil.gsonjs(jsonString, MyCreditsBean.class);
						// When code is not 1 or the result list is empty, no adapter is set and
						// the list stays blank, but the dialog below is still dismissed.
						if (bean.getCode() == 1) {
							if (bean.getResult().size() > 0) {
								adapter = new MyCreditsAdapter(mContext, bean);
								jifenmingxiLV.setAdapter(adapter);
							}
						}
						dialoge.dismiss();
					}

				});
	}

	@Override
	public void onResponsed(Request req) {

	}
}
