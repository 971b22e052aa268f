/*
 * A code and the found goods, each a ResultBean taking all its fields from GoodsItem.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Goods found by a search.
 */
public class SouSuoBean {

	private int code;
	private List<ResultBean> result;

	public int getCode() {
		return code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean extends GoodsItem {
	}
}
