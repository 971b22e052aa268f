/*
 * Builds the home screen through the base fragment's hooks: initView finds the scroll view and the
 * recommendation list, setListener registers the clickable ids, and OnActCreate starts loadData.
 * Search, messages and news open directly. Orders, wallet and shop open only when logcode is 1,
 * and the login screen opens otherwise. loadData posts to the home endpoint behind the shared
 * progress dialog, dismisses it on either outcome, and fills the list only when the reply's code
 * is 1 and its result is present.
 */
package com.belretra.xiaofeiduan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.MyAcountActivity;
import com.belretra.xiaofeiduan.act.MyOrderActivity;
import com.belretra.xiaofeiduan.act.MyShangchengActivity;
import com.belretra.xiaofeiduan.act.SouSuo;
import com.belretra.xiaofeiduan.act.XiaoxizhongxinActivity;
import com.belretra.xiaofeiduan.act.XinwenzhongxinActivity;
import com.belretra.xiaofeiduan.adapter.HomePageAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.bean.ChooseBean;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 首页：搜索、消息、新闻中心、我的订单、我的钱包、我的商城入口和商品推荐
 */
public class ShouyeFragment extends com.belretra.xiaofeiduan.base.BaseFragment {
	private ScrollView shouye_scrol;
	private ListView shangpintuijianLV;

	@Override
	public int getLayout() {
		return R.layout.fragment_shouye;
	}

	@Override
	public void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadData();
	}

	@Override
	public void initView(View view) {
		shouye_scrol = (ScrollView) view.findViewById(R.id.shouye_scrol);
		shangpintuijianLV = (ListView) view.findViewById(R.id.shangpintuijianLV);
	}

	@Override
	public void setListener() {
		setViewClick(R.id.shouyefragment_edit);
		setViewClick(R.id.xiaoxiIV);
		setViewClick(R.id.xinwenzhongxinLL);
		setViewClick(R.id.wodedingdanLL);
		setViewClick(R.id.wodeqianbaoLL);
		setViewClick(R.id.wodeshangchengLL);
		setViewClick(R.id.shouye_scrollToTop);
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		// Read on every click, so a login or logout between clicks is seen at once; the default 0,
		// like any value other than 1, counts as logged out.
		int logcode = (Integer) SPUtil.get(getActivity(), "logcode", 0);
		switch (v.getId()) {
		case R.id.shouyefragment_edit:
			intent.setClass(mContext, SouSuo.class);
			startActivity(intent);
			break;
		case R.id.xiaoxiIV:
			intent.setClass(mContext, XiaoxizhongxinActivity.class);
			startActivity(intent);
			break;
		case R.id.xinwenzhongxinLL:
			intent.setClass(mContext, XinwenzhongxinActivity.class);
			startActivity(intent);
			break;
		case R.id.wodedingdanLL:
			if (logcode == 1) {
				intent.setClass(mContext, MyOrderActivity.class);
			} else {
				// Not logged in: the login screen opens in place of the orders screen, and the
				// same rule guards the wallet and the shop below.
				intent.setClass(mContext, DengluActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.wodeqianbaoLL:
			if (logcode == 1) {
				intent.setClass(mContext, MyAcountActivity.class);
			} else {
				intent.setClass(mContext, DengluActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.wodeshangchengLL:
			if (logcode == 1) {
				intent.setClass(mContext, MyShangchengActivity.class);
			} else {
				intent.setClass(mContext, DengluActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.shouye_scrollToTop:
			// Jumps to the top at once, without a smooth scroll.
			shouye_scrol.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
	}

	// 商品推荐
	private void loadData() {
		dialoge.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Constants.HOME, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				dialoge.dismiss();
				ShowToast("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed first, so the dialog goes away even if parsing throws below.
				dialoge.dismiss();
				ChooseBean chooseBean = new Gson().fromJson(responseInfo.result, ChooseBean.class);
				// Any other reply leaves the list without an adapter and shows no message, unlike
				// the failure path, which shows a toast.
				if (chooseBean.getCode() == 1 && chooseBean.getResult() != null) {
					shangpintuijianLV.setAdapter(new HomePageAdapter(mContext, chooseBean));
				}
			}
		});
	}
}
