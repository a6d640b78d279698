/*
 * Pairs a shelf title with the list of BookShelfInfo entries under it; the list reference is
 * stored and returned as given, not copied.
 */
package com.ralvitix.app.book.bean;

import java.util.List;

public class BookShelfListBean {
	private String shelfTitle;
	private List<BookShelfInfo> bookList;

	public String getShelfTitle() {
		return shelfTitle;
	}

	public void setShelfTitle(String shelfTitle) {
		this.shelfTitle = shelfTitle;
	}

	public List<BookShelfInfo> getBookList() {
		return bookList;
	}

	public void setBookList(List<BookShelfInfo> bookList) {
		this.bookList = bookList;
	}
}
