/*
 * Maps the points history reply: a code and a list of entries. Each entry holds a timestamp, a
 * name, the goods name and picture, an int score with an int score_type, and an availa_time
 * string. Scores are ints here, while MyScoreBean holds the balance as a string.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * The user's points entries.
 */
public class MyCreditsBean {

	private int code;
	private List<ResultBean> result;

	public int getCode() {
		return code;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {

		private String timestamp;
		private String name;
		private String goodsName;
		private int score;
		private int score_type;
		private String availa_time;
		private String goods_pic;

		public String getTimestamp() {
			return timestamp;
		}

		public String getName() {
			return name;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public int getScore() {
			return score;
		}

		public int getScore_type() {
			return score_type;
		}

		public String getAvaila_time() {
			return availa_time;
		}

		public String getGoods_pic() {
			return goods_pic;
		}
	}
}
