/*
 * Lists the questions on one page of a textbook: Data wraps a list of Answer items, each pairing a
 * numeric question id with a text introduction.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 教材某页的题目
 */
public class PageOfBookBean extends BaseBean {
	private static final long serialVersionUID = 2973972123089719288L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -8939199121322104488L;

		private List<Answer> qidlist;

		public List<Answer> getQidlist() {
			return qidlist;
		}

		public void setQidlist(List<Answer> qidlist) {
			this.qidlist = qidlist;
		}

		public static class Answer implements Serializable {
			private static final long serialVersionUID = -7003382299812980968L;

			/**
			 * This qid is an int, while QuestionSearchResult and SearchCharacterQueen keep qid as
			 * a String, so comparing ids across these types needs Integer.parseInt or
			 * String.valueOf.
			 */
			private int qid;
			private String introduce;

			public int getQid() {
				return qid;
			}

			public void setQid(int qid) {
				this.qid = qid;
			}

			public String getIntroduce() {
				return introduce;
			}

			public void setIntroduce(String introduce) {
				this.introduce = introduce;
			}
		}
	}
}
