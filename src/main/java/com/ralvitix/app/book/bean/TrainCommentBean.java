/*
 * Serializable record of one comment: user name, nickname, text, a dateline string and a logo
 * string, each read and written through plain accessors.
 */
package com.ralvitix.app.book.bean;

import java.io.Serializable;

/**
 * 思维训练评论
 */
public class TrainCommentBean implements Serializable {
	private static final long serialVersionUID = 8017608203100883130L;

	private String usrname;
	private String nickname;
	private String content;
	private String dateline;
	private String logo;

	public String getUsrname() {
		return usrname;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The dateline is text, not a parsed time, so sorting or formatting comments by it is up to
	 * callers.
	 */
	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
