/*
 * Collects feedback text and submits it through the base class's execApi as ApiType.FANKUI_ADD.
 * Empty input is rejected with a toast before any request is made. onResponsed closes the screen
 * once the feedback call answers.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.ApiType;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.api.RequestParams;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.SPUtil;

/**
 * 类描述：用户反馈activity
 */
public class YonghufankuiActivity extends BaseActivity {
    private EditText editText;
    private TextView ok;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fankui_ok:
                String edit = editText.getText().toString();
                // isEmpty only checks for null or zero length, so text made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(edit)) {
                    ShowToast("反馈为空");
                } else {
                    request(edit);
                }
                break;
        }
    }

    private void request(String content) {
        /**
         * 请求接口
         */
        RequestParams params = new RequestParams();
        String uid = (String) SPUtil.get(mContext, "user_id", "");
        // The key here is "uid", not "user_id", though the value comes from the stored "user_id"
        // and is empty when none is stored.
        params.put("uid", uid);
        params.put("content", content);
        // The reply is handled in onResponsed rather than here.
        execApi(ApiType.FANKUI_ADD, params);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_yonghufankui;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("意见反馈");
        setLeftBack();
    }

    @Override
    public void initView() {
        editText = (EditText) findViewById(R.id.fankui_edit);
        ok = (TextView) findViewById(R.id.fankui_ok);
    }

    @Override
    public void setListener() {
        ok.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponsed(Request req) {
        // Matching on the API type means replies for other requests reaching this activity are
        // ignored.
        if (req.getApi().equals(ApiType.FANKUI_ADD)) {
            ShowToast("反馈成功");
            finish();
        }
    }
}
