/*
 * Wraps a list of image-search results, each an ImgSearchResult, in a nested Data holder on a
 * BaseBean subclass; callers reach the items through getData().getQidlist().
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜题历史
 */
public class ImgSearchResultHistroyBean extends BaseBean {
	private static final long serialVersionUID = -5622933692933890867L;

	/**
	 * Stays null until setData is called, so check getData() for null before walking to the list.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -3971631525821407595L;

		private List<ImgSearchResult> qidlist;

		public List<ImgSearchResult> getQidlist() {
			return qidlist;
		}

		public void setQidlist(List<ImgSearchResult> qidlist) {
			this.qidlist = qidlist;
		}
	}
}
