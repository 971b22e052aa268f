/*
 * Holds a code and a list of cart lines. Each line has order and goods ids, a title, a size, a
 * unit price, a count, a picture, an order_type and a note (beizhu). Unlike the other replies it
 * has setters and is Serializable at both levels. This lets a screen build or edit lines and pass
 * the whole bean on.
 */
package com.belretra.xiaofeiduan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart lines. Also built by the app itself and handed to the order screen in an
 * Intent, so it starts with an empty list.
 */
public class ShopCarBean implements Serializable {

	private int code;
	/**
	 * setResult can still put null here, so the empty list only holds until someone replaces it.
	 */
	private List<ResultBean> result = new ArrayList<ResultBean>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public void setResult(List<ResultBean> result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {

		private String order_id;
		private String gid;
		private String title;
		private String size;
		private double price;
		private int num;
		private String pics;
		/**
		 * Has a getter but no setter, so a line built in the app keeps 0.
		 */
		private int order_type;
		private String beizhu;
		// set by the cart screen only, not sent by the server
		private boolean selected;

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getPics() {
			return pics;
		}

		public void setPics(String pics) {
			this.pics = pics;
		}

		public int getOrder_type() {
			return order_type;
		}

		public String getBeizhu() {
			return beizhu;
		}

		public void setBeizhu(String beizhu) {
			this.beizhu = beizhu;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
