/*
 * Response bean for WeChat Pay request parameters: BaseBean supplies code and errormsg, and the
 * nested Data holds the nonce string, timestamp and signature.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WxpayInfoBean extends BaseBean {
	private static final long serialVersionUID = -6195195393531630421L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 3304586760196394419L;

		/**
		 * All three values are kept as strings exactly as received, so the timestamp is never
		 * parsed into a number here.
		 */
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
