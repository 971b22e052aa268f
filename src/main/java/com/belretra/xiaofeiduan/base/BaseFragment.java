/*
 * A fragment template that builds its own loading dialog, inflates the layout, and calls initView,
 * OnActCreate and setListener in that order from onCreateView. Clicks registered through
 * setViewClick arrive at onClick and are forwarded to the subclass's OnViewClick.
 */
package com.belretra.xiaofeiduan.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;

/**
 * Fragment基类：布局、初始化顺序、加载框和点击分发
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected Dialog dialoge;
	protected View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getActivity() is non-null here because onCreateView runs while the fragment is attached.
		mContext = getActivity();
		dialoge = new Dialog(mContext, R.style.progress_dialog);
		dialoge.setContentView(R.layout.dialog);
		dialoge.setCancelable(true);
		dialoge.setCanceledOnTouchOutside(false);
		dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// attachToRoot is false because the FragmentManager adds the returned view to the
		// container itself.
		root = inflater.inflate(getLayout(), container, false);
		// root is assigned before initView, so setViewClick works from initView onward.
		initView(root);
		OnActCreate(inflater, container, savedInstanceState);
		setListener();
		return root;
	}

	public abstract int getLayout();

	public abstract void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view);

	public abstract void setListener();

	public abstract void OnViewClick(View v);

	public abstract void onResponsed(Request req);

	public void onResponse(Request req) {
	}

	@Override
	public void onClick(View v) {
		OnViewClick(v);
	}

	/** 给根布局里的控件设置点击事件 */
	public void setViewClick(int id) {
		// Throws if id is not inside root, so call it only after onCreateView has set root.
		root.findViewById(id).setOnClickListener(this);
	}

	public void ShowToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
