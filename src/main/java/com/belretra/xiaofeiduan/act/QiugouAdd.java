/*
 * Form for posting a new purchase request. A click on the confirm button checks that the text is
 * not empty, then init sends the stored user id and the text as query parameters in a GET request
 * through xUtils HttpUtils. A response code of 1 shows a toast and finishes, and QiugouActivity
 * reloads its list in onStart. Failures keep the form open. The progress dialog is dismissed in
 * every callback path.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class QiugouAdd extends BaseActivity {
	
	private EditText editText;
	private Button ok;

	@Override
	public void onClick(View v) {
		// The activity itself is the click listener set in setListener, so the button is
		// identified by its id.
		if (v.getId() == R.id.addqiugou_ok) {
			// The text is not trimmed here, so input made only of spaces passes this check and is
			// sent.
			if (editText.getText().toString().equals("")) {
				ShowToast("求购内容不能为空");
			} else {
				init();
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_qiugouadd;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的求购");
		setLeftBack();
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.addqiugou_edittext);
		ok = (Button) findViewById(R.id.addqiugou_ok);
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
	}

	private void init() {
		dialoge.show();
		HttpUtils httpUtil = new HttpUtils();
		RequestParams param = new RequestParams();
		// If no user id is stored, the default "" is sent.
		param.addQueryStringParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
		param.addQueryStringParameter("content", editText.getText().toString());
		httpUtil.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Api/User/addMyRequireGoods", param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				ShowToast("请求失败");
				dialoge.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject object = new JSONObject(result);
					// Any other code shows a failure toast and keeps the text, so the user can
					// resend it.
					if (object.getInt("code") == 1) {
						ShowToast("发布成功");
						finish();
					} else {
						ShowToast("发布失败");
					}
				} catch (JSONException e) {
					// A parse error shows no toast. The dismiss below still runs, because it sits
					// outside the try.
					e.printStackTrace();
				}
				dialoge.dismiss();
			}
		});

	}
}
