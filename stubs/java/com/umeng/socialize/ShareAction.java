// Stand-in for the Umeng share SDK's ShareAction: no network and no other app. share() records what would be
// shared (readable through getLastPlatform/getLastText/getLastTargetUrl) and reports success on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

	private static SHARE_MEDIA lastPlatform;
	private static String lastText;
	private static String lastTargetUrl;

	private SHARE_MEDIA platform;
	private String text;
	private String targetUrl;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		synchronized (ShareAction.class) {
			lastPlatform = platform;
			lastText = text;
			lastTargetUrl = targetUrl;
		}
		final UMShareListener l = listener;
		final SHARE_MEDIA p = platform;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> l.onResult(p));
		}
	}

	public static synchronized SHARE_MEDIA getLastPlatform() {
		return lastPlatform;
	}

	public static synchronized String getLastText() {
		return lastText;
	}

	public static synchronized String getLastTargetUrl() {
		return lastTargetUrl;
	}
}
