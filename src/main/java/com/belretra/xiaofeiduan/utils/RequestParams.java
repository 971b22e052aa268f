/*
 * Pairs live in a LinkedHashMap, so toString keeps insertion order, and a repeated key replaces
 * its value in place.
 */
package com.belretra.xiaofeiduan.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GetPost的请求参数，toString()得到 a=1&b=2 形式的编码串
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				// A null value is sent as an empty one: put("a", null) yields a=.
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Key and value are both URL-encoded as UTF-8, so a space becomes + and & becomes
				// %26.
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return builder.toString();
	}
}
