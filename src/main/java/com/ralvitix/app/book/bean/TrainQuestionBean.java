/*
 * Response wrapper extending BaseBean whose nested Data holds the TrainQuestionItemBean list,
 * reached via getData().getList(); both levels are null until set.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 思维训练题列表
 */
public class TrainQuestionBean extends BaseBean {
	private static final long serialVersionUID = -3345739478792976420L;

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
		private static final long serialVersionUID = -7217846980474715471L;

		private List<TrainQuestionItemBean> list;

		public List<TrainQuestionItemBean> getList() {
			return list;
		}

		public void setList(List<TrainQuestionItemBean> list) {
			this.list = list;
		}
	}
}
