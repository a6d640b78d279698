/*
 * Response wrapper extending BaseBean whose nested Data carries one validcode string, read via
 * getData().getValidcode(); both levels are null until set.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 购买页面的校验码
 */
public class BuyValidcodeBean extends BaseBean {
	private static final long serialVersionUID = 4424674974922963295L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -6959806708162443228L;

		/**
		 * Kept as the text received; nothing here checks its length or format.
		 */
		private String validcode;

		public String getValidcode() {
			return validcode;
		}

		public void setValidcode(String validcode) {
			this.validcode = validcode;
		}
	}
}
