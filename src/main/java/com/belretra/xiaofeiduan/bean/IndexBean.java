/*
 * Maps a reply whose result lists order lines. Each line has order and goods ids, an int state, a
 * title, a size, a price, a count and a goods picture. There is no code field, so a code sent in
 * the reply is not kept.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * The user's orders.
 */
public class IndexBean {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String order_id;
		private String gid;
		private int state_aa;
		private String title;
		private String size;
		private double price;
		private int num;
		private String goods_pic;

		public String getOrder_id() {
			return order_id;
		}

		public String getGid() {
			return gid;
		}

		public int getState_aa() {
			return state_aa;
		}

		public String getTitle() {
			return title;
		}

		public String getSize() {
			return size;
		}

		public double getPrice() {
			return price;
		}

		public int getNum() {
			return num;
		}

		public String getGoods_pic() {
			return goods_pic;
		}
	}
}
