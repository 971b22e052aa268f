/*
 * Builds the profile tab: it shows the stored user name and code, the cached avatar and a set of
 * entry rows, each opening another screen. All login state comes from SPUtil key "logcode", where
 * 1 means logged in and any other value, including the default 0, shows the "未登录" label. The name
 * is refreshed in initView, onStart, onHiddenChanged and setUserVisibleHint, so it follows login
 * changes made on other screens. OnViewClick sends a logged-out user to DengluActivity instead of
 * the account-only screens.
 */
package com.belretra.xiaofeiduan.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.CommentActivity;
import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.GerenziliaoActivity;
import com.belretra.xiaofeiduan.act.GuideActivity;
import com.belretra.xiaofeiduan.act.MyAcountActivity;
import com.belretra.xiaofeiduan.act.MyOrderActivity;
import com.belretra.xiaofeiduan.act.MyShangchengActivity;
import com.belretra.xiaofeiduan.act.MyXiaofeishangActivity;
import com.belretra.xiaofeiduan.act.QiugouActivity;
import com.belretra.xiaofeiduan.act.SetActivity;
import com.belretra.xiaofeiduan.act.ShareActivity;
import com.belretra.xiaofeiduan.act.XiaoxizhongxinActivity;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.utils.SharePreferencesManager;
import com.belretra.xiaofeiduan.view.CircleImageViewB;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的
 */
public class WodeFragment extends com.belretra.xiaofeiduan.base.BaseFragment {
	private ScrollView scrollView;
	private CircleImageViewB img_vip;
	/**
	 * Default avatar decoded once in initView; onStart shows it when no avatar path is cached.
	 */
	private Bitmap bitmap;
	private ImageView messageImageView;
	private TextView name;
	private TextView mycode;
	private LinearLayout my_spending;
	private SharePreferencesManager manager;

	/**
	 * Returns the installed package's versionName; if the package lookup throws, the hardcoded
	 * default set just below is returned instead.
	 */
	public String getVersion() {
		String versionname = "1.2.1";

		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionname = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionname;
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_wode;
	}

	@Override
	public void OnActCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-reads the name and code when the tab is shown or hidden, because another screen may
		// have logged in or out meanwhile.
		if (1 == (Integer) SPUtil.get(getActivity(), "logcode", 0)) {
			name.setText((String) SPUtil.get(mContext, "user_name", ""));
		} else {
			name.setText("未登录");
		}
		mycode.setText((String) SPUtil.get(mContext, "code", ""));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// getView() is null before the layout exists, so name may not be bound yet; only the name
		// is refreshed here, not mycode.
		if (getView() != null) {
			if (1 == (Integer) SPUtil.get(getActivity(), "logcode", 0)) {
				name.setText((String) SPUtil.get(mContext, "user_name", ""));
			} else {
				name.setText("未登录");
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void initView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		messageImageView = (ImageView) view
				.findViewById(R.id.wode_image_message);
		name = (TextView) view.findViewById(R.id.my_text_name);
		mycode = (TextView) view.findViewById(R.id.my_code);
		img_vip = (CircleImageViewB) view.findViewById(R.id.my_vip);
		// Decoded here so onStart can reuse the same bitmap on every restart instead of decoding
		// it again.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.gezl_wd_touxiang);
		if (1 == (Integer) SPUtil.get(getActivity(), "logcode", 0)) {
			name.setText((String) SPUtil.get(mContext, "user_name", ""));
		} else {
			name.setText("未登录");
		}
		mycode.setText((String) SPUtil.get(mContext, "code", ""));
		// Posted so the scroll reset runs after the view has been laid out, leaving the page at
		// the top on first display.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reads the avatar path from the "imgurl" preferences file. Both img_vip and bitmap must
		// already be set by initView, or the calls below hit null.
		manager = new SharePreferencesManager(mContext, "imgurl");
		String urlcache = manager.getString("imgurl", "");
		if (!TextUtils.isEmpty(urlcache)) {
			ImageLoader.getInstance().displayImage("http://shop.example/" + urlcache,
					img_vip);
		} else {
			img_vip.setImageBitmap(bitmap);
		}

		// Repeated here so the name updates on return from the login or profile screens.
		if (1 == (Integer) SPUtil.get(getActivity(), "logcode", 0)) {
			name.setText((String) SPUtil.get(mContext, "user_name", ""));
		} else {
			name.setText("未登录");
		}

	}

	@Override
	public void setListener() {
		// Every id registered here except wodeFt_ll_yaoqingma has a matching case in OnViewClick.
		setViewClick(R.id.gerenziliaoFL);
		setViewClick(R.id.wodeFt_ll_package);
		setViewClick(R.id.wodeFt_ll_order);
		setViewClick(R.id.wodeFt_ll_comment);
		setViewClick(R.id.wodeFt_ll_qiugou);
		setViewClick(R.id.wodeFt_ll_share);
		setViewClick(R.id.wodeFt_ll_shopping);
		setViewClick(R.id.wodeFt_ll_set);
		setViewClick(R.id.wodeFt_ll_xiaofeishang);
		setViewClick(R.id.wodeFt_ll_yaoqingma);
		setViewClick(R.id.wode_image_message);
		setViewClick(R.id.ll_guide);

	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		// Read once per click, so a login that completes afterwards only counts on the next tap.
		int logcode = (Integer) SPUtil.get(getActivity(), "logcode", 0);
		switch (v.getId()) {
		case R.id.wode_image_message:
			intent.setClass(mContext, XiaoxizhongxinActivity.class);
			startActivity(intent);
			break;
		case R.id.gerenziliaoFL:
			// Profile, account, orders, 消费商, 商城, 求购 and comments all need logcode == 1; otherwise
			// the same intent is pointed at the login screen instead.
			if (logcode == 1) {
				intent.setClass(mContext, GerenziliaoActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeFt_ll_package:
			if (logcode == 1) {
				intent.setClass(mContext, MyAcountActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.wodeFt_ll_order:
			if (logcode == 1) {
				intent.setClass(mContext, MyOrderActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeFt_ll_xiaofeishang:
			// 我的消费商
			if (logcode == 1) {
				intent.setClass(mContext, MyXiaofeishangActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeFt_ll_shopping:
			if (logcode == 1) {
				intent.setClass(mContext, MyShangchengActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeFt_ll_qiugou:
			if (logcode == 1) {
				intent.setClass(mContext, QiugouActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeFt_ll_comment:
			if (logcode == 1) {
				intent.setClass(mContext, CommentActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		// Share, guide, settings and the message icon open without any login check.
		case R.id.wodeFt_ll_share:
			intent.setClass(mContext, ShareActivity.class);
			startActivity(intent);
			break;
		// 引导页
		case R.id.ll_guide:
			intent.setClass(mContext, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.wodeFt_ll_set:
			intent.setClass(mContext, SetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
