/*
 * A single question found by search, not a BaseBean subclass, with all six fields kept as Strings.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 搜到的一道题（旧接口）
 */
public class QuestionSearchResult implements Serializable {
	private static final long serialVersionUID = 3082652285221580936L;

	/**
	 * A String here, whereas PageOfBookBean keeps qid as an int, so convert one before comparing
	 * them.
	 */
	private String qid;
	/**
	 * Held as a String, so compare it with equals, not ==.
	 */
	private String gettype;// 获取答案的方式
	private String querysn;
	private String content;
	private String answer;
	private String videoimg;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getGettype() {
		return gettype;
	}

	public void setGettype(String gettype) {
		this.gettype = gettype;
	}

	public String getQuerysn() {
		return querysn;
	}

	public void setQuerysn(String querysn) {
		this.querysn = querysn;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getVideoimg() {
		return videoimg;
	}

	public void setVideoimg(String videoimg) {
		this.videoimg = videoimg;
	}
}
