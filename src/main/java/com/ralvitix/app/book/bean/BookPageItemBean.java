/*
 * Wraps, on top of BaseBean, one Data value holding the int bid and part and the pages string,
 * with nothing beyond get and set.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

public class BookPageItemBean extends BaseBean{
	private static final long serialVersionUID = 2129041226016896342L;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	private Data data;
	/**
	 * Data is a non-static inner class, so creating one directly needs an enclosing
	 * BookPageItemBean instance.
	 */
	public class Data{
		private int bid;
		private String pages;
		private int part;
		public int getBid() {
			return bid;
		}
		public void setBid(int bid) {
			this.bid = bid;
		}
		public int getPart() {
			return part;
		}
		public void setPart(int part) {
			this.part = part;
		}
		public String getPages() {
			return pages;
		}
		public void setPages(String pages) {
			this.pages = pages;
		}
	}

}
