/*
 * Serializable entry with an int item id, a display name and a url string, each with a plain
 * getter and setter and no validation.
 */
package com.ralvitix.app.book.bean;

import java.io.Serializable;

/**
 * 家长帮的一期
 */
public class JzbBean implements Serializable {
	private static final long serialVersionUID = 4943175592726624869L;

	private int itemid;
	private String name;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
