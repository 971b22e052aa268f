/*
 * Live product search: each non-empty edit of the search box, and the keyboard's search action,
 * POST the text as "keywords", and a reply with code 1 and a non-empty result list replaces the
 * list's adapter. Tapping a row opens ShangpinxiangqingActivity with that row's id as "gid". The
 * shared dialoge progress dialog is shown for each request and dismissed on both success and
 * failure.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.SouSuoAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.SouSuoBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SouSuo extends BaseActivity {

	private ImageView back; 
	private EditText editText;
	private SouSuoBean bean;
	private SouSuoAdapter adapter;
    private ListView sousuo_list;
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_sousuo;
	}

	@Override
	public void OnActCreate(Bundle btl) {

	}

	@Override
	public void initView() {
		back = (ImageView) findViewById(R.id.sousuo_back);
	    editText = (EditText) findViewById(R.id.sousuo_edit);
	    sousuo_list = (ListView) findViewById(R.id.sousuo_list);
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box sends no request, so the previous results stay on screen; each
				// keystroke starts its own request, and whichever reply arrives last fills the
				// list.
				if (!s.toString().equals("")) {
					sousuo(editText.getText().toString());
				}
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Unlike the text watcher, this sends the text even when it is empty.
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					sousuo(editText.getText().toString());
					return true;
				}
				return false;
			}
		});
		
		sousuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(mContext, ShangpinxiangqingActivity.class);
				// Reads through the current adapter, so position refers to the result list last
				// shown.
				intent.putExtra("gid", ((SouSuoBean.ResultBean) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});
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

	private void sousuo(String key){
		dialoge.show();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords",key);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/Goods/searchGoods", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialoge.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				bean = new SouSuoBean();
				bean = GsonUtil.gsonjs(jsonString, SouSuoBean.class);
				// An error code or an empty result leaves the old adapter and its rows in place,
				// so the list is not cleared.
				if (bean.getCode()==1 && !bean.getResult().isEmpty()) {
					adapter = new SouSuoAdapter(mContext, bean);
					sousuo_list.setAdapter(adapter);

				}
				dialoge.dismiss();
			}
		});
	}
	
	/**
	 * The View argument is not used; it only closes the screen, so it can serve as a click
	 * handler.
	 */
	public void finish(View v) {
		finish();
	}
}
