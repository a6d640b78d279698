/*
 * Response wrapper extending BaseBean whose nested Data holds a list of JzbBean entries. Callers
 * go through getData().getList(), and both levels stay null until set.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 家长帮列表
 */
public class JZBresultBean extends BaseBean {
	private static final long serialVersionUID = 1207373832938762280L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static nested, so it serializes without an outer instance.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1739000118312541067L;

		private List<JzbBean> list;

		public List<JzbBean> getList() {
			return list;
		}

		public void setList(List<JzbBean> list) {
			this.list = list;
		}
	}
}
