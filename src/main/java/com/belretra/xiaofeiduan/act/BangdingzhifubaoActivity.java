/*
 * Alipay binding screen that saves the account to the user profile. initView pre-fills the account
 * field from the locally stored zfb value. Tapping quedingTV requires both fields to be non-empty;
 * init then shows the dialoge progress and posts user_id and zf_count to MODIFY_USERINFO with
 * xUtils. A response with code 1 writes the new account back to zfb and closes the screen.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BangdingzhifubaoActivity extends BaseActivity {
	private TextView quedingTV;
	private EditText username,userzhifubao;
	private Context context;

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.quedingTV:
			// The text is not trimmed, so spaces count as input; the bangding_user field is only
			// checked here and never sent.
			if(!username.getText().toString().equals("")&&!userzhifubao.getText().toString().equals("")){
				init();
			}else{
				ShowToast("账户为空");	
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_bangdingzhifubao;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("绑定支付宝");
		setLeftBack();
	}

	@Override
	public void initView() {
		// Set before the SPUtil read below, which uses it.
		context=this;
		quedingTV = (TextView) findViewById(R.id.quedingTV);
		username= (EditText) findViewById(R.id.bangding_user);
		userzhifubao=(EditText) findViewById(R.id.bangding_zhifubao);
		userzhifubao.setText(SPUtil.get(context, "zfb", "").toString());
	}

	@Override
	public void setListener() {
		this.quedingTV.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}
	
	private void init(){
		dialoge.show();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
		params.addBodyParameter("zf_count", userzhifubao.getText().toString());
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Constants.MODIFY_USERINFO,params,  new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowToast("请求网络失败");	
				dialoge.dismiss();
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int code = jsonObject.getInt("code");				
					// Any code other than 1 keeps the screen open and leaves the stored account
					// unchanged.
					if(code==1){
						ShowToast("绑定成功");
						
						SPUtil.put(context, "zfb", userzhifubao.getText().toString());
						finish();
												
					}else{
						ShowToast("绑定失败");
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the dialog closes for code 1, for other codes and
				// for unparsable JSON alike; onFailure closes it separately.
				dialoge.dismiss();
			}

		});
		
	}

}
