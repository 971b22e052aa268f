/*
 * Maps a reply whose list sits under comment, not result. Each entry holds the goods id and title,
 * the text, the creation time and a value, all as strings.
 */
package com.belretra.xiaofeiduan.bean;

import java.util.List;

/**
 * The user's own comments.
 */
public class MyCommentBean {

	private List<CommentBean> comment;

	public List<CommentBean> getComment() {
		return comment;
	}

	public static class CommentBean {

		private String gid;
		private String title;
		private String content;
		private String create_time;
		private String value;

		public String getGid() {
			return gid;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getValue() {
			return value;
		}
	}
}
