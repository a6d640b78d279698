/*
 * Lists the books a user has customized as a list of Book, nested under Data on a BaseBean
 * subclass.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 已定制的图书
 */
public class RecentlyBooksBean extends BaseBean {
	private static final long serialVersionUID = -2609656906881051833L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1245743297855606146L;

		private List<Book> list;

		public List<Book> getList() {
			return list;
		}

		public void setList(List<Book> list) {
			this.list = list;
		}

		/**
		 * An empty subtype of BookList, separate from bean3.Book, which extends the same BookList
		 * with fields such as isbn.
		 */
		public static class Book extends BookList {
			private static final long serialVersionUID = 3627693632334945475L;
		}
	}
}
