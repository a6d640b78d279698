package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

/**
 * 评论顶/踩返回
 */
public class EvaluationStandingBean extends BaseBean {
	/**
	 * Declares no fields of its own, so only the fields inherited from BaseBean are filled.
	 */
	private static final long serialVersionUID = 306161609550583205L;
}
