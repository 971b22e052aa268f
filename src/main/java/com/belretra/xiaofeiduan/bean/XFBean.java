/*
 * Maps a reply with a code and a list of users, each shown by a name and a picture string; nothing
 * else about a consumer is kept.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * The user's consumers (users who registered with the user's invite code).
 */
public class XFBean {

	private int code;
	private List<ResultBean> result;

	public int getCode() {
		return code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String name;
		private String pics;

		public String getName() {
			return name;
		}

		public String getPics() {
			return pics;
		}
	}
}
