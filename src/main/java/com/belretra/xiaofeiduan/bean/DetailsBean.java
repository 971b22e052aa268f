/*
 * The Gson target for one goods item: price is parsed as a double, score and sals stay strings as
 * sent, and pics is a list of image names.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Goods detail.
 */
public class DetailsBean {

	private int code;
	private ResultBean result;

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String title;
		private double price;
		private String score;
		private String sals;
		private List<String> pics;
		private String info_a;
		private String info_b;

		public String getTitle() {
			return title;
		}

		public double getPrice() {
			return price;
		}

		public String getScore() {
			return score;
		}

		public String getSals() {
			return sals;
		}

		public List<String> getPics() {
			return pics;
		}

		public String getInfo_a() {
			return info_a;
		}

		public String getInfo_b() {
			return info_b;
		}
	}
}
