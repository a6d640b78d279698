/*
 * Serializable item with an int id, a name and a content string; TrainHisAdapter shows only the
 * name.
 */
package com.ralvitix.app.book.bean;

import java.io.Serializable;

/**
 * 一期思维训练
 */
public class TrainQuestionItemBean implements Serializable {
	private static final long serialVersionUID = -8380123030226009295L;

	private int itemid;
	private String name;
	private String content;// 视频播放ID

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returned as the raw string stored; nothing here checks that it is present or well formed.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
