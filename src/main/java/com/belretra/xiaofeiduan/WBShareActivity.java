/*
 * Weibo share callback screen; all its behavior comes from Umeng's WBShareCallBackActivity.
 */
package com.belretra.xiaofeiduan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
