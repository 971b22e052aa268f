// Stand-in for the Umeng share SDK's WeChat callback screen: a plain Activity, there is no WeChat to answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
