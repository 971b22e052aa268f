/*
 * Both score and money are strings, so a screen shows them as sent and must parse them before any
 * arithmetic.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * The user's points balance and its cash value.
 */
public class MyScoreBean {

	private int code;
	private ResultBean result;

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String score;
		private String money;

		public String getScore() {
			return score;
		}

		public String getMoney() {
			return money;
		}
	}
}
