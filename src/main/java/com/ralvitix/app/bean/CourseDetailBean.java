package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情：课程信息和视频列表
 */
public class CourseDetailBean extends BaseBean {
	private static final long serialVersionUID = 8541542836451784336L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -9129834972923698440L;

		private List<Video> videos;
		private Course course;

		public List<Video> getVideos() {
			return videos;
		}

		public void setVideos(List<Video> videos) {
			this.videos = videos;
		}

		public Course getCourse() {
			return course;
		}

		public void setCourse(Course course) {
			this.course = course;
		}

		public static class Course extends CourseItem {
			private static final long serialVersionUID = -2688986991504761188L;

			private String teachname;// 讲课老师

			public String getTeachname() {
				return teachname;
			}

			public void setTeachname(String teachname) {
				this.teachname = teachname;
			}
		}
	}
}
