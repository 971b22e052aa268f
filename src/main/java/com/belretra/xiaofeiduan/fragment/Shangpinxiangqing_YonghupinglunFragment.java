/*
 * Shows the comments on one goods: onCreateView finds the list and the empty-state view, then init
 * posts the gid and page 1 to the comment endpoint. The reply is parsed into a FindCommentBean. A
 * non-empty result goes into an OfCommentAdapter and the list is shown; otherwise the empty-state
 * view replaces it. Only the first page is fetched.
 */
package com.belretra.xiaofeiduan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.OfCommentAdapter;
import com.belretra.xiaofeiduan.bean.FindCommentBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 商品详情里的用户评论
 */
public class Shangpinxiangqing_YonghupinglunFragment extends BaseFragment {

	private ListView yonghupinglunLV;
	private View tv_view;// 暂无评论

	/**
	 * Used when the system restores the fragment; its saved arguments carry the gid that init
	 * reads.
	 */
	public Shangpinxiangqing_YonghupinglunFragment() {
	}

	// 放进arguments，系统重建fragment时还能取到
	public Shangpinxiangqing_YonghupinglunFragment(String gid) {
		Bundle args = new Bundle();
		args.putString("gid", gid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_shangpinxiangqing_yonghupinglun, container, false);
		yonghupinglunLV = (ListView) view.findViewById(R.id.yonghupinglunLV);
		tv_view = view.findViewById(R.id.tv_view);
		// Must run after both views are found, because the callback writes to them.
		init();
		return view;
	}

	@Override
	public String getFragmentTitle() {
		return "用户评论";
	}

	private void init() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("gid", getArguments().getString("gid"));
		params.addBodyParameter("p", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, Constants.FINDCOMMENTBYGOODS, params, new RequestCallBack<String>() {
			// Nothing is shown on failure, so both views keep the visibility they have in the
			// layout.
			@Override
			public void onFailure(HttpException exception, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				FindCommentBean bean = GsonUtil.gsonjs(responseInfo.result, FindCommentBean.class);
				if (bean.getResult() != null && bean.getResult().size() > 0) {
					yonghupinglunLV.setAdapter(new OfCommentAdapter(getActivity(), bean));
					yonghupinglunLV.setVisibility(View.VISIBLE);
					tv_view.setVisibility(View.GONE);
				} else {
					yonghupinglunLV.setVisibility(View.GONE);
					tv_view.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
