/*
 * An ordered form-field map that execApi passes to the POST builder; LinkedHashMap keeps insertion
 * order, and a repeated key replaces the earlier value.
 */
package com.belretra.xiaofeiduan.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * execApi的请求参数
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public Map<String, String> getParams() {
		return params;
	}
}
