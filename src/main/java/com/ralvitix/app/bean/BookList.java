/*
 * Serializable holder for a textbook's query fields, filled either all at once through the
 * eleven-argument constructor or one by one through setters, and read back through matching
 * getters. Nothing here checks values. The flags iscoop, isfree and iswait are plain ints, and
 * pagetype is not limited to its two listed values.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

public class BookList implements Serializable {
	//================================================输入项==============================
	private int bid;//教材id
	private String name;//教材名称
	private int gradeid;//年级id
	private int subjectid;//科目id
	private int versionid;//版本id
	private String keyword;//教材关键字
	private int pagetype;//教材种类 1为学生教材，2为教师教材
	private int iscoop;//是否合作编辑
	private String usernickname;//作者名称
	private int isfree ;//是否免费
	private int iswait ;//是否编写
	//================================================输入项==============================
	
	public BookList() {
	}
	/**
	 * Arguments are assigned in declared field order, so callers must pass them in exactly this
	 * sequence; swapping two adjacent ints such as gradeid and subjectid still compiles. With the
	 * empty constructor instead, every int stays 0 and name, keyword and usernickname stay null.
	 */
	public BookList(int bid, String name, int gradeid, int subjectid,
			int versionid, String keyword, int pagetype, int iscoop,
			String usernickname, int isfree, int iswait) {
		this.bid = bid;
		this.name = name;
		this.gradeid = gradeid;
		this.subjectid = subjectid;
		this.versionid = versionid;
		this.keyword = keyword;
		this.pagetype = pagetype;
		this.iscoop = iscoop;
		this.usernickname = usernickname;
		this.isfree = isfree;
		this.iswait = iswait;
	}

	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public int getVersionid() {
		return versionid;
	}
	public void setVersionid(int versionid) {
		this.versionid = versionid;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getPagetype() {
		return pagetype;
	}
	public void setPagetype(int pagetype) {
		this.pagetype = pagetype;
	}
	public int getIscoop() {
		return iscoop;
	}
	public void setIscoop(int iscoop) {
		this.iscoop = iscoop;
	}
	public String getUsernickname() {
		return usernickname;
	}
	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}
	public int getIsfree() {
		return isfree;
	}
	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}
	public int getIswait() {
		return iswait;
	}
	public void setIswait(int iswait) {
		this.iswait = iswait;
	}
}
