// Stand-in for the Umeng share SDK's UMShareListener: told on the main thread that a share is done.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);
}
