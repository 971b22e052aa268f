package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Goods of one sub-category.
 */
public class GoodsCategoryIdBean {

	private int code;
	private List<ResultBean> result;

	public int getCode() {
		return code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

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
