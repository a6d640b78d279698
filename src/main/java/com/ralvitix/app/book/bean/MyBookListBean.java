/*
 * Response wrapper extending BaseBean whose nested Data holds the list of BookShelfInfo records. A
 * record is reached through getData().getList(), and both levels are null until set.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的书架
 */
public class MyBookListBean extends BaseBean {
	private static final long serialVersionUID = -4443514367124434183L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -8870563474735669558L;

		private List<BookShelfInfo> list;

		public List<BookShelfInfo> getList() {
			return list;
		}

		public void setList(List<BookShelfInfo> list) {
			this.list = list;
		}
	}
}
