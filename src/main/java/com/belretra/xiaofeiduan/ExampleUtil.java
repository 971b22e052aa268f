/*
 * Checks push alias and tag strings against one fixed character pattern, and reports network state
 * by delegating to NetUtils.
 */
package com.belretra.xiaofeiduan;

import android.content.Context;

import com.belretra.xiaofeiduan.utils.NetUtils;

import java.util.regex.Pattern;

/**
 * 推送别名和标签的检查、网络状态
 */
public class ExampleUtil {

	private static final Pattern TAG_ALIAS = Pattern.compile("^[\\w#@!$%&]+$");

	/** 别名/标签只能由字母、数字、_和#@!$%&组成 */
	public static boolean isValidTagAndAlias(String s) {
		// Null is rejected before matching; \w covers letters, digits and _, so "vip_01#" passes
		// and "a b" fails on the space.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		return NetUtils.isNetworkConnected(context);
	}
}
