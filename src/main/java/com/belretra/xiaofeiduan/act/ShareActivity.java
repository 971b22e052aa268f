/*
 * A sharing screen with three buttons. Each one sends the same text, a fixed prefix plus the
 * invite code read from SPUtil, to its own platform through a Umeng ShareAction. The listener
 * reports a success toast.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：把自己的邀请码分享到微信、QQ、新浪微博
 */
public class ShareActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.share_xinlang:
			share(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_share;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("分享");
		setLeftBack();
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_xinlang).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onResponsed(Request req) {
	}

	// 邀请码由首页从User/getMyCode取得后存入"code"
	private void share(SHARE_MEDIA platform) {
		// When no code has been stored the default is an empty string, and the text then ends at
		// the prefix.
		String code = (String) SPUtil.get(this, "code", "");
		new ShareAction(this).setPlatform(platform)
				.withText("注册时填写我的邀请码：" + code)
				.setCallback(umShareListener)
				.share();
	}

	/**
	 * Field initialisers run before onCreate, so the listener already exists by the time any
	 * button can call share.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ShowToast("分享成功");
		}
	};
}
