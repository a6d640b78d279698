/*
 * Response wrapper whose data field carries one PicSearchResult, next to the code and error
 * message inherited from BaseBean.
 */
package com.ralvitix.app.question.bean;

import com.ralvitix.app.framework.BaseBean;

//图片搜索结果信息
public class PicSearchResultBean extends BaseBean{
	private static final long serialVersionUID = -5976210258350724060L;
	private PicSearchResult data;
	public PicSearchResult getData() {
		return data;
	}

	public void setData(PicSearchResult data) {
		this.data = data;
	}
	
}
