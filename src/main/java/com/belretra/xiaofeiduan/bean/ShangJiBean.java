/*
 * Maps a reply whose result lists goods by id, title and picture only; unlike GoodsItem there is
 * no price, and the bean has no code field.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Shop goods of the user's inviter (上级商品).
 */
public class ShangJiBean {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String id;
		private String title;
		private String pics;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPics() {
			return pics;
		}
	}
}
