package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 课程概要，各课程列表共用
 */
public class CourseItem implements Serializable {
	private static final long serialVersionUID = -2235452408221891226L;

	private int courseid;
	private String coursename;
	private int gradeid;
	private int subjectid;
	private int versionid;
	private int isfree;
	private String description;

	public CourseItem() {
	}

	public CourseItem(int courseid, String coursename, int gradeid, int subjectid, int isfree) {
		this.courseid = courseid;
		this.coursename = coursename;
		this.gradeid = gradeid;
		this.subjectid = subjectid;
		this.isfree = isfree;
	}

	public int getCourseid() {
		return courseid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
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

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
