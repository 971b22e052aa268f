/*
 * Lets the user change their nickname. The field is prefilled from the stored "user_name" value.
 * Tapping the title-bar image posts user_id and the new name to the modifyUserInfo endpoint
 * through xUtils. On response code 1 the new name is written back to SPUtil and the screen closes;
 * any other code, a reply that is not JSON or a network failure leaves the stored name as it was.
 * The progress dialog from BaseActivity is shown before the request and dismissed in both
 * callbacks.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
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

/**
 * 此Activity完成了 修改用户信息
 */
public class XiugainichengActivity extends BaseActivity {
    /**
     * The title-bar image acts as the save button; initView shows it and setListener attaches the
     * click handler.
     */
    ImageView img;
    private EditText nameEditText;

    @Override
    public void onClick(View view) {
        // Only the title-bar image is registered with this listener, so this single case is what
        // starts the save request.
        switch (view.getId()) {
            case R.id.title_right:
                init();
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_xiugainicheng;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("修改昵称");
        setLeftBack();
    }

    @Override
    public void initView() {
        nameEditText = (EditText) findViewById(R.id.xiugai_editt_name);
        img = (ImageView) findViewById(R.id.title_right);
        // setListener dereferences img, so initView must have run before it.
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.dlzc_grzl_gx);
    }

    @Override
    public void setListener() {
        img.setOnClickListener(this);
        // The cast assumes the stored value is a String; with nothing stored the field starts
        // empty.
        nameEditText.setText((CharSequence) SPUtil.get(mContext, "user_name", ""));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponsed(Request req) {

    }

    // 修改用户信息
    private void init() {
        dialoge.show();
        // 5000 ms timeout for this one-off client.
        HttpUtils httpUtils = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        // Although the method is POST, both values are added as query-string parameters, so they
        // travel in the URL. user_id falls back to an empty string when none is stored.
        params.addQueryStringParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
        // No length or emptiness check, so an empty name is sent as is.
        params.addQueryStringParameter("name", nameEditText.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/index.php/Api/User/modifyUserInfo", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast("访问失败");
                dialoge.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                LogUtil.d("------修改", jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.getInt("code");
                    // Shows the raw code followed by a comma before the result toast.
                    ShowToast(code + ",");
                    if (1 == code) {
                        ShowToast("修改成功");
                        // The name is read again from the field when the reply arrives, not taken
                        // from the value that was sent.
                        SPUtil.put(mContext, "user_name", nameEditText.getText().toString());
                        finish();
                    } else {
                        ShowToast("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches and after a parse failure; on code 1 it runs after
                // finish() has been called.
                dialoge.dismiss();
            }
        });
    }
}
