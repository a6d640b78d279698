/*
 * Holds the grade and subject settings for weekly teacher courses: Data wraps a list of
 * WeeklySettingBean rows, each with an item id, grade and subject names, and a status.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 每周名师的年级学科设置
 */
public class WeeklySettingBeans extends BaseBean {
	private static final long serialVersionUID = 3110434607285963841L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -5652502542014959774L;

		private List<WeeklySettingBean> list;

		public List<WeeklySettingBean> getList() {
			return list;
		}

		public void setList(List<WeeklySettingBean> list) {
			this.list = list;
		}

		public static class WeeklySettingBean implements Serializable {
			private static final long serialVersionUID = 6939429284726742864L;

			/**
			 * The one numeric key in a row; grade and subject are held only as names.
			 */
			private int itemid;
			private String gradename;
			private String subjectname;
			/**
			 * An int rather than a boolean, so values other than 0 and 1 can be stored; it reads 0
			 * when unset.
			 */
			private int status;// 1 接收

			public int getItemid() {
				return itemid;
			}

			public void setItemid(int itemid) {
				this.itemid = itemid;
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

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}
		}
	}
}
