package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 支付宝下单返回
 */
public class AlipayOrderBean extends BaseBean {
	private static final long serialVersionUID = -8177948424555058005L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 5605436201837407016L;

		private String applyinfo;// 支付宝支付信息
		private String ordersn;// 订单号

		public String getApplyinfo() {
			return applyinfo;
		}

		public void setApplyinfo(String applyinfo) {
			this.applyinfo = applyinfo;
		}

		public String getOrdersn() {
			return ordersn;
		}

		public void setOrdersn(String ordersn) {
			this.ordersn = ordersn;
		}
	}
}
