/*
 * Rating form for an order: it takes the star count and a text review, posts them to the server,
 * and on acceptance sends a second request that updates the order's state. The order id comes from
 * the launching intent's "id" extra. The submit listener is attached in setListener and reads the
 * views that initView looks up. The progress dialog is shown once before the first request and is
 * dismissed on every path that ends the chain. The screen finishes only when both requests
 * succeed.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价界面
 */
public class PingJiaActivity extends BaseActivity {
	private RatingBar ratingBar1;
	private EditText et_content;
	private Button btn_cimit;
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public int getLayout() {
		return R.layout.pingjia;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的订单");
		setLeftBack();

	}

	@Override
	public void initView() {
		ratingBar1=(RatingBar)findViewById(R.id.ratingBar1);
		et_content=(EditText)findViewById(R.id.et_content);
		btn_cimit=(Button)findViewById(R.id.btn_cimit);
	}

	@Override
	public void setListener() {
		btn_cimit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The id is read at tap time. If the extra is absent it is null, and the null
					// is still put into the request map.
					String	id=getIntent().getStringExtra("id");
				//获取当前评价的星星
				String	num=String.valueOf(ratingBar1.getRating());
				   //获取输入的评价内容
				String	content=et_content.getText().toString().trim();
				// Content is trimmed first, so whitespace-only input is rejected here. The rating
				// is not checked, so zero stars can be submitted.
				if (content.equals("")) {
					Toast.makeText(mContext, "请输入评价内容", Toast.LENGTH_LONG).show();
					return;
				}
				// The dialog opens only after validation, so the early return above never leaves a
				// dialog showing.
				dialoge.show();
				Map<String, String>  map=new HashMap<String, String>();
				map.put("order_id", id);
				// getRating returns a float, so four stars are sent as "4.0" and half a star as
				// "0.5".
				map.put("count", num);
				map.put("content", content);
				OkHttpUtils.post().url("http://shop.example/index.php?m=Api&c=ShopCar&a=order_note").params(map).build().execute(new Callback<String>() {

					@Override
					public String parseNetworkResponse(Response response) throws IOException {
						// The whole body is read into a string, which becomes the argument to
						// onResponse.
						return response.body().string();
					}

					@Override
					public void onError(Request request, Exception e) {
						dialoge.dismiss();
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object=new JSONObject(response);
							// A missing or non-numeric "code" makes getInt throw, and that lands
							// in the JSONException branch below.
							if (1==object.getInt("code")) {
								//评价提交成功，再更新订单状态
								GetPost  text=new GetPost();
								RequestParams params=new RequestParams();
								params.put("order_id", getIntent().getStringExtra("id"));
								params.put("m", "Api");
								params.put("c", "ShopCar");
								params.put("a", "order_state_aa");
								params.put("state_aa", "60");
							// The dialog stays up during this second call, and only its callbacks
							// end the chain.
							text.Get("http://shop.example/index.php", params, new AsyHttpCallBack() {

								@Override
								public void onSuccess(String result1) {
									//请求成功
									dialoge.dismiss();
									ShowToast("评价成功");
									// The screen closes only after both the rating post and the
									// state update succeed.
									finish();
									}

								@Override
								public void onFail(String result) {
									dialoge.dismiss();
								}
							});
							} else {
								dialoge.dismiss();
							}
						} catch (JSONException e) {
							// A malformed response still dismisses the dialog, and the user stays
							// on the form.
							dialoge.dismiss();
							e.printStackTrace();
						}
						
					}
				});
			}
		});

	}

	@Override
	public void initData() {


	}

	@Override
	public void onResponsed(com.belretra.xiaofeiduan.api.Request req) {


	}

}
