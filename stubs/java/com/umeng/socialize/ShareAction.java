// Stand-in for the Umeng share SDK's ShareAction: no network and no other app. share() records what would be
// shared (readable through getLastText) and reports success on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

	private static String lastText;

	private SHARE_MEDIA platform;
	private String text;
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

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		synchronized (ShareAction.class) {
			lastText = text;
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onResult(platform));
	}

	public static synchronized String getLastText() {
		return lastText;
	}
}
