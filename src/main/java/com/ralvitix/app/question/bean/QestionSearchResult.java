/*
 * Serializable search hit for one question: qid is a boxed Long and can be null, and content holds
 * the question text.
 */
package com.ralvitix.app.question.bean;

import java.io.Serializable;

/**
 * 搜到的一道题
 */
public class QestionSearchResult implements Serializable {
	private static final long serialVersionUID = -4860405282086631580L;

	private Long qid;
	private String content;
	private int havevideo;// 1 有视频

	public Long getQid() {
		return qid;
	}

	public void setQid(Long qid) {
		this.qid = qid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getHavevideo() {
		return havevideo;
	}

	public void setHavevideo(int havevideo) {
		this.havevideo = havevideo;
	}
}
