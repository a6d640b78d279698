/*
 * Returns the courses under one catalog entry as a list of Course, nested under Data on a BaseBean
 * subclass.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 目录下的课程
 */
public class MenuCourseListBean extends BaseBean {
	private static final long serialVersionUID = 217348929180010082L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -8900400278966685910L;

		private List<Course> courselist;

		public List<Course> getCourselist() {
			return courselist;
		}

		public void setCourselist(List<Course> courselist) {
			this.courselist = courselist;
		}

		/**
		 * Adds no fields to CourseItem, but it is still its own type, so a list of these is not a
		 * list of the other beans' Course types.
		 */
		public static class Course extends CourseItem {
			private static final long serialVersionUID = 860043385157984110L;
		}
	}
}
