/*
 * Phone-binding screen that checks the number locally, sends a six-digit code by SMS on a
 * background thread, then saves the number to the user profile. Tapping btn_yan validates the
 * number, stores the code in random and the target number in sendPhone, and starts a 60-second
 * countdown that keeps the button disabled. Tapping btn_cimit validates again and matches the
 * typed code and the current number against those two fields before posting user_id and tel to
 * MODIFY_USERINFO. The timer thread and the SMS thread report back through two main-thread
 * Handlers.
 */
package com.belretra.xiaofeiduan.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.MD5Utils;
import com.belretra.xiaofeiduan.utils.NetUtils;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:绑定电话界面
 *
 */
 
public class BangDingPNBActivity extends Activity {
	private EditText edit_nputphonenumber;
	private EditText edit_yanzhengma;// 获取验证码||验证码
	private ImageView iv_finish;
	private Button btn_cimit;//确认绑定按钮
	private Context context;
	/**
	 * Reloaded from the phone field by isNullRegPhone on every validatePhone call; matchPhone, the
	 * code check and the request all read it.
	 */
	private String userstr;
	private Button mRegister_getcode;
	private Timer mTimer; // 验证码 计时器
	private TimerTask mTimerTask; // 验证码 任务
	/**
	 * Seconds left in the countdown; decremented on the timer thread and read by
	 * limitSendValidateCodeHandler.
	 */
	private int limitSeconds = 60; 
	  private int  random;//随机数
	private String sendPhone;//验证码发送到的手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_bang_ding_pnb);
		edit_yanzhengma=(EditText) findViewById(R.id.edit_yanzhengma);
		iv_finish=(ImageView) findViewById(R.id.iv_finish);
		iv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRegister_getcode = (Button) findViewById(R.id.btn_yan);
		mRegister_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validatePhone()) {
					sendValidateCode();// 发送验证码
				}
			}
		});
		edit_nputphonenumber=(EditText) findViewById(R.id.edit_nputphonenumber);
		btn_cimit=(Button) findViewById(R.id.btn_cimit);
		btn_cimit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validatePhone()){//效验手机号
					//检验验证码
					String str_yanz=edit_yanzhengma.getText().toString().trim();
					// Rejects an empty code, a wrong code, or a number edited after sending.
					// Before any code is sent, sendPhone is null, so equals returns false and the
					// check always fails.
					if(str_yanz.equals("")||!str_yanz.equals(""+random)||!userstr.equals(sendPhone)){
						Toast.makeText(context, "输入验证码不对", Toast.LENGTH_SHORT).show();
						return;
					}
					stopTimer();
					GetPost getpost=new GetPost();
					RequestParams params=new RequestParams();
					params.put("user_id", (String)SPUtil.get(context, "user_id", ""));
					params.put("tel", userstr);
					getpost.Post(Constants.MODIFY_USERINFO, params, new AsyHttpCallBack() {
						
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject objs=new  JSONObject(result);
								// Only code 1 stores the new number under user_phone and closes
								// the screen. Any other code, a parse error or onFail leaves the
								// screen open with no message.
								if(1 == objs.getInt("code")){
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									SPUtil.put(context, "user_phone", userstr);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void  onFail(String result) {
							
						}
					});
				}
			}
			
		});

	}

	/**
	 * The checks run in order and stop at the first failure. isNullRegPhone must run first because
	 * it loads userstr for matchPhone. Both patterns must match: 13812345678 passes both,
	 * 013812345678 passes isTelValid but fails matchPhone's eleven-digit branch, and
	 * +8613812345678 fails isTelValid.
	 */
	private boolean validatePhone() {
		boolean validate = false;
		if (isNullRegPhone()) { // 手机号码为空
			Toast.makeText(BangDingPNBActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			edit_nputphonenumber.requestFocus();
		} else if (!isTelValid(edit_nputphonenumber.getText().toString().trim())) { // 手机号码不合法
			Toast.makeText(BangDingPNBActivity.this, "无效的手机号码，请重新输入", Toast.LENGTH_SHORT).show();
			edit_nputphonenumber.requestFocus();
		} else if (!matchPhone()) { // 手机号码不合法
			Toast.makeText(BangDingPNBActivity.this, "无效的手机号码，请重新输入", Toast.LENGTH_SHORT).show();
			edit_nputphonenumber.requestFocus();
		} else {
			validate = true;
		}
		return validate;
	}

	private boolean isTelValid(String mobiles) {
		Pattern p = Pattern.compile("0?(13|14|15|18|17|16|19)[0-9]{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	private boolean isNullRegPhone() { // 手机号码
		userstr = edit_nputphonenumber.getText().toString().trim();
		if (userstr == null || userstr.length() <= 0) {
			return true;
		}
		return false;
	}
	private boolean matchPhone() {
		String regex = "(\\d{11})|(\\+\\d{3,})";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userstr);
		boolean flag = m.matches();
		return flag;
	}
	private void sendValidateCode() {
		// The new code is drawn before this result is acted on, so an attempt refused for lack of
		// network still replaces any code sent earlier, and that earlier code no longer confirms.
		boolean isConnected = NetUtils.isNetworkConnected(this);// 网络是否可用
		// 六位验证码 100000-999999
		random = 100000 + new SecureRandom().nextInt(900000);
		if (isConnected == false) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			startTimer();
			mRegister_getcode.setEnabled(false);
			// Records the number the code goes to, so editing the field afterwards makes the
			// confirm check fail.
			sendPhone = userstr;
			new Thread(runnable).start();
		}
	}
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			String username = "YOUR_SMS_USER";
			String passs = MD5Utils.md5("YOUR_SMS_PASSWORD");
			String phone = userstr;
			Log.d("number", phone);
			String yanzhengma = random+"";

			URL url;
			try {
				String content = URLEncoder
						.encode("【生E联】您申请注册的验证码为:"
								+ yanzhengma + "（如非本人操作请忽略，本条免费）");
				url = new URL("http://www.cocsms.com/sms?u=" + username + "&p="
						+ passs + "&m=" + phone + "&c=" + content);
				Log.i("test", "http://www.cocsms.com/sms?u=" + username + "&m=" + phone);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				// Each response line is parsed and the last one wins. An empty body leaves 0,
				// which the handler treats as success, and a non-numeric line throws before any
				// message is sent.
				int resuls = 0;
				String line = null;
				while ((line = in.readLine()) != null) {
					resuls = Integer.valueOf(line);
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("value", resuls + "");
				msg.setData(data);
				handler.sendMessage(msg);
			} catch (NumberFormatException e) {

				e.printStackTrace();
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there even though the SMS thread posts to
	 * it; it only logs when the gateway returned 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String val = data.getString("value");
			int vals = Integer.valueOf(val);
			if (vals == 0) {
				System.out.println("发送成功");
			}
		};
	};

	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		limitSeconds = 60; 
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					limitSeconds--;
					limitSendValidateCodeHandler.sendEmptyMessage(0);
				}
			};
		}
		// Runs at once and then every second, so the button first shows 59 and the count reaches 0
		// about 59 seconds later.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and startTimer
	 * builds new ones next time.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	Handler limitSendValidateCodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (limitSeconds == 0) {
				stopTimer();
				mRegister_getcode.setEnabled(true);
				mRegister_getcode.setText("重新发送");
			} else {
				mRegister_getcode.setText("剩余(" + limitSeconds + ")");
			}
		};
	};
}
