package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 定制图书记录
 */
public class CustomRecordBean extends BaseBean {
	private static final long serialVersionUID = -3039289259423980290L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -2261229671946842709L;

		private List<RecordBean> list;

		public List<RecordBean> getList() {
			return list;
		}

		public void setList(List<RecordBean> list) {
			this.list = list;
		}

		public static class RecordBean implements Serializable {
			private static final long serialVersionUID = 3939561548936560294L;

			private int id;
			private int bid;
			private String name;
			private int subjectid;
			private int status;// 定制状态
			private int days;
			private int iswait;// 是否编写中
			private int pageType;// 本地查询的教材种类

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getBid() {
				return bid;
			}

			public void setBid(int bid) {
				this.bid = bid;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getSubjectid() {
				return subjectid;
			}

			public void setSubjectid(int subjectid) {
				this.subjectid = subjectid;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getDays() {
				return days;
			}

			public void setDays(int days) {
				this.days = days;
			}

			public int getIswait() {
				return iswait;
			}

			public void setIswait(int iswait) {
				this.iswait = iswait;
			}

			public int getPageType() {
				return pageType;
			}

			public void setPageType(int pageType) {
				this.pageType = pageType;
			}
		}
	}
}
