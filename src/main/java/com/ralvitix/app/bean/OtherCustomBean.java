/*
 * Describes a ranking of books that other users have customized: Data holds a list of OtherBean
 * rows, each naming a book with grade and subject labels and a count.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 别人定制的图书排行
 */
public class OtherCustomBean extends BaseBean {
	private static final long serialVersionUID = -3840259964668725558L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 4735480559057937490L;

		/**
		 * Rows stay in the order they were set, and nothing here sorts by cnt, so a ranked display
		 * depends on the order supplied.
		 */
		private List<OtherBean> list;

		public List<OtherBean> getList() {
			return list;
		}

		public void setList(List<OtherBean> list) {
			this.list = list;
		}

		public static class OtherBean implements Serializable {
			private static final long serialVersionUID = 3958891274284423738L;

			/**
			 * The only numeric key in a row; the other fields are display strings or the count.
			 */
			private int bid;
			private String rankbname;
			private String gradename;
			private String subjectname;
			/**
			 * An int holds up to 2,147,483,647 and reads 0 when unset.
			 */
			private int cnt;// 定制人数

			public int getBid() {
				return bid;
			}

			public void setBid(int bid) {
				this.bid = bid;
			}

			public String getRankbname() {
				return rankbname;
			}

			public void setRankbname(String rankbname) {
				this.rankbname = rankbname;
			}

			public String getGradename() {
				return gradename;
			}

			public void setGradename(String gradename) {
				this.gradename = gradename;
			}

			public String getSubjectname() {
				return subjectname;
			}

			public void setSubjectname(String subjectname) {
				this.subjectname = subjectname;
			}

			public int getCnt() {
				return cnt;
			}

			public void setCnt(int cnt) {
				this.cnt = cnt;
			}
		}
	}
}
