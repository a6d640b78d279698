/*
 * Lists one week's courses by teachers: Data wraps Course entries, each extending CourseItem with
 * a link plus grade and subject names.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 某周的名师课程
 */
public class TeachLessonEveryWeekBean extends BaseBean {
	private static final long serialVersionUID = 8245668897145773133L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 6670244851968333772L;

		private List<Course> courselist;

		public List<Course> getCourselist() {
			return courselist;
		}

		public void setCourselist(List<Course> courselist) {
			this.courselist = courselist;
		}

		public static class Course extends CourseItem {
			private static final long serialVersionUID = -6746896795563396261L;

			/**
			 * A plain String, not validated here, and null if it was never set.
			 */
			private String curl;// 课程链接
			/**
			 * Grade and subject are held as display names, not ids, so filtering by them compares
			 * text; WeeklySettingBeans uses the same two field names.
			 */
			private String gradename;
			private String subjectname;

			public String getCurl() {
				return curl;
			}

			public void setCurl(String curl) {
				this.curl = curl;
			}

			public String getGradename() {
				return gradename;
			}

			public void setGradename(String gradename) {
				this.gradename = gradename;
			}

			public String getSubjectname() {
				return subjectname;
			}

			public void setSubjectname(String subjectname) {
				this.subjectname = subjectname;
			}
		}
	}
}
