/*
 * The Gson target for one goods item's comment list, with one ResultBean per comment.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * Comments of one goods.
 */
public class FindCommentBean {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String name;
		private String content;
		private String create_time;
		/**
		 * A boxed Float, so a missing num stays null rather than 0.
		 */
		private Float num;

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public Float getNum() {
			return num;
		}
	}
}
