/*
 * Maps the news reply: a code and one result holding two lists, news for the page and hot_news for
 * the banner. A news item carries a title, a timestamp, a picture and a link. A hot item has the
 * same fields minus the timestamp, so each list has its own item class.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * A page of news and the banner's hot news.
 */
public class NewBean {

	private int code;
	private ResultBean result;

	public int getCode() {
		return code;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private List<NewsBean> news;
		private List<HotNewsBean> hot_news;

		public List<NewsBean> getNews() {
			return news;
		}

		public List<HotNewsBean> getHot_news() {
			return hot_news;
		}

		public static class NewsBean {

			private String title;
			private String timestamp;
			private String pics;
			private String url;

			public String getTitle() {
				return title;
			}

			public String getTimestamp() {
				return timestamp;
			}

			public String getPics() {
				return pics;
			}

			public String getUrl() {
				return url;
			}
		}

		public static class HotNewsBean {

			private String title;
			private String pics;
			private String url;

			public String getTitle() {
				return title;
			}

			public String getPics() {
				return pics;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
