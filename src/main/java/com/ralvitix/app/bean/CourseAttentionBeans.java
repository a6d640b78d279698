package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的课程列表
 */
public class CourseAttentionBeans extends BaseBean {
	private static final long serialVersionUID = -4117725807854405585L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -8475249350344708400L;

		private List<AttentionBean> courselist;

		public List<AttentionBean> getCourselist() {
			return courselist;
		}

		public void setCourselist(List<AttentionBean> courselist) {
			this.courselist = courselist;
		}

		public static class AttentionBean extends CourseItem {
			private static final long serialVersionUID = 8137298213494813605L;

			private int id;// 关注记录id
			private int havenew;// 是否有新视频

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getHavenew() {
				return havenew;
			}

			public void setHavenew(int havenew) {
				this.havenew = havenew;
			}
		}
	}
}
