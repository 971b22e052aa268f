/*
 * The Gson target for the purchase-request list: result.qiuGou holds the entries as plain strings.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

public class BUYBean {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private List<String> qiuGou;

		public List<String> getQiuGou() {
			return qiuGou;
		}
	}
}
