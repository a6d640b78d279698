/*
 * Response to a new picture-search upload. Its data holds only a querysn string, wrapped in a
 * nested serializable class.
 */
package com.ralvitix.app.question.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

//新增搜索 返回搜索id
public class PicSearchUploadBean extends BaseBean {


	private static final long serialVersionUID = -3279072971155032779L;
	/**
	 * Stays null until setData is called, so callers must check it before reading querysn.
	 */
	private PicSearchUpload data = null;

	public PicSearchUpload getData() {
		return data;
	}

	public void setData(PicSearchUpload data) {
		this.data = data;
	}

	public static class PicSearchUpload implements Serializable {
		private static final long serialVersionUID = -2544584932430275184L;
		private String querysn;

		public String getQuerysn() {
			return querysn;
		}

		public void setQuerysn(String querysn) {
			this.querysn = querysn;
		}
	}
}
