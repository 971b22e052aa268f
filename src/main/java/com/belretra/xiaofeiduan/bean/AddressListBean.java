/*
 * The Gson target for the address list reply: code 1 marks success, and result holds one
 * ResultBean per saved address.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

public class AddressListBean {

	private int code;
	private List<ResultBean> result;

	public int getCode() {
		return code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String address_id;
		private String name;
		private String tel;
		/**
		 * Comma-separated region ids; ShouHuoDiZhiList turns them into names only when there are
		 * exactly three.
		 */
		private String area;
		private String address;
		/**
		 * Kept as the String the server sends, and can be changed after parsing through its
		 * setter.
		 */
		private String is_default;
		// set by the list screen only, not sent by the server
		private boolean ischeck;

		public String getAddress_id() {
			return address_id;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getArea() {
			return area;
		}

		public String getAddress() {
			return address;
		}

		public String getIs_default() {
			return is_default;
		}

		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}

		public boolean isIscheck() {
			return ischeck;
		}

		public void setIscheck(boolean ischeck) {
			this.ischeck = ischeck;
		}
	}
}
