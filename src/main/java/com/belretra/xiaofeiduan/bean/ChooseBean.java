/*
 * A Gson target holding code plus result.goods, whose entries inherit all their fields from
 * GoodsItem.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Home page goods.
 */
public class ChooseBean {

	private int code;
	private ResultBean result;

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private List<GoodsBean> goods;

		public List<GoodsBean> getGoods() {
			return goods;
		}

		public static class GoodsBean extends GoodsItem {
		}
	}
}
