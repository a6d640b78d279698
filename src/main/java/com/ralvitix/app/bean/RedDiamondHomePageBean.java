/*
 * Holds a list of Course entries under Data on a BaseBean subclass; each Course extends CourseItem
 * with one extra video id.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 红钻专区课程
 */
public class RedDiamondHomePageBean extends BaseBean {
	private static final long serialVersionUID = -8782343828285574299L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 5897206674733143800L;

		private List<Course> courselist;

		public List<Course> getCourselist() {
			return courselist;
		}

		public void setCourselist(List<Course> courselist) {
			this.courselist = courselist;
		}

		public static class Course extends CourseItem {
			private static final long serialVersionUID = 5700180279844277822L;

			/**
			 * Reads 0 when never set, which cannot be told apart from a real id of 0.
			 */
			private int videoid;

			public int getVideoid() {
				return videoid;
			}

			public void setVideoid(int videoid) {
				this.videoid = videoid;
			}
		}
	}
}
