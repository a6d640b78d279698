/*
 * Serializable holder of the four parts of a share: title, summary, target url and image url, all
 * plain strings with getters and setters.
 */
package com.ralvitix.app.book.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable {
	private static final long serialVersionUID = 4340733773276918136L;

	private String title;
	private String summary;
	private String targeturl;
	private String imageurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Stored as given; no URL format check is made here.
	 */
	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
