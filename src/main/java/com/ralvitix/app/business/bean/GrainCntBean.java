/*
 * Response wrapper extending BaseBean whose nested Data holds a single int count, reached through
 * getData().getCnt().
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 谷粒数
 */
public class GrainCntBean extends BaseBean {
	private static final long serialVersionUID = -7495145115080994704L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -6773647965833429351L;

		/**
		 * A primitive int, so an unset count reads as 0 rather than null.
		 */
		private int cnt;

		public int getCnt() {
			return cnt;
		}

		public void setCnt(int cnt) {
			this.cnt = cnt;
		}
	}
}
