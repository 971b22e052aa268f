/*
 * Handles phone-and-password login and links to the registration and password-recovery screens.
 * btnLogin checks connectivity, validates the phone and the password length, then posts the
 * credentials with role 0. On code 1, the reply's user fields and the typed password are written
 * to SPUtil under keys such as user_id and user_pwd, which other screens read for later requests.
 * The avatar url is also saved in a separate imgurl store.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.base.MyApplication;
import com.belretra.xiaofeiduan.bean.Bean;
import com.belretra.xiaofeiduan.tools.SharedPreferencesUtil;
import com.belretra.xiaofeiduan.utils.NetUtils;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.utils.SharePreferencesManager;
import com.belretra.xiaofeiduan.utils.ToastTool;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录Activity
 * 
 */
public class DengluActivity extends BaseActivity {

	private TextView zhuceTV;
	private TextView wangjimimaTV;

	private SharedPreferencesUtil preferencesUtil;
	private String cachePath = MyApplication.sdPath + "/data/"
			+ "user_login_info.txt";
	private EditText user_tel;
	private EditText user_pwd;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("登录");
		setLeftBack();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_denglu;
	}

	@Override
	public void initView() {
		zhuceTV = (TextView) findViewById(R.id.zhuceTV);
		wangjimimaTV = (TextView) findViewById(R.id.wangjimimaTV);
		user_tel = (EditText) findViewById(R.id.user_tel);
		user_pwd = (EditText) findViewById(R.id.user_pwd);
	}

	@Override
	public void setListener() {
		zhuceTV.setOnClickListener(this);
		wangjimimaTV.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuceTV:
			Intent intent = new Intent(mContext, ZhuceActivity.class);
			startActivity(intent);
			break;
		case R.id.wangjimimaTV:
			Intent intent2 = new Intent(mContext, Wangjimima.class);
			startActivity(intent2);
			break;
		}
	}

	private boolean isTelValid(String tel) {
		// Used with matches(), so the whole string must be an optional leading 0 followed by 11
		// digits starting 13 to 19.
		Pattern p = Pattern.compile("0?(13|14|15|16|17|18|19)[0-9]{9}");

		Matcher matcher = p.matcher(tel);
		return matcher.matches();
	}

	// 点击登录
	public void btnLogin(View view) {
		// Without a network connection the method returns before any validation or request.
		boolean isConnected = NetUtils.isNetworkConnected(this);

		if (!isConnected) {
			ToastTool.getToast(this).showLengthShort("网络不可用");
			return;// 跳出这个方法
		}

		// 检查用户账号
		String tel = user_tel.getText().toString().trim();
		// Validation stops at the first failing rule. A regex match with a leading 0, such as
		// 013812345678, is 12 characters long and is rejected by the extra length check, so only
		// plain 11-digit numbers get through.
		if (TextUtils.isEmpty(tel)) {
			ShowToast("电话号码不能为空");
		} else if (!isTelValid(user_tel.getText().toString().trim())
				|| user_tel.getText().toString().trim().length() > 11) {

			ShowToast("输入手机号不合法！");
		} else if (user_pwd.getText().toString().trim().length() < 6
				|| user_pwd.length() > 16) {

			// Reached when the trimmed password is under 6 characters or the untrimmed field is
			// over 16, so accepted passwords are 6 to 16 characters.
			ShowToast("密码不能为空");
		} else {
			dialoge.show();
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_tel", user_tel.getText().toString()
					.trim());
			params.addBodyParameter("user_pwd", user_pwd.getText().toString()
					.trim());
			// role is sent as 0 on every login from this screen.
			params.addBodyParameter("role", "0");
			utils.send(HttpRequest.HttpMethod.POST,
					"http://api.shop.example/index.php/Api/Public/login", params,
					new RequestCallBack<String>() {
						private SharePreferencesManager manager;

						@Override
						public void onFailure(HttpException arg0,
								String _content) {
							ShowToast("请求网络失败");
							dialoge.dismiss();
							arg0.printStackTrace();


						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Log.i("test", result);
							Bean want = new Bean();
							List<Bean> list = new ArrayList<Bean>();
							Gson gson = new Gson();
							// The reply is mapped straight onto Bean, and getCode() decides the
							// branch below.
							want = gson.fromJson(result, Bean.class);

							if (want.getCode() == 1) {

								ShowToast("登陆成功");
								SPUtil.put(DengluActivity.this, "logcode", 1);
								// The user_id and user_pwd written here are the values that
								// CommentActivity and the address screen send with their requests.
								SPUtil.put(DengluActivity.this, "user_id",
										want.getResult().getId().toString());
								SPUtil.put(DengluActivity.this, "user_name",
										want.getResult().getName());
								SPUtil.put(DengluActivity.mContext, "user_pwd",
										user_pwd.getText().toString().trim());
								SPUtil.put(DengluActivity.mContext, "pics",
										want.getResult().getPics());
								SPUtil.put(DengluActivity.mContext, "zfb",
										want.getResult().getZf_count());
								SPUtil.put(DengluActivity.mContext,
										"user_phone", want.getResult()
												.getTel());
								SPUtil.put(DengluActivity.mContext,
										"user_email", want.getResult()
												.getEmail());
								SPUtil.put(DengluActivity.mContext,
										"user_weixin", want.getResult()
												.getWeixin());
								// area is stored only when present, so a previously saved value
								// survives a login whose reply has no area.
								if(want.getResult().getArea()!=null){
									SPUtil.put(DengluActivity.mContext,
											"area", want.getResult()
													.getArea());
								}

								// The avatar url goes to a separate preferences store named
								// imgurl, as well as to the pics key above.
								manager = new SharePreferencesManager(
										DengluActivity.mContext, "imgurl");
								manager.setString("imgurl", want.getResult()
										.getPics());
								System.out.println(":::::::::::::::"+want.getResult()
										.getPics());
								finish();

							} else {
								ShowToast("登录账户或密码错误");
							}

							// Dismissed for both outcomes. On success finish() has already been
							// called, so the dialog closes as the screen closes.
							dialoge.dismiss();
						}
					});
		}

	}
}
