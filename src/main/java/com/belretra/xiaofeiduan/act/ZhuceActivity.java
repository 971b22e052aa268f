/*
 * Registration screen that sends a six-digit SMS code and then registers the user. Pressing the
 * get-code button checks the phone number and records it in suser_tel. It also draws a new random
 * code, starts a 60-second countdown that keeps the button disabled, and sends the SMS on a
 * background thread. Pressing register checks the network, the phone number, the entered code
 * against random (with the phone number unchanged), the password length and the invite code, then
 * POSTs the registration. random, suser_tel and limitSeconds are shared between the main thread,
 * the SMS thread and the timer thread.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.tools.SharedPreferencesUtil;
import com.belretra.xiaofeiduan.utils.LogUtil;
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

/**
 * Views are bound in initView and wired to onClick in setListener, and the base class supplies the
 * layout through getLayout.
 */
public class ZhuceActivity extends BaseActivity {

    private String userstr;
    private TextView lijizhuceTV;
    private Button huoquyanzhengmaTV;
    private LinearLayout woyizhucezhijiedengluLL;
    /**
     * Holds the code most recently sent by SMS, from 100000 to 999999. It stays 0 until the
     * get-code button is first pressed.
     */
    private int random ;
    private EditText user_tel,user_psw,code,user_yanzhengma;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * startTimer resets this to 60 and the timer thread decrements it once per tick. The
     * main-thread handler reads it to label the button.
     */
    private int limitSeconds=60;
    /**
     * suser_tel is captured on a get-code press. The SMS thread uses it as the destination, and
     * register uses it to require that the phone field still holds the same number.
     */
    private String suser_tel,suser_yanzhengma,suser_psw,str_code2;
    private SharedPreferencesUtil sUtil;

    /**
     * 处理发送验证码结果
     */
    Handler handler = new Handler() {

        // Created by the Activity's field initializer, so messages from the SMS thread arrive here
        // on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String val = b.getString("value");
            // Only a value of 0 is logged as success; any other result is ignored.
            int vals =Integer.valueOf(val);
            if (vals==0){
                System.out.println("发送成功");
            }
        }
    };
    /**
     * 发送验证码
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            String username = "YOUR_SMS_USER";
            // The SMS password goes through MD5Utils.md5 before being put in the p parameter.
            String passs = MD5Utils.md5("YOUR_SMS_PASSWORD");
            String phone = suser_tel;
            Log.d("number", phone);
            try {
                // The single-argument URLEncoder.encode uses the platform default charset to
                // escape the Chinese message text.
                String content = URLEncoder.encode("【示例应用】您申请注册的验证码为:" + random+ "（如非本人操作请忽略，本条免费）");
                URL url = new URL("http://www.cocsms.com/sms?u=" + username+ "&p=" + passs + "&m=" + phone
                        + "&c=" + content);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // 获取短信验证成功与否
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                int resuls = 0;
                // Only the number on the last line is kept. A non-numeric line throws
                // NumberFormatException, which is caught below, so the handler then receives no
                // message.
                while ((line = reader.readLine()) != null) {
                    resuls = Integer.valueOf(line);
                }
                Message msg = new Message();
                Bundle data = new Bundle();
                // 0:发送成功
                data.putString("value", resuls + "");
                msg.setData(data);
                // The network work runs on this thread, and the result goes back through the
                // handler to the main thread.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.huoquyanzhengmaTV:
                suser_tel=user_tel.getText().toString().trim();
                suser_psw=user_psw.getText().toString().trim();
                userstr = user_tel.getText().toString().trim();
                // The regex allows a leading 0, so a 12-character input like 013812345678 matches
                // but is rejected by the length check.
                if(!isTelValid(userstr)||userstr.length()>11){
                    ShowToast("输入手机号不合法！");
                    return;
                }
                // Input that passed the check above is 11 digits and matches the \d{11} branch, so
                // validatePhone returns true here.
                if (validatePhone()){
                    sendValidateCode();
                }
                break;
            case R.id.lijizhuceTV:
                // This EditText is bound on every register press rather than in initView.
                user_yanzhengma=(EditText)findViewById(R.id.user_yanzhengma);
               boolean isConnected=NetUtils.isNetworkConnected(this);
                if (!isConnected){
                    ShowToast("网络不可用");
                    return;
                }

                // suser_tel is set only by the get-code button, so this blocks registration until
                // a code has been requested.
                if (TextUtils.isEmpty(suser_tel)){
                    ShowToast("输入手机号不能为空");
                    return;
                }
                 if(!isTelValid(userstr)||userstr.length()>11){
                     ShowToast("输入手机号不合法！");
                     return;
                 }

                suser_yanzhengma=user_yanzhengma.getText().toString().trim();
                if (TextUtils.isEmpty(suser_yanzhengma)){

                    ShowToast("验证码不能为空");
                    return;
                }
                // The check fails if the code differs from random or the phone field was edited
                // after the code was sent. For example, if the code goes to 13800000000 and the
                // field is then changed, the user gets 验证码错误.
                if (!String.valueOf(random).equals(suser_yanzhengma)||!suser_tel.equals(user_tel.getText().toString().trim())){
                    ShowToast("验证码错误");
                    return;
                }

                suser_psw=user_psw.getText().toString().trim();
                // Accepts lengths 6 to 16 inclusive.
                if (suser_psw.length()<6||suser_psw.length()>16){
                    ShowToast("密码不能少于6位或者大于16位");
                    return;
                }

                String codes=code.getText().toString().trim();
                if (codes.equals("")){
                    ShowToast("邀请码不能为空");
                    return;
                }
                // Both callbacks dismiss the dialog opened here.
                dialoge.show();
                // HttpUtils is built with a 5000 ms timeout.
                HttpUtils httpUtils=new HttpUtils(5000);
                RequestParams params=new RequestParams();
                params.addQueryStringParameter("user_tel",user_tel.getText().toString().trim());
                params.addQueryStringParameter("user_pwd",user_psw.getText().toString().trim());
                params.addQueryStringParameter("invitecode",codes);
                // Phone, password and invite code go as query parameters, while role goes in the
                // body.
                params.addBodyParameter("role", "0");
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Public/register", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialoge.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        LogUtil.d("------注册", jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // A missing or non-integer code throws JSONException, which skips
                            // every toast. Codes other than 0 to 3 show nothing.
                            int code = jsonObject.getInt("code");
                            LogUtil.d("------注册", code+",");

                            if (1 == code) {
                                ShowToast("注册成功");
                                // Only code 1 closes the screen; other codes leave the form for
                                // correction.
                                finish();
                            }else if(code==0){
                                ShowToast("信息不完整");
                            }else if (2==code){
                                ShowToast("注册失败");
                            }else if(3==code){
                                ShowToast("已注册过");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a parsed reply and a JSONException.
                        dialoge.dismiss();

                    }

                });

                break;
            case R.id.woyizhucezhijiedengluLL:
                Intent intent=new Intent(mContext,DengluActivity.class);
                startActivity(intent);
                break;

        }
    }
    private boolean isTelValid(String basePhone) {

        // matches() needs the whole string to be an optional 0, a prefix from 13 to 19, and nine
        // more digits, which makes 11 digits in total.
        Pattern p = Pattern.compile("0?(13|14|15|18|17|16|19)[0-9]{9}");

        Matcher m = p.matcher(basePhone);

        return m.matches();
    }

    /**
     * 发送验证码
     */
    private void sendValidateCode(){
      // The code is regenerated before the network check, so a press while offline still replaces
      // the earlier code.
      boolean isConnected=NetUtils.isNetworkConnected(this);
        // 六位验证码：100000 ~ 999999
        random=100000 + new SecureRandom().nextInt(900000);
        if (!isConnected){
            ShowToast("网络不可用");
            return;
        }
        // The countdown starts before the send, so the button stays disabled whether or not the
        // SMS succeeds.
        startTimer();
        huoquyanzhengmaTV.setEnabled(false);

       // Runs on a new thread because Android forbids network I/O on the main thread.
       new Thread(runnable).start();//发送验证码
    }


    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Both references are cleared so the next startTimer builds a fresh Timer and task, since
        // a cancelled Timer cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * 开启定时器
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick runs with no delay, so the button shows 剩余(59) almost at once. It reaches
        // 0 on the 60th tick, about 59 seconds later.
        limitSeconds = 60;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    limitSeconds = limitSeconds - 1;
                    // The timer thread never touches views; it only signals the handler on the
                    // main thread.
                    limitSendValidateCodeHandler.sendEmptyMessage(0);
                }
            };
        }
        mTimer.schedule(mTimerTask, 0, 1000);
    }
    Handler limitSendValidateCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // At 0 the timer is stopped and the button is re-enabled with the label 重新发送.
            if (limitSeconds == 0) {
                stopTimer();
                huoquyanzhengmaTV.setEnabled(true);
                huoquyanzhengmaTV.setText("重新发送");
            } else {
                huoquyanzhengmaTV.setText("剩余(" + limitSeconds + ")");
            }
        }
    };

    private boolean isNullRegPhone() {
        // Overwrites userstr, which matchPhone then tests.
        userstr = user_tel.getText().toString().trim();
        if (userstr == null || userstr.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }
    private boolean matchPhone() {
        // Accepts exactly 11 digits, or a plus sign followed by at least three digits.
        Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
        Matcher matcher = pattern.matcher(userstr);
        return matcher.matches();
    }
    /**
     * On failure it shows a toast and moves focus back to the phone field. It returns true only
     * when the field is non-empty and matches.
     */
    private boolean validatePhone() {
        if (isNullRegPhone()) {
            ShowToast("请输入手机号码");
            user_tel.requestFocus();
        } else if (!matchPhone()) {
            ShowToast("无效的手机号码，请重新输入");
            user_tel.requestFocus();
        } else {
            return true;
        }
        return false;
    }
    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_zhuce;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Sets the title to 注册 and enables the back action.
        setTitle("注册");
        setLeftBack();

    }

    @Override
    public void initView() {
        woyizhucezhijiedengluLL=(LinearLayout) findViewById(R.id.woyizhucezhijiedengluLL);
        lijizhuceTV=(TextView) findViewById(R.id.lijizhuceTV);
        huoquyanzhengmaTV=(Button)findViewById(R.id.huoquyanzhengmaTV);
        user_tel=(EditText)findViewById(R.id.user_tel);
        user_psw=(EditText)findViewById(R.id.user_psw);
        // code is the invite-code field checked before registering.
        code=(EditText)findViewById(R.id.code);
    }

    @Override
    public void setListener() {
        // All three views route through this Activity's onClick, which switches on the view id.
        woyizhucezhijiedengluLL.setOnClickListener(this);
        lijizhuceTV.setOnClickListener(this);
        huoquyanzhengmaTV.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResponsedError(Request req) {
        super.onResponsedError(req);
    }

}
