/*
 * Response wrapper extending BaseBean whose nested Data keeps the TrainCommentBean list. Comments
 * are read via getData().getList(), and both levels stay null until set.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 思维训练评论列表
 */
public class TrainCommentListBean extends BaseBean {
	private static final long serialVersionUID = -2883864037921969907L;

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
		private static final long serialVersionUID = 4876833061881761797L;

		private List<TrainCommentBean> list;

		public List<TrainCommentBean> getList() {
			return list;
		}

		public void setList(List<TrainCommentBean> list) {
			this.list = list;
		}
	}
}
