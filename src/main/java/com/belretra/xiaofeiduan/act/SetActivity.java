/*
 * Runs the settings screen: it shows the installed version, starts an update check, opens the
 * account pages and logs the user out. On logout, setTag first asks JPush, through mHandler, to
 * clear this device's alias and tags; stored preferences are then wiped and the login screen
 * opens. The progress dialog is shown for the update check and is dismissed either by
 * MyUICheckUpdateCallback when the check completes or by onDestroy.
 */
package com.belretra.xiaofeiduan.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belretra.xiaofeiduan.ExampleUtil;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.utils.SharePreferencesManager;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    private ToggleButton tbtn_push;
    private TextView xiugaimimaTV,genghuanshoujihaoTV,yonghufankuiTV,banbengenxinTV,guanyuwomenTV,tuichudengluTV;
    private TextView tv_banben; // 版本号
    /**
     * The same dialog instance is shown on each update click and dismissed by the callback or by
     * onDestroy.
     */
    private ProgressDialog dialog;// 更新时的下载框
   private RelativeLayout rl_update; //版本更新

    private SharePreferencesManager manager;
    @Override
    public int getLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("设置");
        setLeftBack();
    }

    /**
     * Reads versionName from PackageManager; if the lookup throws, the fixed fallback "1.2.1" is
     * returned.
     */
    public String getVersion() {
        String version = "1.2.1";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void initView() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        tbtn_push = (ToggleButton) findViewById(R.id.set_tbtn_push);
        tbtn_push.setOnCheckedChangeListener(changeListener);
        tv_banben = (TextView) findViewById(R.id.tv_banben);

        xiugaimimaTV = (TextView) findViewById(R.id.xiugaimimaTV);
        genghuanshoujihaoTV = (TextView) findViewById(R.id.genghuanshoujihaoTV);
        yonghufankuiTV = (TextView) findViewById(R.id.yonghufankuiTV);
        banbengenxinTV = (TextView) findViewById(R.id.banbengenxinTV);
        guanyuwomenTV = (TextView) findViewById(R.id.guanyuwomenTV);
        tuichudengluTV = (TextView) findViewById(R.id.tuichudengluTV);
        // A missing logcode reads as 0 and hides the logout entry; INVISIBLE keeps its space in
        // the layout.
        int logcode = (Integer) SPUtil.get(mContext,"logcode",0);
        if (logcode==0){
            tuichudengluTV.setVisibility(View.INVISIBLE);
        }

        tv_banben.setText(getVersion());
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();// 出现进度条缓冲
                // The SDK drives the update UI; MyUICheckUpdateCallback ends the progress dialog
                // when the check finishes.
                BDAutoUpdateSDK.uiUpdateAction(mContext,
                        new MyUICheckUpdateCallback());// 讲环境上下文和更新回调对象传入组装参数
            }
        });
    }

    @Override
    protected void onDestroy() { 
        // 防止dialog没有dismiss
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // All six rows are routed to onClick below, which picks the target by view id.
        xiugaimimaTV.setOnClickListener(this);
        genghuanshoujihaoTV.setOnClickListener(this);
        yonghufankuiTV.setOnClickListener(this);
        banbengenxinTV.setOnClickListener(this);
        guanyuwomenTV.setOnClickListener(this);
        tuichudengluTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.xiugaimimaTV:
                intent = new Intent(mContext,XiugaimimaActivity.class);
                startActivity(intent);
                break;
            case R.id.genghuanshoujihaoTV:
                intent = new Intent(mContext,SettingCNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.yonghufankuiTV:
                intent = new Intent(mContext,YonghufankuiActivity.class);
                startActivity(intent);
                break;
            case R.id.banbengenxinTV:ShowToast("版本更新    找不到?");
                break;
            case R.id.guanyuwomenTV:
                intent = new Intent(mContext,AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tuichudengluTV:
                // setTag must run first because it reads user_id, which SPUtil.clear removes.
                // user_name is written back as "" after the clear, so that key exists but is
                // empty, and the separate "imgurl" store is cleared on its own.
                setTag();
                SPUtil.remove(mContext,"logcode");
                SPUtil.clear(mContext);
                manager =new SharePreferencesManager(mContext,"imgurl");
                manager.clearAll();
                SPUtil.put(mContext,"user_name","");
                intent = new Intent(mContext,DengluActivity.class);
                startActivity(intent);
                finish();
                break;


        }
    }

    @Override
    public void onResponsed(Request req) {

    }
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    /**
     * Its only job is to close the progress dialog once the update check ends.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            // 回调接口，在更新结束的时候会调用
            dialog.dismiss();
        }
    }
    /**
     * Splits the stored user_id on commas and checks each part with
     * ExampleUtil.isValidTagAndAlias. A single invalid part, or an empty user_id, returns without
     * asking JPush to clear anything. A plain id such as "12" is one valid part and leads to the
     * clear request.
     */
    private void setTag(){
        // 检查 tag 的有效性
        String tag = SPUtil.get(this,"user_id","").toString();
        // ","隔开的多个 转换成 Set
        if (!TextUtils.isEmpty(tag)) {
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItem : sArray) {
                if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {
                    return;
                }
                tagSet.add(sTagItem);
            }
            //通过 JPush 清空别名和标签
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, ""));
        }
    }
    /**
     * The what-code shared by setTag, the retry in mTagsCallback and mHandler.
     */
    private static final int MSG_SET_TAGS = 1002;
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // msg.obj is ignored here, so every MSG_SET_TAGS, first send or retry, sends an empty
            // alias and an empty tag set.
            switch (msg.what) {
                case MSG_SET_TAGS:
                    // 以空别名和空标签集合调用 JPush 接口
                    Set<String> set = new LinkedHashSet<String>();
                    JPushInterface.setAliasAndTags(getApplicationContext(),"",set,mTagsCallback);
                    break;

                default:
            }
            
        }
    };
    /**
     * Receives JPush's result for the clear request; code 0 needs no further action.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {


            switch (code) {
                case 0:

                    break;

                // For code 6002 the request is sent again after 60,000 ms, but only while
                // ExampleUtil.isConnected reports a connection; otherwise no retry is made.
                case 6002:

                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

                default:
                    String logs = "Failed with errorCode = " + code;

            }
        }

    };
}
