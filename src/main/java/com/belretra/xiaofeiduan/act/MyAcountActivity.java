/*
 * Shows the wallet screen. initData posts the stored user id and password and fills in the
 * remaining score and the money amount. Tapping the exchange text posts the user id to the
 * exchange endpoint and reports the outcome in a toast. The other two texts open the
 * Alipay-binding screen and the score-details screen.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.MyScoreBean;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAcountActivity extends BaseActivity {
	private TextView kediTV,shenqingduihuanTV,shengyujifenTV,
			bangdingzhifubaoTV,jifenmingxiTV;
	private MyScoreBean scoreBean;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shenqingduihuanTV:
			GetPost getPost=new GetPost();
			RequestParams params =new RequestParams();
			// The project's own RequestParams is imported and uses put. The xutils class with the
			// same name is written out in full in initData to avoid the clash.
			params.put("uid", (String) SPUtil.get(mContext, "user_id", ""));
			getPost.Post("http://api.example/index.php/Api/user/exchange_score",
					params, new AsyHttpCallBack() {
						
						@Override
						public void onSuccess(String result) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								int code= jsonObject.getInt("code");
								// Code 1 shows the exchange-success toast; any other code shows
								// the insufficient-balance message.
								if (1==code) {
									ShowToast("积分兑换成功");
								}else {
									ShowToast("积分余额不足");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onFail(String result) {
							
						}
					});
			break;
			
		case R.id.bangdingzhifubaoTV:
			Intent intent= new Intent(mContext, BangdingzhifubaoActivity.class);
			startActivity(intent);
			break;
		case R.id.jifenmingxiTV:
			Intent intent2 = new Intent(mContext, JifenmingxiActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_my_acount;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的钱包");
		setLeftBack();
	}

	@Override
	public void initView() {
		shenqingduihuanTV = (TextView)findViewById(R.id.shenqingduihuanTV);
		shengyujifenTV = (TextView) findViewById(R.id.myacount_shengyujifenTV);
		kediTV = (TextView) findViewById(R.id.kediTV);
		bangdingzhifubaoTV= (TextView) findViewById(R.id.bangdingzhifubaoTV);
		jifenmingxiTV = (TextView) findViewById(R.id.jifenmingxiTV);
	}

	@Override
	public void setListener() {
		shenqingduihuanTV.setOnClickListener(this);
		bangdingzhifubaoTV.setOnClickListener(this);
		jifenmingxiTV.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		// Loads the balance once when the screen is set up. dialoge is dismissed in both
		// callbacks.
		dialoge.show();
		HttpUtils httpUtils = new HttpUtils(5000);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// The credentials go as body parameters of the POST, read from SPUtil with an empty-string
		// default.
		params.addBodyParameter("user_id",(String) SPUtil.get(mContext, "user_id", ""));
		params.addBodyParameter("user_pwd",(String) SPUtil.get(mContext, "user_pwd", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php/Api/User/checkMyScore",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowToast("请求失败");
						dialoge.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.i("test", result);
						scoreBean = new MyScoreBean();
						scoreBean=GsonUtil.gsonjs(result, MyScoreBean.class);
						// Score and money are each set only when code is 1 and the value is
						// non-null. Otherwise the TextViews keep whatever text they already had.
						if(scoreBean.getCode()==1){
							if(scoreBean.getResult().getScore()!=null){
							shengyujifenTV.setText(scoreBean.getResult().getScore());
							}
						}
						if(scoreBean.getCode()==1){
							if(scoreBean.getResult().getMoney()!=null){
							kediTV.setText(scoreBean.getResult().getMoney());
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
