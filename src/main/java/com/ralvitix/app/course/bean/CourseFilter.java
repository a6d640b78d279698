/*
 * Serializable row linking a grade, a subject and a textbook version. It can be filled through
 * setters or read directly from a cursor that is already on a row.
 */
package com.ralvitix.app.course.bean;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 课程筛选项（tg_course_filter）
 */
public class CourseFilter implements Serializable {
	private static final long serialVersionUID = -3146185555806885782L;

	private int id;
	private int gradeid;
	private int subjectid;
	private int versionid;
	private String versionname;

	public CourseFilter() {
	}

	// 列顺序：gradeid, subjectid, versionid, versionname
	public CourseFilter(Cursor cursor) {
		// Columns are read by index, so the query's projection must follow that order; id is not
		// read and keeps 0. The cursor is neither moved nor closed here.
		this.gradeid = cursor.getInt(0);
		this.subjectid = cursor.getInt(1);
		this.versionid = cursor.getInt(2);
		this.versionname = cursor.getString(3);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
}
