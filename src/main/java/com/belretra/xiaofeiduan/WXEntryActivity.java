/*
 * WeChat callback screen; all its behavior comes from Umeng's WXCallbackActivity.
 */
package com.belretra.xiaofeiduan;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
