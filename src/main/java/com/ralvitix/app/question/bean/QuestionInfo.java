package com.ralvitix.app.question.bean;

import com.ralvitix.app.util.StringUtils;

import java.io.Serializable;

/**
 * Answer detail. String fields default to "" rather than null, so getters return "" when the
 * response omits them.
 */
public class QuestionInfo implements Serializable {
	public static final String CAN_EVALUATE_TRUE = "1";
	public static final String CAN_EVALUATE_FASLE = "0";
	private static final long serialVersionUID = -9157300346474988050L;
	public static final String ANSWER_VIDEO = "video";
	public static final String ANSWER_TXT = "txt";
	private String qid = "";// 答案Id
	private String lectuer = "";// 答案作者
	private String content = "";// 问题标题
	private String answer = "";// 答案内容
	private String videourl = "";// 优酷视频
	private String ccvideoid = "";// cc视频
	/**
	 * Compare against CAN_EVALUATE_TRUE and CAN_EVALUATE_FASLE; the default "" matches neither.
	 */
	private String canevaluate = "";// 是否开通了云答疑 是否能够评价 1表示是 0表示否

	/**
	 * True when either video source is present, so a video can play from the cc id alone or from
	 * videourl alone. Fields start as "", so unset values count as no video.
	 */
	public boolean haveVideo() {
		return (StringUtils.isNotEmpty(ccvideoid) || StringUtils.isNotEmpty(videourl)) ? true
				: false;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getLectuer() {
		return lectuer;
	}

	public void setLectuer(String lectuer) {
		this.lectuer = lectuer;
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

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getCcvideoid() {
		return ccvideoid;
	}

	public void setCcvideoid(String ccvideoid) {
		this.ccvideoid = ccvideoid;
	}

	public String getCanevaluate() {
		return canevaluate;
	}

	public void setCanevaluate(String canevaluate) {
		this.canevaluate = canevaluate;
	}

}
