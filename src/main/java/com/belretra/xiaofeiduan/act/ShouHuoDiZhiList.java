/*
 * An address list that fetches the user's addresses on every resume and shows them through
 * ShouHuoDiZhiAdapter. The intent extra "tag" picks the mode. With 1, tapping a row builds a
 * result bundle and finishes the screen. With any other value, including 0 when the extra is
 * absent, rows do nothing and the add button opens the address editor instead of the create
 * screen.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.ShouHuoDiZhiAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.AddressListBean;
import com.belretra.xiaofeiduan.utils.CityJson;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 收货地址列表：tag 1 选择地址并返回给确认下单，tag 2 管理地址
 */
public class ShouHuoDiZhiList extends BaseActivity {

	private ListView shouhuodizhilist;
	private View shouhuodizhi_text;// 新增收货地址
	private AddressListBean bean;
	private int tag;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouhuodizhi_text:
			// 选地址时用新建收货地址页；管理时不带tag打开收货地址页就是新增
			startActivity(new Intent(this, tag == 1 ? ChuangjianShouhuodizhiActivity.class : ShouhuodizhiActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_shouhuodizhilist;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("收货地址");
		setLeftBack();
	}

	@Override
	public void initView() {
		tag = getIntent().getIntExtra("tag", 0);
		shouhuodizhilist = (ListView) findViewById(R.id.shouhuodizhilist);
		shouhuodizhi_text = findViewById(R.id.shouhuodizhi_text);
	}

	@Override
	public void setListener() {
		shouhuodizhi_text.setOnClickListener(this);
		shouhuodizhilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (tag == 1) {
					// Rows can only be selected in mode 1; in other modes a click does nothing
					// here.
					select(bean.getResult().get(position));
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	// 新增或编辑地址回来后重新加载
	@Override
	protected void onResume() {
		super.onResume();
		// initData is empty, so this call is also the initial fetch when the screen first appears.
		load();
	}

	@Override
	public void onResponsed(Request req) {
	}

	private void load() {
		dialoge.show();
		HttpUtils httpUtil = new HttpUtils();
		RequestParams param = new RequestParams();
		// The user id comes from SPUtil with an empty-string default and is posted as the form
		// field uid.
		param.addBodyParameter("uid", (String) SPUtil.get(this, "user_id", ""));
		httpUtil.send(HttpRequest.HttpMethod.POST, Constants.ADDRESS_LIST, param, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialoge.dismiss();
				String result = responseInfo.result;
				bean = GsonUtil.gsonjs(result, AddressListBean.class);
				// Each successful reply builds a fresh adapter that gets both the parsed bean and
				// the raw JSON; when code is not 1, the list keeps its previous adapter.
				if (bean.getCode() == 1) {
					shouhuodizhilist.setAdapter(new ShouHuoDiZhiAdapter(ShouHuoDiZhiList.this, bean, result,
							ShouHuoDiZhiList.this));
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only hides the loading dialog and shows a toast; the list is
				// left as it was.
				dialoge.dismiss();
				ShowToast("请求失败");
			}
		});
	}

	// 把选中的地址返回给确认下单页
	private void select(AddressListBean.ResultBean address) {
		String addre = address.getAddress();
		String countid = "";
		// area holds comma-separated region ids. With exactly three parts, e.g. "a,b,c", addre
		// becomes the names CityJson finds for a, b and c followed by the street address, and
		// countid is "c". Any other count keeps the bare street address and an empty countid.
		String[] areaArray = address.getArea().split(",");
		if (areaArray.length == 3) {
			CityJson cityJson = new CityJson();
			addre = cityJson.province(this, areaArray[0]) + cityJson.city(this, areaArray[1])
					+ cityJson.qu(this, areaArray[2]) + address.getAddress();
			countid = areaArray[2];
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", address.getName());
		bundle.putString("tel", address.getTel());
		bundle.putString("addre", addre);
		bundle.putString("countid", countid);
		bundle.putString("id", address.getAddress_id());
		Intent data = new Intent();
		// The caller reads the choice from the Bundle stored under the extra "address" once it
		// gets RESULT_OK.
		data.putExtra("address", bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
