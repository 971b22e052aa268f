/*
 * Edits the user's e-mail address. setListener fills the field from the SPUtil value "user_email",
 * and the title-bar icon checks the address format before init posts user_id and email to
 * modifyUserInfo. When the reply code is 1, the new address is saved back to SPUtil and the screen
 * closes.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.LogUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivity extends BaseActivity {
	private ImageView img;
	private EditText email;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			if (email.getText().toString().trim().matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+")) {
			    init();
			}else {
				ShowToast("请输入正确的邮箱格式");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_email;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("修改邮箱地址");
		setLeftBack();
	}

	@Override
	public void initView() {
		email = (EditText) findViewById(R.id.getren_email);
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		img = (ImageView) findViewById(R.id.title_right);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.dlzc_grzl_gx);
	}

	@Override
	public void setListener() {
		img.setOnClickListener(this);
		// The stored address is shown as soon as the listener is set; an empty default leaves the
		// field blank.
		email.setText((CharSequence) SPUtil.get(mContext, "user_email", ""));
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onResponsed(Request req) {
		
	}
	
	private void init(){
		dialoge.show();
		// The timeout is given in milliseconds, so 5*1000 is five seconds.
		HttpUtils httpUtils = new HttpUtils(5*1000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
		// The untrimmed text is sent and later saved, so spaces that passed the trimmed format
		// check stay in the value.
		params.addQueryStringParameter("email", email.getText().toString());
		String url = "http://shop-server.example/index.php/Api/User/modifyUserInfo";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast("访问失败");
				dialoge.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtil.d("------修改", result);
				try {
					JSONObject jsonObj = new JSONObject(result);
					int code = jsonObj.getInt("code");
					LogUtil.d("------修改", code+",");
					// Any code other than 1 shows the failure toast and keeps the screen open.
					if (1==code) {
						ShowToast("修改成功");
						SPUtil.put(mContext, "user_email", email.getText().toString());
						EmailActivity.this.finish();
					}else {
						ShowToast("修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dismissal sits after the try block, so the dialog closes even when the reply
				// is not valid JSON.
				dialoge.dismiss();
			}
		
		
		});
	}

}
