/*
 * Holds the values returned when an order is placed: a transaction number, an order serial and a
 * mode flag, nested under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 银联下单返回
 */
public class UnionOrderBean extends BaseBean {
	private static final long serialVersionUID = -6352178568650273323L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -2293916806769830355L;

		private String tn;// 银联交易流水号
		private String ordersn;
		/**
		 * A primitive boolean, so it reads false unless explicitly set to true.
		 */
		private boolean usetestmode;

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}

		public String getOrdersn() {
			return ordersn;
		}

		public void setOrdersn(String ordersn) {
			this.ordersn = ordersn;
		}

		public boolean isUsetestmode() {
			return usetestmode;
		}

		public void setUsetestmode(boolean usetestmode) {
			this.usetestmode = usetestmode;
		}
	}
}
