/*
 * Holds a learning timeline split by month: Data wraps a list of LearnLineMonthBean entries,
 * reached through getData().getList().
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 学习轨迹，按月
 */
public class LearnLineDataBean extends BaseBean {
	private static final long serialVersionUID = 3079837778020452325L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -4600185683482878191L;

		/**
		 * Null until setList runs, and a null list and an empty list are different states for
		 * callers.
		 */
		private List<LearnLineMonthBean> list;

		public List<LearnLineMonthBean> getList() {
			return list;
		}

		public void setList(List<LearnLineMonthBean> list) {
			this.list = list;
		}
	}
}
