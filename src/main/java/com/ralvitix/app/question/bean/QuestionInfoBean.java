/*
 * Answer-detail response wrapping one QuestionInfo in data, which is public and stays null until
 * set.
 */
package com.ralvitix.app.question.bean;

import com.ralvitix.app.framework.BaseBean;

// 答案详细
public class QuestionInfoBean extends BaseBean {
	private static final long serialVersionUID = 2796118305046791553L;

	public QuestionInfo data = null;

	public QuestionInfo getData() {
		return data;
	}

	public void setData(QuestionInfo data) {
		this.data = data;
	}

}
