package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 一次搜题的记录和结果（旧接口）
 */
public class ImgSearchResult implements Serializable {
	/**
	 * Implements Serializable directly instead of extending BaseBean; it is carried inside
	 * ImgSearchResultBean.Data and ImgSearchResultHistroyBean.Data.
	 */
	private static final long serialVersionUID = 6499672092091232217L;

	private long sid;
	private String querysn;
	private String url;// 原图
	private String preUrl;// 缩略图
	/**
	 * The int default 0 matches none of the listed ways, so an unset record has no search type.
	 */
	private int way;// 1 拍照搜题 4 文字搜索 6 图书检索
	private long uploaddatetime;
	/**
	 * 0 is also the int default, so a record whose code was never set reads as still searching.
	 */
	private int resultcode;// 0 搜索中 1 有答案 2 出错 3 无答案
	private String resultMsg;
	/**
	 * Held as a String here, while PageOfBookBean.Answer holds qid as an int, so moving between
	 * them needs parsing.
	 */
	private String qid;
	private String introduce;
	/**
	 * videoAnswer and txtAnswer each stay null until their own setter runs, so check them
	 * separately.
	 */
	private QuestionSearchResult videoAnswer;
	private QuestionSearchResult txtAnswer;
	private long isvideohope;// 1 可点“不想要”
	private long istxthope;

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getQuerysn() {
		return querysn;
	}

	public void setQuerysn(String querysn) {
		this.querysn = querysn;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPreUrl() {
		return preUrl;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public long getUploaddatetime() {
		return uploaddatetime;
	}

	public void setUploaddatetime(long uploaddatetime) {
		this.uploaddatetime = uploaddatetime;
	}

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public QuestionSearchResult getVideoAnswer() {
		return videoAnswer;
	}

	public void setVideoAnswer(QuestionSearchResult videoAnswer) {
		this.videoAnswer = videoAnswer;
	}

	public QuestionSearchResult getTxtAnswer() {
		return txtAnswer;
	}

	public void setTxtAnswer(QuestionSearchResult txtAnswer) {
		this.txtAnswer = txtAnswer;
	}

	public long getIsvideohope() {
		return isvideohope;
	}

	public void setIsvideohope(long isvideohope) {
		this.isvideohope = isvideohope;
	}

	public long getIstxthope() {
		return istxthope;
	}

	public void setIstxthope(long istxthope) {
		this.istxthope = istxthope;
	}
}
