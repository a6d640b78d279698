/*
 * Holds two page strings, a first and a second, with no logic beyond get and set.
 */
package com.ralvitix.app.book.bean;

public class BookPageListBean {
	private String firstPageno;
	private String secondPageno;
	/**
	 * The accessors are named FirstPages and SecondPages but read and write the firstPageno and
	 * secondPageno fields.
	 */
	public String getFirstPages() {
		return firstPageno;
	}
	public void setFirstPages(String firstPages) {
		this.firstPageno = firstPages;
	}
	public String getSecondPages() {
		return secondPageno;
	}
	public void setSecondPages(String secondPages) {
		this.secondPageno = secondPages;
	}
}
