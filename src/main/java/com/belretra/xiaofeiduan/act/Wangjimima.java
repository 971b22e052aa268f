/*
 * Resets a forgotten password in two steps. The "get code" button checks the phone number and
 * makes a six-digit code on the device. A background thread sends that code by SMS, while a
 * one-second Timer counts down on the button until it can be pressed again. The OK button compares
 * the typed code and phone with the stored `random` and `suser_tel`, then posts the new password.
 * `random` stays 0 until a code is made, so OK is refused until the code button has been pressed.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.MD5Utils;
import com.belretra.xiaofeiduan.utils.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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

public class Wangjimima extends BaseActivity {

	private EditText name,code,password;
	private Button btncode,ok;
	private String userstr,suser_psw,suser_tel,suser_yanzhengma,str_code2;
	private  int random;

	private Timer mTimer;
	private TimerTask mTimerTask;
	private int limitSeconds = 60;
	
	/**
	 * Runs on the main thread and receives the last number the SMS service replied with, sent as a
	 * string under "value". A reply of 0 is logged as a success; any other value is ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			String val = msg.getData().getString("value");
			int vals =Integer.valueOf(val);
			if(vals==0)
			{
				System.out.println("发送成功");
			}
		}
	};
	
	/**
	 * Receives one message per timer tick, after the timer thread has already lowered
	 * `limitSeconds`. For example, the first tick comes at once, so the button shows "剩余(59)".
	 * About 59 seconds later the count reaches 0: the timer stops and the button is re-enabled.
	 */
	Handler limitSendValidateCodeHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (limitSeconds == 0) {
                stopTimer();
                btncode.setEnabled(true);
                btncode.setText("重新发送");
            } else {
                btncode.setText("剩余(" + limitSeconds + ")");
            }
        }
    };

    /**
     * Both fields are set back to null because a cancelled Timer or TimerTask can't be scheduled
     * again. `startTimer` then builds fresh ones on the next send.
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
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wang_getcode:
			//发送验证码
			suser_tel=name.getText().toString().trim();
			suser_psw=password.getText().toString().trim();
			if(validatePhone() == true)
			{
				sendValidateCode();
			}
			break;
		case R.id.wang_ok:
			init();
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		
		return R.layout.activity_wangjimima;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("忘记密码");
		setLeftBack();
	}

	@Override
	public void initView() {
		name = (EditText) findViewById(R.id.wang_phone);
		code = (EditText) findViewById(R.id.wang_code);
		password = (EditText) findViewById(R.id.wang_newPsw);
		btncode = (Button) findViewById(R.id.wang_getcode);
		ok = (Button) findViewById(R.id.wang_ok);
	}

	@Override
	public void setListener() {
		btncode.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}
	/**
	 * 验证号码
	 */
	private boolean validatePhone() {

		// The checks must run in this order, because `isNullRegPhone` fills `userstr` and
		// `matchPhone` reads it. Each failure shows a message, puts focus back on the field and
		// returns false.
		if(isNullRegPhone())
		{
			ShowToast("请输入手机号码");
			name.requestFocus();
			return false;
		}
		else if(!isTelValid(name.getText().toString().trim()))
		{
			ShowToast("无效的手机号码，请重新输入");
           name.requestFocus();
           return false;
		}
		else if(!matchPhone())
		{
			ShowToast("无效的手机号码，请重新输入");
			name.requestFocus();
			return false;
		}
		return  true;
	}
	
	private boolean isTelValid(String tel)
	{
		// Allows an optional leading 0, so "013812345678" passes here. `matchPhone` then rejects
		// it because it needs exactly 11 digits. Taken together, the two checks accept only 11
		// digits that start with 1 followed by 3–9.
		final Pattern p = Pattern.compile("0?(13|14|15|18|17|16|19)[0-9]{9}");
		Matcher m = p.matcher(tel);
		return m.matches();
	}
	 private boolean isNullRegPhone() {
		userstr= name.getText().toString().trim();
	     if(null == userstr || userstr.length()<=0)
	     {
	       return true;
	     }
	     return false;
	  }
	 private boolean matchPhone()
     {
        String pat = "(\\d{11})|(\\+\\d{3,})";
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(userstr);
        return matcher.matches();
    }
	
	private void sendValidateCode()
	{
		// A new code is made on every press, even when offline, so any earlier code is replaced
		// and no longer works.
		boolean b= NetUtils.isNetworkConnected(this) ; 
		// 六位验证码，范围 100000-999999
		random  = new SecureRandom().nextInt(900000) + 100000;
		if (!b)
		{
			ShowToast("网络不可用");
		}
		else
		{
			// The countdown starts and the button is disabled before the SMS request finishes,
			// whatever the result turns out to be.
			startTimer();
			btncode.setEnabled(false);
			ShowToast("验证码已发送");
			new Thread(runnable).start();
		}
		
	}
	private void startTimer() {

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // Each start resets the count to 60. The button stays disabled until `stopTimer` clears
        // both objects, so the same TimerTask is never scheduled twice.
        limitSeconds = 60;

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                public void run() {
                    limitSeconds--;
                    limitSendValidateCodeHandler.sendEmptyMessage(0);
                }
            };
        }

        // A first delay of 0 makes the label change at once, and then it changes every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }
	
	/**
     * 发送短信并获取返回值
     */
    Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String username="YOUR_SMS_USER";
			String passs=MD5Utils.md5("YOUR_SMS_PASSWORD");
			// `suser_tel` and `random` were set on the UI thread before this thread started, and
			// this thread only reads them.
			String phone= suser_tel;
			Log.d("number", phone);
			String content;
			try {
				// The message is URL-encoded so the code and the Chinese text are kept intact in
				// the query string. The one-argument form uses the platform's default charset.
				content = URLEncoder.encode("【优选汇】您申请注册的验证码为:"+random+"（如非本人操作请忽略，本条免费）");
				URL url = new URL("http://www.cocsms.com/sms?u="+username+"&p="+passs+"&m="+phone+"&c="+content);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line = null;
				int resuls = 0;
				// Only the last line of the reply is kept. A line that isn't a number throws
				// NumberFormatException, which is caught, so no message reaches `handler`.
				while((line=bufferedReader.readLine())!=null)
				{
					resuls=Integer.valueOf(line);
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("value", resuls+"");
				msg.setData(data);
				handler.sendMessage(msg);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
	private void init() {
		suser_yanzhengma=code.getText().toString().trim();
		// Refused if no code has been made yet, if the code doesn't match, or if the phone field
		// has changed since sending. For example, if code 482913 was sent to 13812345678, typing
		// 482913 after editing the phone still fails.
		if(random==0||!String.valueOf(random).equals(suser_yanzhengma)||!name.getText().toString().trim().equals(suser_tel)){
			ShowToast("验证码错误");
			return;
		}
		// Both callbacks close this dialog. `onSuccess` closes it even when the JSON can't be
		// parsed.
		dialoge.show();
		HttpUtils httpUtils  = new HttpUtils();
		RequestParams params= new RequestParams();
		params.addBodyParameter("user_tel",name.getText().toString().trim());
		params.addBodyParameter("user_pwd",password.getText().toString().trim());
		params.addBodyParameter("role","0");
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.example/index.php/Api/Public/forget",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowToast("请求网络失败");
				dialoge.dismiss();
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString =arg0.result;
				try {
					JSONObject jsonObject  = new JSONObject(jsonString);
					int code =jsonObject.getInt("code");
					// Only server code 1 counts as success and closes the screen; every other code
					// shows the same failure message.
					if(code==1){
						ShowToast("修改成功");
						finish();
					}else{
						ShowToast("该账户已经注册或邀请码不对");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialoge.dismiss();
			}
		});

	}
}
