/*
 * Lists courses the user has studied; each LearnRecord reuses the CourseItem fields and adds two
 * counts that together give progress.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 学过的课程
 */
public class LearnRecordBeans extends BaseBean {
	private static final long serialVersionUID = -7682428121425383423L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -7743649158659485332L;

		private List<LearnRecord> courselist;

		public List<LearnRecord> getCourselist() {
			return courselist;
		}

		public void setCourselist(List<LearnRecord> courselist) {
			this.courselist = courselist;
		}

		public static class LearnRecord extends CourseItem {
			private static final long serialVersionUID = -8030754332564192514L;

			/**
			 * Progress is studycnt / totalcnt: 3 of 12 is 25%, but int division yields 0, so
			 * convert to float first and guard against a totalcnt of 0.
			 */
			private int studycnt;// 已学视频数
			private int totalcnt;// 视频总数

			public int getStudycnt() {
				return studycnt;
			}

			public void setStudycnt(int studycnt) {
				this.studycnt = studycnt;
			}

			public int getTotalcnt() {
				return totalcnt;
			}

			public void setTotalcnt(int totalcnt) {
				this.totalcnt = totalcnt;
			}
		}
	}
}
