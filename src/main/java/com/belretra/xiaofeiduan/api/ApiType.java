/*
 * Each constant pairs the endpoint that execApi posts to with the class Gson parses that
 * endpoint's reply into. Request carries the constant back so a screen can tell replies apart.
 */
package com.belretra.xiaofeiduan.api;

import com.belretra.xiaofeiduan.Constants;
import com.belretra.xiaofeiduan.bean.BUYBean;
import com.belretra.xiaofeiduan.bean.TBean;

/**
 * 接口类型：每个接口的地址和返回数据解析成的bean
 */
public enum ApiType {
	/** 意见反馈 */
	FANKUI_ADD(Constants.ALL + "User/fankui_add", TBean.class),
	/** 我的求购列表 */
	CHECK_MYREQUIRELIST(Constants.MYREQUIRELIST, BUYBean.class);

	private final String url;
	/**
	 * This must match the reply's JSON shape; for example, CHECK_MYREQUIRELIST replies become
	 * BUYBean.
	 */
	private final Class<?> clazz;

	ApiType(String url, Class<?> clazz) {
		this.url = url;
		this.clazz = clazz;
	}

	public String getUrl() {
		return url;
	}

	public Class<?> getClazz() {
		return clazz;
	}
}
