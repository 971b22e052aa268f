/*
 * Maps a reply whose list sits under data rather than result; each entry pairs a ps_id with a name
 * to show.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Distributors (配送商) serving an address.
 */
public class PeiBean {

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String ps_id;
		private String name;

		public String getPs_id() {
			return ps_id;
		}

		public String getName() {
			return name;
		}
	}
}
