package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 教材列表
 */
public class HotSearchListBean extends BaseBean {
	/**
	 * The class note says textbook list while the name says hot search; the payload is a list of
	 * BookList.
	 */
	private static final long serialVersionUID = 7429966555477755352L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -3247768338349781700L;

		/**
		 * Stays null until setBooklist is called, so a missing list and an empty list are
		 * different states.
		 */
		private List<BookList> booklist;

		public List<BookList> getBooklist() {
			return booklist;
		}

		public void setBooklist(List<BookList> booklist) {
			this.booklist = booklist;
		}
	}
}
