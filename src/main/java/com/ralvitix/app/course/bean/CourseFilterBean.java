/*
 * Response bean for the course filter list: BaseBean holds code and errormsg, and the nested Data
 * wraps the CourseFilter rows under filters, which is null if never set.
 */
package com.ralvitix.app.course.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程筛选项列表
 */
public class CourseFilterBean extends BaseBean {
	private static final long serialVersionUID = -5299581280905718989L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 3709303125389672178L;

		private List<CourseFilter> filters;

		public List<CourseFilter> getFilters() {
			return filters;
		}

		public void setFilters(List<CourseFilter> filters) {
			this.filters = filters;
		}
	}
}
