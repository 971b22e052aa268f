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

		public static class GoodsBean {

			private String id;
			private String title;
			private double price;
			private String pics;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public double getPrice() {
				return price;
			}

			public String getPics() {
				return pics;
			}
		}
	}
}
