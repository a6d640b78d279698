package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 上传头像返回
 */
public class HeadUploadBean extends BaseBean {
	private static final long serialVersionUID = -2718574215905571385L;

	/**
	 * Stays null until setData runs, so check it before calling getLogourl.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Serializable because it sits in a field of the outer bean, and serializing the outer bean
	 * also writes this object.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 339093297585555623L;

		private String logourl;// 新头像地址

		public String getLogourl() {
			return logourl;
		}

		public void setLogourl(String logourl) {
			this.logourl = logourl;
		}
	}
}
