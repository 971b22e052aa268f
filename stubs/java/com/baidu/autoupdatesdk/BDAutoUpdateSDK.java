// Stand-in for the Baidu auto-update SDK: only uiUpdateAction. There is no update server, so the answer is
// always "no update": the callback's onCheckComplete runs on the main thread and no dialog is shown.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onCheckComplete());
	}
}
