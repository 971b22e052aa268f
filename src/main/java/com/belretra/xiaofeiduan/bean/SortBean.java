/*
 * Maps a two-level category reply. result lists top categories, each with an id, a name, a picture
 * and its goodsCategory list of sub-categories. Each sub-category has an id, a name and a picture.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Goods categories, each with its sub-categories.
 */
public class SortBean {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String id;
		private String name;
		private String pics;
		private List<GoodsCategoryBean> goodsCategory;

		/**
		 * The top level's id has a setter but no getter, so only the sub-categories expose their
		 * id.
		 */
		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPics() {
			return pics;
		}

		public List<GoodsCategoryBean> getGoodsCategory() {
			return goodsCategory;
		}

		public static class GoodsCategoryBean {

			private String id;
			private String name;
			private String pics;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getPics() {
				return pics;
			}
		}
	}
}
