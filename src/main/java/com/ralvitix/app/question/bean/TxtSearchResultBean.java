/*
 * Text-search response: data carries the search id and two lists of QestionSearchResult matches,
 * one for text answers and one for video answers.
 */
package com.ralvitix.app.question.bean;

import com.ralvitix.app.framework.BaseBean;

import java.util.List;

//文本搜索结果
public class TxtSearchResultBean extends BaseBean{
	private static final long serialVersionUID = 2557211705917139280L;
	
	private Data data;
	
	/**
	 * Declared as a non-static inner class, so each Data instance is tied to an enclosing
	 * TxtSearchResultBean instance.
	 */
	public class Data{
		private Long sid;//大id
		private List<QestionSearchResult> txtqidlist;
		private List<QestionSearchResult> videoqidlist;
		public Long getSid() {
			return sid;
		}
		public void setSid(Long sid) {
			this.sid = sid;
		}
		public List<QestionSearchResult> getTxtqidlist() {
			return txtqidlist;
		}
		public void setTxtqidlist(List<QestionSearchResult> txtqidlist) {
			this.txtqidlist = txtqidlist;
		}
		public List<QestionSearchResult> getVideoqidlist() {
			return videoqidlist;
		}
		public void setVideoqidlist(List<QestionSearchResult> videoqidlist) {
			this.videoqidlist = videoqidlist;
		}
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
