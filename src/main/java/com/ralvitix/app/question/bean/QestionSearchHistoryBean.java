/*
 * Search-history response: data holds the list of QestionSearchHistory entries, next to BaseBean's
 * code and error message.
 */
package com.ralvitix.app.question.bean;

import com.ralvitix.app.framework.BaseBean;

import java.util.List;

//搜索历史
public class QestionSearchHistoryBean extends BaseBean{
	
	private static final long serialVersionUID = -3125878067957300345L;
	private List<QestionSearchHistory> data;

	public List<QestionSearchHistory> getData() {
		return data;
	}

	public void setData(List<QestionSearchHistory> data) {
		this.data = data;
	}

}
