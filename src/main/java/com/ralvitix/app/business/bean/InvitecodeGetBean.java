/*
 * Response wrapper extending BaseBean whose nested Data carries one invitecode string, read via
 * getData().getInvitecode(); both levels are null until set.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 邀请码
 */
public class InvitecodeGetBean extends BaseBean {
	private static final long serialVersionUID = -8733683095632346782L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -4387992430716349328L;

		/**
		 * Stored as the raw text received, without trimming or format checks.
		 */
		private String invitecode;

		public String getInvitecode() {
			return invitecode;
		}

		public void setInvitecode(String invitecode) {
			this.invitecode = invitecode;
		}
	}
}
