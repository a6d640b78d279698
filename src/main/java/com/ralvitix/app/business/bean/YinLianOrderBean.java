/*
 * Response bean that adds to the fields inherited from BaseBean a nested Data payload of four
 * strings: ordersn, tn, a result URL and usetestmode kept as text. The payload is set and read as
 * a whole through getData and setData.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

public class YinLianOrderBean extends BaseBean{
	private static final long serialVersionUID = 1949494191850831228L;
	private Data data;
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * As a non-static inner class, each Data instance holds a reference to an enclosing
	 * YinLianOrderBean and can only be created through one.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = 3307366430493691597L;
		String ordersn;
		String tn;
		String resultURL;
		String usetestmode;
		public String getOrdersn() {
			return ordersn;
		}
		public void setOrdersn(String ordersn) {
			this.ordersn = ordersn;
		}
		public String getTn() {
			return tn;
		}
		public void setTn(String tn) {
			this.tn = tn;
		}
		public String getResultURL() {
			return resultURL;
		}
		public void setResultURL(String resultURL) {
			this.resultURL = resultURL;
		}
		public String getUsetestmode() {
			return usetestmode;
		}
		public void setUsetestmode(String usetestmode) {
			this.usetestmode = usetestmode;
		}
	}
}
