package com.ralvitix.app.question.bean;

import com.ralvitix.app.bean.QuestionAnswer;
import com.ralvitix.app.util.StringUtils;

/**
 * Answer detail. String fields default to "" rather than null, so getters return "" when the
 * response omits them. 与旧版接口的 QuestionAnswer 是同一条记录，字段继承自它。
 */
public class QuestionInfo extends QuestionAnswer {
	public static final String CAN_EVALUATE_TRUE = "1";
	public static final String CAN_EVALUATE_FASLE = "0";
	private static final long serialVersionUID = -9157300346474988050L;
	public static final String ANSWER_VIDEO = "video";
	public static final String ANSWER_TXT = "txt";

	/**
	 * True when either video source is present, so a video can play from the cc id alone or from
	 * videourl alone. Fields start as "", so unset values count as no video.
	 */
	public boolean haveVideo() {
		return (StringUtils.isNotEmpty(getCcvideoid()) || StringUtils.isNotEmpty(getVideourl())) ? true
				: false;
	}

}
