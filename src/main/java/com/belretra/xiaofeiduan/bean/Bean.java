/*
 * A Gson target with a code and one user record; every field name must equal its JSON key,
 * otherwise Gson leaves the field unset.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * Login reply.
 */
public class Bean {

	private int code;
	private ResultBean result;

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String id;
		private String name;
		private String pics;
		/**
		 * zf_count is kept as a String exactly as sent, not as a number.
		 */
		private String zf_count;
		private String tel;
		private String email;
		private String weixin;
		private String area;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPics() {
			return pics;
		}

		public String getZf_count() {
			return zf_count;
		}

		public String getTel() {
			return tel;
		}

		public String getEmail() {
			return email;
		}

		public String getWeixin() {
			return weixin;
		}

		public String getArea() {
			return area;
		}
	}
}
