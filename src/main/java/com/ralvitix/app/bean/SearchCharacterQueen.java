/*
 * Holds text-search results and is not a BaseBean subclass: Data wraps a list of TitleList rows,
 * each holding a question id, its content, and two int flags for video and answer.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文字搜题结果，由页面自己填充
 */
public class SearchCharacterQueen implements Serializable {
	private static final long serialVersionUID = -8042925759398828023L;

	/**
	 * Public and also exposed through getData and setData, so it can be read or written either way
	 * with the same effect.
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		private static final long serialVersionUID = 1026883277585698573L;

		private List<TitleList> titlelist;

		public List<TitleList> getTitlelist() {
			return titlelist;
		}

		public void setTitlelist(List<TitleList> titlelist) {
			this.titlelist = titlelist;
		}

		public class TitleList implements Serializable {
			private static final long serialVersionUID = -1969587837410575957L;

			private String qid;
			private String content;
			/**
			 * Both flags are int rather than boolean, so a check written as != 0 accepts any
			 * non-zero value while one written as == 1 accepts only 1.
			 */
			private int havevideo;
			private int haveanswer;

			public String getQid() {
				return qid;
			}

			public void setQid(String qid) {
				this.qid = qid;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getHavevideo() {
				return havevideo;
			}

			public void setHavevideo(int havevideo) {
				this.havevideo = havevideo;
			}

			public int getHaveanswer() {
				return haveanswer;
			}

			public void setHaveanswer(int haveanswer) {
				this.haveanswer = haveanswer;
			}
		}
	}
}
