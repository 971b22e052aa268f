/*
 * Product-description tab of the product detail screen, which only supplies its layout to the base
 * fragment; every view, listener, click and response hook is left empty, so the inflated layout is
 * shown as it is.
 */
package com.belretra.xiaofeiduan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;

/**
 * 商品介绍——商品说明fragment
 *
 */
public class Shangpinxiangqing_ChanpinshuomingFragment extends com.belretra.xiaofeiduan.base.BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_shangpinxiangqing_chanpinshuoming;
    }

    @Override
    public void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }
}
