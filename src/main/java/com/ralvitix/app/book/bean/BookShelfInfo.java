/*
 * Serializable record of one book on a user's shelf. A seven-argument constructor fills it in
 * field order, and plain getters and setters expose it without validation.
 */
package com.ralvitix.app.book.bean;

import java.io.Serializable;

/**
 * 书架上的一本书（tg_bookshelf_info）
 */
public class BookShelfInfo implements Serializable {
	private static final long serialVersionUID = 5384138398539849572L;

	private String id;
	private String usrid;
	private int bid;
	private int gradeid;
	private int subjectid;
	private String pagenos;// 各分册最后看的页码，逗号分隔
	private int onbookshelf;

	/**
	 * Argument order matters: bid, gradeid, subjectid and onbookshelf are all ints, so swapping
	 * them still compiles and stores wrong values.
	 */
	public BookShelfInfo(String id, String usrid, int bid, int gradeid, int subjectid, String pagenos, int onbookshelf) {
		this.id = id;
		this.usrid = usrid;
		this.bid = bid;
		this.gradeid = gradeid;
		this.subjectid = subjectid;
		this.pagenos = pagenos;
		this.onbookshelf = onbookshelf;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsrid() {
		return usrid;
	}

	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getGradeid() {
		return gradeid;
	}

	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}

	public int getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(int subjectid) {
		this.subjectid = subjectid;
	}

	/**
	 * Returned as the raw comma-separated string; splitting it into page numbers, and matching the
	 * entry count to the volumes, is left to callers.
	 */
	public String getPagenos() {
		return pagenos;
	}

	public void setPagenos(String pagenos) {
		this.pagenos = pagenos;
	}

	public int getOnbookshelf() {
		return onbookshelf;
	}

	public void setOnbookshelf(int onbookshelf) {
		this.onbookshelf = onbookshelf;
	}
}
