/*
 * An immutable pair that execApi hands to onResponsed or onResponsedError; getApi() tells which
 * call returned, and getData() is cast to that ApiType's class.
 */
package com.belretra.xiaofeiduan.api;

/**
 * 一次接口请求的结果：接口类型和解析后的数据
 */
public class Request {
	private final ApiType api;
	private final Object data;

	public Request(ApiType api, Object data) {
		this.api = api;
		this.data = data;
	}

	public ApiType getApi() {
		return api;
	}

	/** 解析后的bean（类型见ApiType），请求失败时为null */
	public Object getData() {
		return data;
	}
}
