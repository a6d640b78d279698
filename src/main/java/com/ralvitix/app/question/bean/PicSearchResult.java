/*
 * Holds one picture-search result: the search ids, a result code, the uploaded image URL, and
 * separate lists of text-answer and video-answer matches. It also has a helper that derives a
 * preview URL from the image URL.
 */
package com.ralvitix.app.question.bean;

import java.io.Serializable;
import java.util.List;

public class PicSearchResult implements Serializable {
	private static final long serialVersionUID = -7342013156898945847L;
	private Long sid;//搜索id小题
	private String querysn;
	private int resultcode;
	private String url;//原图
	private List<QestionSearchResult> txtqidlist;//文本答案列表
	private List<QestionSearchResult> videoqidlist;//视频答案列表


    /**
     * Builds the preview URL by putting a size suffix before the extension, so "a/b.png" becomes
     * "a/b.240x135.png". url must be set first, and every ".png" in it is replaced.
     */
    public String getPreUrl() {
        return url.replace(".png", ".240x135.png");
    }


	public Long getSid() {
		return sid;
	}
	public void setSid(Long sid) {
		this.sid = sid;
	}
	public String getQuerysn() {
		return querysn;
	}
	public void setQuerysn(String querysn) {
		this.querysn = querysn;
	}
	public int getResultcode() {
		return resultcode;
	}
	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
