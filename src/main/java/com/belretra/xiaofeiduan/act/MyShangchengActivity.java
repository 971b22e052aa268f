/*
 * Lists the user's own shop goods fetched from a POST endpoint, lets four check boxes choose a
 * sort, and opens a product detail screen on tap. initData loads the default list with an empty
 * type. Each sort box click reloads with that box's type code and swaps the arrow drawables, so at
 * most one box stays checked with the up arrow. Every load replaces myGoodsBean, which the item
 * click handler later reads, so detail ids come from the last successful response.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.GuideGallery;
import com.belretra.xiaofeiduan.adapter.MyGoodsAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.MyGoodsBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 我的商城
 */
public class MyShangchengActivity extends BaseActivity {
	private ListView wodeshangchengLV;
	/**
	 * Holds the last parsed response. init's callback replaces it, and the item click handler
	 * reads ids from its result list by row position.
	 */
	private MyGoodsBean myGoodsBean;
	private MyGoodsAdapter adapter;
	private CheckBox my_zonghe, zuixinButton, xiaoliangButton, jiageButton;
	/**
	 * Shown when a response has a null result list, and hidden when the code is 1.
	 */
	private RelativeLayout rl_layout;
	public GuideGallery images_ga;
	public List<String> urls;
	public int i1 = 24;

	/**
	 * A check box flips its own checked state before this runs, so isChecked() reports the new
	 * state. Checking a box reloads with its type ("" for my_zonghe, "0" for my_zuixin, "1" for
	 * my_xiaoliang, "2" for my_jiage), gives it the up arrow, and unchecks the other boxes with
	 * down arrows. Unchecking a box reloads with "" and gives it the down arrow. For example,
	 * checking my_jiage posts type "2" and clears the other three boxes.
	 */
	@Override
	public void onClick(View v) {
		Drawable nav_up;
		Drawable nav_up2;
		switch (v.getId()) {
			case R.id.my_zonghe:
				if (my_zonghe.isChecked()) {
					init("");
					nav_up = getResources().getDrawable(R.drawable.cpfl_shang);
					// setCompoundDrawables draws a drawable within its own bounds, so the bounds
					// must first be set to its intrinsic size or nothing shows.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					my_zonghe.setCompoundDrawables(null, null, nav_up, null);
					nav_up2 = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
					xiaoliangButton.setCompoundDrawables(null, null, nav_up2, null);
					// One nav_up2 instance is given to all three other boxes, so they show the
					// same down arrow.
					jiageButton.setCompoundDrawables(null, null, nav_up2, null);
					zuixinButton.setCompoundDrawables(null, null, nav_up2, null);
					// setChecked does not fire onClick, so unchecking the other boxes triggers no
					// extra reloads.
					xiaoliangButton.setChecked(false);
					jiageButton.setChecked(false);
					zuixinButton.setChecked(false);
				} else {
					// Unchecking my_zonghe posts the same empty type as checking it, so both
					// states load the same list.
					init("");
					nav_up = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					my_zonghe.setCompoundDrawables(null, null, nav_up, null);
				}
				break;
			case R.id.my_zuixin:
				if (zuixinButton.isChecked()) {
					init("0");
					nav_up = getResources().getDrawable(R.drawable.cpfl_shang);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					zuixinButton.setCompoundDrawables(null, null, nav_up, null);

					nav_up2 = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
					xiaoliangButton.setCompoundDrawables(null, null, nav_up2, null);
					jiageButton.setCompoundDrawables(null, null, nav_up2, null);
					my_zonghe.setCompoundDrawables(null, null, nav_up2, null);
					xiaoliangButton.setChecked(false);
					jiageButton.setChecked(false);
					my_zonghe.setChecked(false);
				} else {
					init("");
					nav_up = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					zuixinButton.setCompoundDrawables(null, null, nav_up, null);
				}
				break;
			case R.id.my_xiaoliang:

				if (xiaoliangButton.isChecked()) {
					init("1");
					nav_up = getResources().getDrawable(R.drawable.cpfl_shang);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					xiaoliangButton.setCompoundDrawables(null, null, nav_up, null);

					nav_up2 = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
					jiageButton.setCompoundDrawables(null, null, nav_up2, null);
					zuixinButton.setCompoundDrawables(null, null, nav_up2, null);
					my_zonghe.setCompoundDrawables(null, null, nav_up2, null);
					jiageButton.setChecked(false);
					zuixinButton.setChecked(false);
					my_zonghe.setChecked(false);
				} else {
					init("");
					nav_up = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					xiaoliangButton.setCompoundDrawables(null, null, nav_up, null);
				}
				break;
			case R.id.my_jiage:
				if (jiageButton.isChecked()) {
					init("2");
					nav_up = getResources().getDrawable(R.drawable.cpfl_shang);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					jiageButton.setCompoundDrawables(null, null, nav_up, null);

					nav_up2 = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
					xiaoliangButton.setCompoundDrawables(null, null, nav_up2, null);
					zuixinButton.setCompoundDrawables(null, null, nav_up2, null);
					my_zonghe.setCompoundDrawables(null, null, nav_up2, null);
					xiaoliangButton.setChecked(false);
					zuixinButton.setChecked(false);
					my_zonghe.setChecked(false);
				} else {
					init("");
					nav_up = getResources().getDrawable(R.drawable.cpfl_xia);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					jiageButton.setCompoundDrawables(null, null, nav_up, null);
				}
				break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_my_shangcheng;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的微店");
		setLeftBack();
		Intent intent = new Intent(mContext, SouSuo.class);
		// Adds a right-side search icon paired with an intent that opens SouSuo.
		setright(1, R.drawable.cpfl_shouye_soso, intent);
		wodeshangchengLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read from myGoodsBean at the clicked position, so the list must be
				// showing the adapter built from that same bean.
				Intent intent = new Intent(mContext, ShangpinxiangqingActivity.class);
				intent.putExtra("gid", myGoodsBean.getResult().get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initView() {
		wodeshangchengLV = (ListView) findViewById(R.id.wodeshangchengLV);
		zuixinButton = (CheckBox) findViewById(R.id.my_zuixin);
		xiaoliangButton = (CheckBox) findViewById(R.id.my_xiaoliang);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		jiageButton = (CheckBox) findViewById(R.id.my_jiage);
		my_zonghe = (CheckBox) findViewById(R.id.my_zonghe);
	}

	@Override
	public void setListener() {
		zuixinButton.setOnClickListener(this);
		xiaoliangButton.setOnClickListener(this);
		jiageButton.setOnClickListener(this);
		my_zonghe.setOnClickListener(this);
	}

	@Override
	public void initData() {
		init("");
	}

	@Override
	public void onResponsed(Request req) {

	}

	/**
	 * Closes this activity in response to a view click.
	 */
	public void finish(View view) {
		finish();
	}

	private void init(String type) {
		// The progress dialog stays up until one of the callbacks below dismisses it.
		dialoge.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Credentials come from SPUtil with "" as the default, so a missing login still sends both
		// fields with empty values.
		params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
		// The page is fixed at 1, so only the first page is ever requested.
		params.addBodyParameter("p", "1");
		params.addBodyParameter("user_pwd", (String) SPUtil.get(mContext, "user_pwd", ""));
		// type selects the sort: "" is the default, and "0" to "2" come from the sort check boxes.
		params.addBodyParameter("type", type);
		String url = "http://shop.example/index.php/Api/MyShop/showAllMyGoods";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows the library's failure message and closes the dialog so the screen is
				// usable again.
				ShowToast(arg1);
				dialoge.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String jsonString = response.result;
				myGoodsBean = new MyGoodsBean();
				myGoodsBean = GsonUtil.gsonjs(jsonString, MyGoodsBean.class);
				int code = myGoodsBean.getCode();
				// The adapter is built for every response but attached only when the code is 1.
				// Otherwise the list keeps whatever adapter it had before.
				adapter = new MyGoodsAdapter(mContext,myGoodsBean);
				if (code == 1) {
					rl_layout.setVisibility(View.GONE);
					wodeshangchengLV.setAdapter(adapter);
				}
				// This runs after the code check, so a code of 1 with a null result ends with the
				// empty layout visible. When the code is not 1 and the result is non-null,
				// rl_layout keeps its previous visibility.
				if (myGoodsBean.getResult() == null) {
						rl_layout.setVisibility(View.VISIBLE);
					}
				dialoge.dismiss();
			}
		});
	}

	private void sousuo(String key) {
		// Posts the keywords to the search endpoint and shows the raw response text, or the
		// failure message, as a toast. No progress dialog is used.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", key);
		String url = "http://shop.example/index.php/Api/Goods/searchGoods";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowToast(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result;
				ShowToast(jsonString);
			}
		});
	}
}
