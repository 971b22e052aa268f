/*
 * Keeps the html in its arguments. Each time the view is built, it loads that html into the
 * WebView as text/html in UTF-8 with a null base URL.
 */
package com.belretra.xiaofeiduan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belretra.xiaofeiduan.R;

/**
 * 商品详情里的图文详情（也用于产品说明）：用WebView显示商品的html说明
 */
public class Shangpinxiangqing_TuwenxiangqingFragment extends BaseFragment {

	/**
	 * Meant for re-creation by the system, which restores the saved arguments; built directly, it
	 * carries no arguments, and onCreateView would get null from getArguments().
	 */
	public Shangpinxiangqing_TuwenxiangqingFragment() {
	}

	// 放进arguments，系统重建fragment时还能取到
	public Shangpinxiangqing_TuwenxiangqingFragment(String html) {
		Bundle args = new Bundle();
		args.putString("html", html);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_shangpinxiangqing_tuwenxiangqing, container, false);
		WebView fragment_tuwen = (WebView) view.findViewById(R.id.fragment_tuwen);
		fragment_tuwen.loadDataWithBaseURL(null, getArguments().getString("html"), "text/html", "utf-8", null);
		return view;
	}

	@Override
	public String getFragmentTitle() {
		return "图文详情";
	}
}
