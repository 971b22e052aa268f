// Stand-in for xUtils 2's RequestParams: only the members this app calls, plus the two lists HttpUtils reads.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryStringParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** Name/value pairs in the order added; a value may be null. */
	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	/** Name/value pairs in the order added; a value may be null. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
