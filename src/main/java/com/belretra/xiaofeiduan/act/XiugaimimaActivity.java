/*
 * Handles a password change and a verification-code SMS. btnSure checks for a network connection,
 * a non-empty first field, a new-password length of 6 to 16 and that both new entries match. It
 * then posts the user id and the old and new passwords, and maps the returned code to a toast.
 * btnGetCode validates the stored phone number, starts a 60-second countdown on the button and
 * sends a random six-digit code by SMS on a background thread. The timer thread and the SMS thread
 * reach the UI only through the two Handlers.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.MD5Utils;
import com.belretra.xiaofeiduan.utils.NetUtils;
import com.belretra.xiaofeiduan.utils.SPUtil;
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

//修改密码
public class XiugaimimaActivity extends BaseActivity {
    private EditText user_jiu,user_newpwd1,user_newpwd2;
    private String str_code2;
    private Button btnhuoqyanzhengma;
    private int random;
    /**
     * Phone number loaded by isNullRegPhone; matchPhone and the SMS thread both read it, so
     * isNullRegPhone has to run first, as validatePhone does.
     */
    private String userstr;
    /**
     * Seconds left in the resend countdown; startTimer resets it to 60 and the timer thread
     * decrements it.
     */
    private int limitSeconds = 60;
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            String val=bundle.getString("value");
            // The SMS thread stores the reply's last line, as a number, under "value"; 0 prints a
            // success line and any other value is ignored.
            int vals=Integer.valueOf(val);
            if(vals==0)
                System.out.println("发送成功");
        };
    };
    Handler limitSendValidateCodeHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread once per timer tick. At 0 it stops the timer and re-enables
            // the button as a resend option; otherwise it shows the remaining seconds.
            if (limitSeconds == 0) {

                stopTimer();
                btnhuoqyanzhengma.setEnabled(true);
                btnhuoqyanzhengma.setText("重新发送");
            } else {
                btnhuoqyanzhengma.setText("(" + limitSeconds + ")" + "剩余");
            }
        };
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xiugaimima;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        setTitle("修改密码");
        setLeftBack();

    }

    @Override
    public void initView() {
        user_jiu= (EditText) findViewById(R.id.xiugai_user_tel);
        user_newpwd1= (EditText) findViewById(R.id.xiugai_user_newPsw1);
        user_newpwd2= (EditText) findViewById(R.id.xiugai_user_newPsw2);
        btnhuoqyanzhengma= (Button) findViewById(R.id.xiugai_btn_get);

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
    private boolean isNullRegPhone() {
        userstr = (String) SPUtil.get(mContext, "user_phone", "");

        boolean ret = true;
        // Returns true when no number is stored or the stored value has length 0.
        if (userstr != null && userstr.length() > 0) {
            ret =  false;
        }

        return ret;
    }

    /**
     * 验证手机格式
     */
    private boolean matchPhone() {
        // matches() needs the whole string to fit: exactly 11 digits, e.g. 12345678901, or a plus
        // sign followed by at least three digits.
        return Pattern.compile("(\\d{11})|(\\+\\d{3,})").matcher(userstr).matches();
    }

    private boolean validatePhone() {
        boolean ret = false;

        // Either failure shows a toast and moves focus to the first input field.
        if(isNullRegPhone()) {
            ShowToast("请输入手机号码");
            user_jiu.requestFocus();
        } else if(!matchPhone()) {
            ShowToast("无效的手机号码，请重新输入");
            user_jiu.requestFocus();
        } else {
            ret = true;
        }

        return ret;
    }

    public void btnGetCode(View view) {
        if(validatePhone()) {
            sendValidateCode();
        }
    }


    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Cancels and clears both objects so startTimer builds new ones, since a cancelled Timer or
     * TimerTask cannot be scheduled again.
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

    private void startTimer() {
        // New objects are made only after stopTimer has cleared the old ones; the task first runs
        // at once, then every 1000 ms.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        limitSeconds = 60;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {

                    // The decrement runs on the Timer thread; the button update is posted to the
                    // handler because views may only be changed on the main thread.
                    limitSeconds--;
                    limitSendValidateCodeHandler.sendEmptyMessage(0);

                }
            };
        }

        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode() {
        boolean isConnected = NetUtils.isNetworkConnected(XiugaimimaActivity.this);
        // 六位验证码：100000 ~ 999999
        random = new SecureRandom().nextInt(900000) + 100000;
        // The code is drawn even when offline; only with a connection does the countdown start,
        // the button lock and the send thread start.
        if(!isConnected) {
            ShowToast("网络不可用");
        } else {
            startTimer();
            btnhuoqyanzhengma.setEnabled(false);
            ShowToast("验证码已发送");
            new Thread(runnable).start();


        }
    }



    private boolean isTelValid(String tel) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0,3,5-9])|(19[0-9]))\\d{8}$");
        Matcher matcher = p.matcher(tel);
        return matcher.matches();
    }
    Runnable runnable = new Runnable() {
        // 通过短信接口发送手机验证码

        @Override
        public void run() {

            // The account name and an MD5 hash of its password go into the u and p query
            // parameters.
            String username = "YOUR_SMS_USER";
            String passs = MD5Utils.md5("YOUR_SMS_PASSWORD");
            String phone =userstr;
            Log.d("number", phone);
            Log.d("yanzhengma", str_code2 + "");
            try {
                // The text is URL-encoded to fit the c parameter; this one-argument encode uses
                // the platform default charset.
                String content=URLEncoder.encode("【示例商城】您申请注册的验证码为:" + random + "（如非本人操作请忽略，本条免费）");
                URL url = new URL("http://www.smsbao.com/sms?u="+username+"&p="+passs+"&m="+phone+"&c="+ content);

                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                int resuls=0;
                // Every line of the reply is read and only the last, parsed as an int, is kept. A
                // non-numeric line throws NumberFormatException, which is only logged, so the
                // handler then gets no message.
                while ((line=in.readLine())!=null) {
                    resuls=Integer.valueOf(line);
                }
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("value", resuls+"");
                msg.setData(bundle);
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

    //修改密码
    public void btnSure(View view){
        boolean isConnected = NetUtils.isNetworkConnected(this);
        if(!isConnected) {
            ShowToast("网络不可用");
            return;
        }
        if(TextUtils.isEmpty(user_jiu.getText().toString().trim())){
            ShowToast("原密码不能为空");
            return;
        }
        // Only the second entry's length is checked; the equality check below gives the first the
        // same length.
        if(user_newpwd2.getText().toString().trim().length()<6||user_newpwd2.getText().toString().trim().length()>16){
            ShowToast("密码不能少于6位或者大于16位");
            return;
        }
        if(!user_newpwd1.getText().toString().trim().equals(user_newpwd2.getText().toString().trim())){
            ShowToast("两次密码输入不一致");
        } else {
            dialoge.show();
            HttpUtils httpUtils= new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", (String) SPUtil.get(mContext,"user_id",""));
            params.addBodyParameter("user_old_pwd",user_jiu.getText().toString().trim());
            params.addBodyParameter("user_new_pwd",user_newpwd2.getText().toString().trim());
            params.addBodyParameter("role","0");
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/index.php/Api/User/modifyPwd", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // On failure the dialog is closed and nothing is retried.
                    ShowToast("请求失败");
                    dialoge.dismiss();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString=responseInfo.result;
                    Log.d("------修改", jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int code=jsonObject.getInt("code");
                        // Codes 1, 0, 2 and 4 each get their own toast, and no other code does.
                        // Code 1 also opens DengluActivity and finishes this screen.
                        if (1==code) {
                            ShowToast("修改成功");

                            Intent intent = new Intent(mContext, DengluActivity.class);
                            startActivity(intent);
                            XiugaimimaActivity.this.finish();
                        }else if(code==0){
                            ShowToast("信息不完整");
                        }else if (2==code){
                            ShowToast("修改失败");
                        }else if (4==code){
                            ShowToast("用户不存在");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog is closed for any code and also after a JSON error, because the
                    // catch only logs.
                    dialoge.dismiss();

                }
            });

        }
    }
}
